/*
 * Stand-in for the remote-system framework's registry: one active profile, a local connection and
 * the z/OS connections named by the system property rse.connections (NAME=FOLDER pairs separated by
 * commas), each FOLDER being a local folder that stands for that z/OS system.
 */
package org.eclipse.rse.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;

public class RSECorePlugin {

	public static final String CONNECTIONS = "rse.connections"; //$NON-NLS-1$

	private static final ISystemProfile PROFILE = new ISystemProfile() {
	};

	/**
	 * Built anew from the system property on each call, so a changed setting is seen at once.
	 */
	public static ISystemRegistry getTheSystemRegistry() {
		List<IHost> hosts = new ArrayList<>();
		hosts.add(new Host("Local", null)); //$NON-NLS-1$
		for (String pair : System.getProperty(CONNECTIONS, "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
			int eq = pair.indexOf('=');
			if (eq > 0) {
				hosts.add(new Host(pair.substring(0, eq).trim(), new File(pair.substring(eq + 1).trim())));
			}
		}
		return new ISystemRegistry() {
			@Override
			public IHost[] getHosts() {
				return hosts.toArray(new IHost[0]);
			}

			@Override
			public ISystemProfile[] getActiveSystemProfiles() {
				return new ISystemProfile[] { PROFILE };
			}

			@Override
			public IHost getHost(ISystemProfile profile, String name) {
				return hosts.stream().filter(h -> h.getName().equals(name)).findFirst().orElse(null);
			}
		};
	}
}
