/*
 * Targets the file open in the active JCL editor, found through the handler's execution event. The
 * target path and the file are each read from that editor on first request and cached, so later
 * calls return the same values even if the active editor changes. When the editor's file has no
 * path, targetPath stays null and the editor is read again on every call.
 */
package com.ibm.jclx.helpers;

import com.ibm.jclx.Logger;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.ui.handlers.HandlerUtil;

public class JclExpertEditorCommand extends AbstractJclExpertCommand {
	private final Logger logger = Logger.getLogger(getClass());
	private ExecutionEvent event;
	private String targetPath;
	private IFile remoteFile;

	public JclExpertEditorCommand(IRemoteCmdSubSystem cmdSystem, ExecutionEvent event) {
		super(cmdSystem);
		this.event = event;
	}

	private void initTargetPathFromEditor() {
		logger.getTrace().traceEntry(Logger.TRACE);
		JclEditor ed = (JclEditor) HandlerUtil.getActiveEditor(event);
		IPath path = ed.getFile().getFullPath();
		if(path != null) {
			targetPath = new ZosFile(path).toString();	
		}
		logger.getTrace().traceExit(Logger.TRACE);
	}

	@Override
	String getTargetPath() {
		if(targetPath == null) {
			initTargetPathFromEditor();
		}
		return targetPath;
	}

	public void initRemoteFileFromEditor() {
		logger.getTrace().traceEntry(Logger.TRACE);
		JclEditor ed = (JclEditor) HandlerUtil.getActiveEditor(event);
		remoteFile = ed.getFile();
		logger.getTrace().traceExit(Logger.TRACE);
	}

	@Override
	IFile getIFile() {
		if(remoteFile == null) {
			initRemoteFileFromEditor();
		}
		return remoteFile;
	}
}
