/*
 * Drives the remote-systems action directly: it selects a member, runs the action, waits for fresh
 * markers on the member's workspace copy and checks that this copy is now the active JCL editor.
 */
package com.ibm.jclx.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.jclx.Zos1;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class JclxRSEhandlerTest {

	@Test
	void actionOpensTheSelectedMemberAndPutsTheFindingsOnIt() throws Exception {
		Zos1.setInstallPath(Zos1.installFolder().getPath());
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Closing every editor first makes the final check prove that the action opened the
		// member, rather than finding an editor left by another test.
		page.closeAllEditors(false);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/RemoteSystemsTempFiles/ZOS1/MVS/USER.JCL/FINDINGS.jcl"));
		// The workspace copy may not exist before the action opens it, and then no old markers are
		// taken.
		IMarker[] old = file.exists() ? file.findMarkers(Zos1.MARKER_TYPE, false, 0) : new IMarker[0];
		MVSFileResource member = new MVSFileResource(new ZOSResource(RemoteFileUtility.getFileSubSystem(Zos1.host()),
				new File(Zos1.host().getFolder(), "USER.JCL/FINDINGS.jcl")));

		JclxRSEhandler handler = new JclxRSEhandler();
		// The selection puts a plain string ahead of the member, so the test passes only if the
		// handler finds the member among other elements.
		handler.selectionChanged(null, new StructuredSelection(new Object[] { "not a member", member }));
		handler.run(null);

		IMarker[] markers = Zos1.waitForNewMarkers(file, old);
		assertEquals(Zos1.FINDINGS, Zos1.severityByLine(markers));
		assertEquals(file, ((JclEditor) page.getActiveEditor()).getFile());
	}
}
