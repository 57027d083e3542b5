/*
 * Stand-in for the remote-system framework's connection. A z/OS connection stands on a local folder
 * and has one connector service with a z/OS UNIX command subsystem (ibm.uss.cmds) and a file
 * subsystem; the local connection (no folder) has no subsystems.
 */
package org.eclipse.rse.core.model;

import java.io.File;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;

public class Host implements IHost {
	private final String name;
	private final File folder;
	private final ISubSystem[] subSystems;

	public Host(String name, File folder) {
		this.name = name;
		this.folder = folder;
		this.subSystems = folder == null ? new ISubSystem[0]
				: new ISubSystem[] { new RemoteCmdSubSystem(this), new RemoteFileSubSystem(this) };
	}

	/**
	 * The local folder that stands for this z/OS system; null for the local connection.
	 */
	public File getFolder() {
		return folder;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getHostName() {
		return "localhost"; //$NON-NLS-1$
	}

	@Override
	public String getDefaultUserId() {
		return System.getProperty("user.name"); //$NON-NLS-1$
	}

	@Override
	public IRSESystemType getSystemType() {
		return () -> folder == null;
	}

	@Override
	public IConnectorService[] getConnectorServices() {
		return new IConnectorService[] { () -> subSystems };
	}
}
