/* Stand-in for the remote-system framework's registry of connections. */
package org.eclipse.rse.core.model;

public interface ISystemRegistry {
	IHost[] getHosts();

	ISystemProfile[] getActiveSystemProfiles();

	IHost getHost(ISystemProfile profile, String name);
}
