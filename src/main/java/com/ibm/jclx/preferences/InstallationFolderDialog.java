/*
 * Remote folder picker for choosing the JCLX installation folder on the host of the given command
 * subsystem. The constructor ties the dialog to that host and hides the new-connection prompt. It
 * attaches InstallationFolderValidator, so only folders holding bin/jclx are accepted, then tries
 * to preselect the starting path.
 */
package com.ibm.jclx.preferences;

import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFolderDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Dialog for selection of remote folder 
 * 
 */
public class InstallationFolderDialog extends SystemRemoteFolderDialog {
	private static final Logger logger = Logger.getLogger(InstallationFolderDialog.class);

	private IRemoteCmdSubSystem server;
	private String initialPath;

	public InstallationFolderDialog(IRemoteCmdSubSystem server, String initialPath) {
		super(RSEUIPlugin.getActiveWorkbenchShell(), JclExpertMessages.preferences_path_dialog_title);
		// server must not be null, because its host is read here before anything else.
		logger.getTrace().traceEntry(Logger.TRACE,
				new Object[] { server.getHost().getName(), server.getHost().getHostName(), initialPath });

		this.server = server;
		this.initialPath = initialPath;

		setMessage(JclExpertMessages.preferences_path_not_set);
		setShowNewConnectionPrompt(false);
		setDefaultSystemConnection(this.server.getHost(), true);
		setSelectionValidator(new InstallationFolderValidator()); // @see InstallationFolderValidator

		// ensure the initially shown details are those the user last set.
		try {
			// If the path cannot be resolved, the dialog still opens without a preselection, and
			// the error is only traced.
			setPreSelection(RemoteFileUtility.getFileSubSystem(this.server.getHost()).getRemoteFileObject(this.initialPath, new NullProgressMonitor()));
		} catch (SystemMessageException e) {
			logger.getTrace().trace(Logger.TRACE, "Unable to pre-select location", e);
		}

		logger.getTrace().traceExit(Logger.TRACE);
	}

}
