/* Stand-in for the remote-system framework's remote file. */
package org.eclipse.rse.subsystems.files.core.subsystems;

public interface IRemoteFile {
	String getAbsolutePath();

	String getSeparator();

	boolean exists();

	RemoteFileSubSystem getParentRemoteFileSubSystem();
}
