/* Stand-in for the remote-system framework's profile: the registry has one. */
package org.eclipse.rse.core.model;

public interface ISystemProfile {
}
