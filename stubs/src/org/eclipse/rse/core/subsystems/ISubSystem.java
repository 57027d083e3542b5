/* Stand-in for the remote-system framework's subsystem of a connection. */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface ISubSystem {
	String getConfigurationId();

	IHost getHost();
}
