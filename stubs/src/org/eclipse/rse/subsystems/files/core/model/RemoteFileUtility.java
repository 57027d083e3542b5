/* Stand-in for the remote-system framework's file utility. */
package org.eclipse.rse.subsystems.files.core.model;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;

public class RemoteFileUtility {

	/**
	 * Returns the file subsystem of the connection, or null when it has none.
	 */
	public static RemoteFileSubSystem getFileSubSystem(IHost host) {
		for (IConnectorService service : host.getConnectorServices()) {
			for (ISubSystem subSystem : service.getSubSystems()) {
				if (subSystem instanceof RemoteFileSubSystem) {
					return (RemoteFileSubSystem) subSystem;
				}
			}
		}
		return null;
	}
}
