/* Stand-in for the remote-system framework's UI plug-in. */
package org.eclipse.rse.ui;

public class RSEUIPlugin extends SystemBasePlugin {
}
