/* Stand-in for the remote-system framework's remote file: a file of this machine. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

public class RemoteFile implements IRemoteFile {
	private final RemoteFileSubSystem subSystem;
	private final File file;

	public RemoteFile(RemoteFileSubSystem subSystem, File file) {
		this.subSystem = subSystem;
		this.file = file;
	}

	@Override
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	@Override
	public String getSeparator() {
		// Gives this machine's separator, where the remote-system framework gives the remote
		// system's separator.
		return File.separator;
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public RemoteFileSubSystem getParentRemoteFileSubSystem() {
		return subSystem;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RemoteFile && ((RemoteFile) other).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
