/* Stand-in for the remote-system framework's command operation: runs one command, reads its output. */
package org.eclipse.rse.subsystems.shells.core.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;

public class SimpleCommandOperation {
	private final IRemoteCmdSubSystem subSystem;
	private BufferedReader output;

	/**
	 * The command runs in the connection's folder whatever the working directory given.
	 */
	public SimpleCommandOperation(IRemoteCmdSubSystem subSystem, RemoteFile workingDirectory, boolean interpretOutput) {
		this.subSystem = subSystem;
	}

	public void runCommand(String command, boolean exitShell) throws Exception {
		output = new BufferedReader(new InputStreamReader(((RemoteCmdSubSystem) subSystem).runShell(command).getInputStream()));
	}

	/**
	 * Returns the next line of the command's output, then null once the output has ended.
	 */
	public String readLine(boolean waitForOutput) {
		try {
			String line = output.readLine();
			if (line == null) {
				output.close();
			}
			return line;
		} catch (IOException e) {
			return null;
		}
	}
}
