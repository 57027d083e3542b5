/* Stand-in for the remote-system framework's UI plug-in base. */
package org.eclipse.rse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SystemBasePlugin {

	/**
	 * The shell of the active workbench window, else the display's active shell.
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window != null ? window.getShell() : Display.getDefault().getActiveShell();
	}
}
