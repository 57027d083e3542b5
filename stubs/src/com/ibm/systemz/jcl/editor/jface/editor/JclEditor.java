/* Stand-in for the host IDE's JCL editor: a text editor for *.jcl files. */
package com.ibm.systemz.jcl.editor.jface.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;

public class JclEditor extends TextEditor {
	public static final String ID = "com.ibm.systemz.jcl.editor.jface.editor.JclEditor"; //$NON-NLS-1$

	/**
	 * The file this editor edits, or null when its input is no workspace file.
	 */
	public IFile getFile() {
		return getEditorInput() instanceof IFileEditorInput ? ((IFileEditorInput) getEditorInput()).getFile() : null;
	}
}
