/*
 * Stand-in for the z/OS UNIX command subsystem (ibm.uss.cmds): it runs each command with bash on
 * this machine, in the connection's folder.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.subsystems.SubSystem;

public class RemoteCmdSubSystem extends SubSystem implements IRemoteCmdSubSystem {

	public RemoteCmdSubSystem(Host host) {
		super(host, "ibm.uss.cmds"); //$NON-NLS-1$
	}

	/**
	 * There is nothing to connect to.
	 */
	@Override
	public void checkIsConnected(IProgressMonitor monitor) {
	}

	/**
	 * Starts the command; its standard error is merged into its output.
	 */
	public Process runShell(String command) throws IOException {
		return new ProcessBuilder("bash", "-c", command).directory(getHost().getFolder()) //$NON-NLS-1$ //$NON-NLS-2$
				.redirectErrorStream(true).start();
	}
}
