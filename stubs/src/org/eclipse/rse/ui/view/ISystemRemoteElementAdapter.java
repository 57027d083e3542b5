/* Stand-in for the remote-system framework's adapter of remote elements. */
package org.eclipse.rse.ui.view;

public interface ISystemRemoteElementAdapter {
}
