/* Stand-in for the remote-system framework's command subsystem of a connection. */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IRemoteCmdSubSystem extends ISubSystem {
	void checkIsConnected(IProgressMonitor monitor) throws SystemMessageException;
}
