/* Stand-in for the remote-system framework's connector service of a connection. */
package org.eclipse.rse.core.subsystems;

public interface IConnectorService {
	ISubSystem[] getSubSystems();
}
