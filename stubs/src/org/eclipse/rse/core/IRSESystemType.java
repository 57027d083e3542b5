/* Stand-in for the remote-system framework's system type of a connection. */
package org.eclipse.rse.core;

public interface IRSESystemType {
	boolean isLocal();
}
