/*
 * Runs the plugin's command on a member open in the JCL editor and checks that the resulting
 * markers match Zos1.FINDINGS. It then runs the command a second time to show that the markers are
 * replaced rather than doubled.
 */
package com.ibm.jclx.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.ui.resources.core.editor.EditorOpener;
import com.ibm.jclx.Zos1;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

class JclxEditorHandlerTest {

	@Test
	void commandPutsTheFindingsOnTheOpenMemberOnceEvenWhenRunTwice() throws Exception {
		Zos1.setInstallPath(Zos1.installFolder().getPath());
		IEditorPart editor = EditorOpener.getInstance().open(new ZOSResource(
				RemoteFileUtility.getFileSubSystem(Zos1.host()), new File(Zos1.host().getFolder(), "USER.JCL/FINDINGS.jcl")));
		IFile file = ((JclEditor) editor).getFile();
		assertEquals("/RemoteSystemsTempFiles/ZOS1/MVS/USER.JCL/FINDINGS.jcl", file.getFullPath().toString());
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);

		handlers.executeCommand("com.ibm.jclx.command", null);
		// The wait is given the markers already on the file, so leftovers from an earlier test are
		// skipped and it returns once fresh ones appear; a depth of 0 is IResource.DEPTH_ZERO.
		IMarker[] first = Zos1.waitForNewMarkers(file, file.findMarkers(Zos1.MARKER_TYPE, false, 0));
		assertEquals(Zos1.FINDINGS, Zos1.severityByLine(first));

		handlers.executeCommand("com.ibm.jclx.command", null);
		Zos1.waitForNewMarkers(file, first);
		// All markers on the file are compared again, so the first set must be gone. A repeated
		// line number would make severityByLine throw, since Collectors.toMap refuses duplicate
		// keys.
		assertEquals(Zos1.FINDINGS, Zos1.severityByLine(file.findMarkers(Zos1.MARKER_TYPE, false, 0)));
	}
}
