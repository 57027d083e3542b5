/* Stand-in for the remote-system framework's file subsystem: the files of this machine. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileSubSystem extends SubSystem {

	public RemoteFileSubSystem(Host host) {
		super(host, "ibm.uss.files"); //$NON-NLS-1$
	}

	/**
	 * A relative path is taken from the connection's folder, where its commands run too.
	 */
	public IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException {
		File file = new File(path);
		return new RemoteFile(this, file.isAbsolute() ? file : new File(getHost().getFolder(), path));
	}
}
