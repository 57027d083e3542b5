/* Stand-in for the remote-system framework's subsystem: a configuration id on a connection. */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.Host;

public abstract class SubSystem implements ISubSystem {
	private final Host host;
	private final String configurationId;

	protected SubSystem(Host host, String configurationId) {
		this.host = host;
		this.configurationId = configurationId;
	}

	@Override
	public String getConfigurationId() {
		return configurationId;
	}

	@Override
	public Host getHost() {
		return host;
	}
}
