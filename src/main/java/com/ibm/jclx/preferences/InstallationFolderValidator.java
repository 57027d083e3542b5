/*
 * Checks a folder picked in the remote dialog by looking up bin/jclx beneath it on the remote file
 * subsystem. A folder where that file exists passes with null. Anything else gets a SystemMessage
 * whose id fields are cut from the message_jclxDirPathError text, including a non-file selection
 * or a lookup failure.
 */
package com.ibm.jclx.preferences;

import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;

import java.text.MessageFormat;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

/**
 * Validator which ensures userPath contains the bin/jclx binary
 * 
 * TODO. Hard-coded path
 */
public class InstallationFolderValidator implements IValidatorRemoteSelection {
	private final static Logger logger = Logger.getLogger(InstallationFolderDialog.class);

	private static final String JCLX_RELATIVE_PATH = "bin/jclx";

	@Override
	public SystemMessage isValid(IHost host, Object[] selection, ISystemRemoteElementAdapter[] adapters) {
		// Only the first selected element is checked, and a selection that is not a remote file
		// goes straight to the error message.
		if (selection[0] instanceof IRemoteFile) {
			IRemoteFile potentialInstallDir = (IRemoteFile) selection[0];
			logger.getTrace().traceEntry(Logger.TRACE, potentialInstallDir.getAbsolutePath());

			try {
				// The candidate joins the folder, the remote separator and bin/jclx, so
				// /usr/lpp/jclx becomes /usr/lpp/jclx/bin/jclx.
				IRemoteFile potentialJclxFile = potentialInstallDir.getParentRemoteFileSubSystem().getRemoteFileObject(potentialInstallDir.getAbsolutePath() + potentialInstallDir.getSeparator() + JCLX_RELATIVE_PATH, new NullProgressMonitor());

				logger.getTrace().trace(Logger.TRACE, MessageFormat.format("potential {0}", potentialJclxFile.getAbsolutePath()));

				if (potentialJclxFile != null && potentialJclxFile.exists()) {
					logger.getTrace().traceExit(Logger.TRACE, "valid");
					return null;
				}
			} catch (SystemMessageException e) {
				logger.getTrace().trace(Logger.TRACE, "exception checking remote path", e);
			}
		}
		// not a valid location for jclx-dir: build the error message from its id parts
		MessageParts msg = new MessageParts(JclExpertMessages.message_jclxDirPathError);
		// The same text is the first-level message and the source of the id fields, and the help
		// text is left empty.
		SystemMessage sysmsg = new SystemMessage(msg.component(), msg.subsystem(), msg.number(), msg.indicatorAsChar(), JclExpertMessages.message_jclxDirPathError, "");
		logger.getTrace().traceExit(Logger.TRACE, "invalid");
		return sysmsg;
	}

	/**
	 * Reads a message id from the start of the text: three component characters, one subsystem
	 * character, four number characters, one indicator, so ABCD1234E gives ABC, D, 1234, E. Text
	 * shorter than nine characters throws StringIndexOutOfBoundsException.
	 */
	private class MessageParts {
		private final String message;

		public MessageParts(final String message) {
			this.message = message;
		}

		public String component() {
			return this.message.substring(0, 3);
		}

		public String subsystem() {
			return this.message.substring(3, 4);
		}

		public String number() {
			return this.message.substring(4, 8);
		}

		public String indicator() {
			return this.message.substring(8, 9);
		}

		public char indicatorAsChar() {
			return indicator().charAt(0);
		}
	}

}
