/*
 * Stand-in for the host IDE's editor opener: copies a member from its connection's folder into the
 * workspace at /RemoteSystemsTempFiles/<connection>/MVS/<DSN>/<MEMBER>.jcl and opens it in the
 * JCL editor.
 */
package com.ibm.ftt.ui.resources.core.editor;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class EditorOpener {
	private static final EditorOpener INSTANCE = new EditorOpener();

	public static EditorOpener getInstance() {
		return INSTANCE;
	}

	/**
	 * A member opened before is brought up to date with its connection's copy.
	 */
	public IEditorPart open(ZOSResource member) throws CoreException, IOException {
		File source = member.getFile();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(new Path(member.getSubSystem().getHost().getName()).append("MVS") //$NON-NLS-1$
				.append(source.getParentFile().getName()).append(source.getName()));
		createFolders(file.getParent());
		try (InputStream in = new FileInputStream(source)) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, JclEditor.ID);
	}

	private void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}
}
