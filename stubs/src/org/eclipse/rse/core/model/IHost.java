/* Stand-in for the remote-system framework's connection. */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * Declares only a few of the methods of the RSE IHost interface.
 */
public interface IHost {
	String getName();

	String getHostName();

	String getDefaultUserId();

	IRSESystemType getSystemType();

	IConnectorService[] getConnectorServices();
}
