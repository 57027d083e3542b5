/*
 * Targets an MVS resource picked outside an editor. The path comes from the resource and is cached
 * on first use. getIFile opens the resource in an editor through EditorOpener and keeps that
 * editor's workspace file as the target for the analysis result. If opening fails or the editor
 * input is not a FileEditorInput, remoteFile stays null, so getIFile returns null and the next
 * call tries to open the editor again.
 */
package com.ibm.jclx.helpers;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.ui.resources.core.editor.EditorOpener;
import com.ibm.jclx.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

public class JclExpertMvsCommand extends AbstractJclExpertCommand {
	private final Logger logger = Logger.getLogger(getClass());
	private MVSFileResource mvsFile;
	private String targetPath;
	private IFile remoteFile;

	public JclExpertMvsCommand(IRemoteCmdSubSystem cmdSystem, MVSFileResource file) {
		super(cmdSystem);
		this.mvsFile = file;
	}

	private void initTargetPath() {
		targetPath = new ZosFile(mvsFile).toString();
	}

	@Override
	public String getTargetPath() {
		if (targetPath == null) {
			initTargetPath();
		}
		return targetPath;
	}

	public void initRemoteFileAndOpenEditor() {
		logger.getTrace().traceEntry(Logger.TRACE);
		try {
			final ZOSResource zosResource = mvsFile.getZOSResource();

			final IEditorPart openFile = EditorOpener.getInstance().open(zosResource);
			final IEditorInput editorInput = openFile.getEditorInput();
			final IFile editorFile = editorInput instanceof FileEditorInput ? ((FileEditorInput) editorInput).getFile()
					: null;
			if (editorFile != null) {
				remoteFile = editorFile;
			}
		} catch (Exception e) {
			logger.getTrace().trace(Logger.TRACE, "Unexpected error opening editor", e);
		}
		logger.getTrace().traceExit(Logger.TRACE);
	}

	@Override
	public IFile getIFile() {
		if (remoteFile == null) {
			initRemoteFileAndOpenEditor();
		}
		return remoteFile;
	}
}
