/*
 * Drives the jclx preference page through its SWT widgets. It checks the messages the Check button
 * gives for a good and a bad installation folder, that OK stores the path under PATH_ZOS1, that
 * the page reports a missing z/OS connection, and that InstallationFolderValidator accepts the
 * install folder but not the connection's own. Widgets are found by walking the control tree and
 * events are fired on them directly, so no real input or blocking dialog is involved.
 */
package com.ibm.jclx.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Zos1;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

class JclxPreferencesTest {

	private static final String PAGE = JclxPreferences.jclx_page_id;

	/** Opened as JclxCommon.navigateToPreferences opens it, without blocking. */
	private static PreferenceDialog openPage() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PAGE, new String[] { PAGE }, null);
		// Without this, open would run its own event loop until the dialog closed, and the test
		// would never go on.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Walks the tree depth first with the root ahead of its children, so list order follows child
	 * order; the tests rely on that when they take the second Combo and the second Text.
	 */
	private static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Matches either a button's label or its data, because JFace dialog buttons such as OK carry
	 * their id as data. get throws NoSuchElementException when no button matches.
	 */
	private static Button button(Control root, Object textOrData) {
		return find(root, Button.class).stream()
				.filter(b -> textOrData.equals(b.getText()) || textOrData.equals(b.getData())).findFirst().get();
	}

	private static boolean shows(Control root, String message) {
		return find(root, Label.class).stream().anyMatch(l -> message.equals(l.getText()));
	}

	/**
	 * notifyListeners calls the widget's listeners at once with a blank event, without going
	 * through the platform event queue.
	 */
	private static void fire(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
	}

	@Test
	void checkTellsWhetherThePathHoldsJclxAndOkStoresIt() throws Exception {
		String jclxHome = Zos1.installFolder().getPath();
		PreferenceDialog dialog = openPage();
		Control page = ((JclxPreferences) dialog.getSelectedPage()).getControl();
		assertEquals("ZOS1", find(page, Combo.class).get(1).getText());
		Text path = find(page, Text.class).get(1);
		Button check = button(page, JclExpertMessages.preferences_path_check_button);

		path.setText(jclxHome);
		// FocusOut is fired before Check so that the page sees the new path as it would once a
		// user leaves the field.
		fire(path, SWT.FocusOut);
		fire(check, SWT.Selection);
		assertTrue(shows(page, JclExpertMessages.message_jclxDirPathOk));

		// The connection's own folder is not an install folder, so Check must show the error
		// message.
		path.setText(Zos1.host().getFolder().getPath());
		fire(path, SWT.FocusOut);
		fire(check, SWT.Selection);
		assertTrue(shows(page, JclExpertMessages.message_jclxDirPathError));

		path.setText(jclxHome);
		fire(path, SWT.FocusOut);
		// Selecting OK makes the dialog run the page's performOk, which must write the path.
		fire(button(dialog.getShell(), IDialogConstants.OK_ID), SWT.Selection);
		// The path is read back from the node named by the page id, under the connection's key.
		assertEquals(jclxHome, InstanceScope.INSTANCE.getNode(PAGE).get("PATH_ZOS1", null));
	}

	@Test
	void withoutAZosConnectionThePageSaysSoAndDisablesTheConnection() {
		String connections = System.getProperty(RSECorePlugin.CONNECTIONS);
		System.setProperty(RSECorePlugin.CONNECTIONS, "");
		try {
			PreferenceDialog dialog = openPage();
			Control page = ((JclxPreferences) dialog.getSelectedPage()).getControl();
			assertTrue(shows(page, JclExpertMessages.message_zosSystemConnectionNotFound));
			assertFalse(button(page, JclExpertMessages.preferences_path_check_button).isEnabled());
			dialog.close();
		} finally {
			System.setProperty(RSECorePlugin.CONNECTIONS, connections);
		}
	}

	@Test
	void validatorAcceptsOnlyAFolderHoldingBinJclx() throws Exception {
		Host host = Zos1.host();
		RemoteFileSubSystem files = RemoteFileUtility.getFileSubSystem(host);
		InstallationFolderValidator validator = new InstallationFolderValidator();

		// isValid returns null for an accepted folder and a message otherwise; the install folder
		// passes and the connection's folder does not.
		assertNull(validator.isValid(host, new Object[] { files.getRemoteFileObject(Zos1.installFolder().getPath(), null) }, null));
		assertNotNull(validator.isValid(host, new Object[] { files.getRemoteFileObject(host.getFolder().getPath(), null) }, null));
	}
}
