package com.ibm.jclx;

import java.io.File;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.ISystemRegistry;

/**
 * The stand-in z/OS connection ZOS1 that the test runtime is given.
 */
public final class Zos1 {

	private Zos1() {
	}

	public static Host host() {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		return (Host) registry.getHost(registry.getActiveSystemProfiles()[0], "ZOS1");
	}

	/** The stand-in install folder of jclx, beside the connection's folder. */
	public static File installFolder() {
		return new File(host().getFolder().getParentFile(), "jclx");
	}
}
