/* Stand-in for the remote-system framework's validator of a selection in a remote dialog. */
package org.eclipse.rse.ui.validators;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public interface IValidatorRemoteSelection {
	/**
	 * Returns null when the selection is valid, else the message to show.
	 */
	SystemMessage isValid(IHost host, Object[] selection, ISystemRemoteElementAdapter[] adapters);
}
