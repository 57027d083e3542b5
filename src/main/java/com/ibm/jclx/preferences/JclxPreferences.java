/*
 * Eclipse preference page that edits the settings of the instance-scope node named by
 * jclx_page_id: a default install path, an annotation language file, and one install path per RSE
 * command connection, stored under "PATH_" plus the connection name. The constructor reloads the
 * node and seeds the base defaults, and createContents builds the widgets and fills the connection
 * combo from RSEServerTools. Widget listeners write straight into the node on focus-out, selection
 * or button press. savePreferences flushes the node on OK and Apply. The check button runs a shell
 * test on the remote host and reads its output to report whether the stored directory holds an
 * executable bin/jclx.
 */
package com.ibm.jclx.preferences;

import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.helpers.RSEServerTools;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFolderDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class JclxPreferences extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Serves as the qualifier of both the ScopedPreferenceStore and the instance-scope node that
	 * all reads and writes go through.
	 */
	public static final String jclx_page_id = "com.ibm.jclx.preferences.JclxPreferences"; //$NON-NLS-1$

	/**
	 * The node every handler writes into at once; nothing reaches the backing store until flush in
	 * savePreferences.
	 */
	private Preferences prefs;

	private static final String prefDefaultPath = "DEFAULT_PATH"; //$NON-NLS-1$

	public static final String prefNlsPath = "NLS_PATH"; //$NON-NLS-1$

	public static final String prefKeyRuleFile = "rule"; //$NON-NLS-1$

	public static final String prefKeyDsnMask = "mask"; //$NON-NLS-1$

	private static final String defaultPath = "/var/jclexpert"; //$NON-NLS-1$

	public static final String nlsEnglish = "english.txt"; //$NON-NLS-1$

	public static final String nlsJapanese = "japanese.txt"; //$NON-NLS-1$

	/**
	 * Pairs a display label with the message file name that is stored under prefNlsPath.
	 */
	class NlsModel {

		public String language;

		public String nlsPath;

		NlsModel(String language, String nlsPath) {
			this.language = language;
			this.nlsPath = nlsPath;
		}
	}

	/**
	 * Returns the first model whose nlsPath equals the argument, else the first model in the list;
	 * for example "japanese.txt" yields the Japanese entry and an unknown "x.txt" yields the
	 * English one. The orElse argument is evaluated eagerly, so the collection must not be empty.
	 */
	private NlsModel findNlsModelByPath(Collection<NlsModel> nls, String nlsPath) {
		return nls.stream().filter(n -> nlsPath.equals(n.nlsPath)).findFirst().orElse(nls.stream().findFirst().get());
	}

	private List<NlsModel> nls;

	private void initNlsModel() {
		// English comes first, which makes it the fallback of findNlsModelByPath.
		nls = Arrays.asList(new NlsModel(JclExpertMessages.preferences_annotation_english, nlsEnglish),
				new NlsModel(JclExpertMessages.preferences_annotation_japanese, nlsJapanese));
	}

	class RseModel {
		public IRemoteCmdSubSystem server;

		public String name;

		public String host;

		/**
		 * The connection name becomes both the combo label and the suffix of the per-connection
		 * path key.
		 */
		RseModel(IRemoteCmdSubSystem remote) {
			server = remote;
			name = server.getHost().getName();
			host = server.getHost().getHostName();
		}
	}

	private List<RseModel> rse;

	/**
	 * The parameter shadows the field; the field receives one RseModel per command subsystem, in
	 * the given order.
	 */
	private void initRseModel(LinkedList<IRemoteCmdSubSystem> rse) {
		this.rse = rse.stream().map(x -> new RseModel(x)).collect(Collectors.toList());
	}

	private final class LanguageLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof NlsModel) {
				NlsModel nls = (NlsModel) element;
				return nls.language;
			}

			return super.getText(element);
		}
	}

	private final class RseLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof RseModel) {
				RseModel r = (RseModel) element;
				return r.name;
			}

			return super.getText(element);
		}
	}

	private Text widgetDefaultPath;

	private ComboViewer widgetLanguage;

	private Group widgetConnectionGroup;

	private ComboViewer widgetConnection;

	private Text widgetPath;

	private Label widgetStatus;

	/**
	 * Runs before the widgets exist, so the defaults put here are in the node by the time
	 * createContents reads it.
	 */
	public JclxPreferences() {
		setDescription(JclExpertMessages.preferences_introduction);
		setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, jclx_page_id));

		prefs = InstanceScope.INSTANCE.getNode(jclx_page_id);

		// clear any old values stored
		try {
			// Every new page instance drops the edits that were never flushed: sync reloads the
			// saved values into the emptied node.
			prefs.clear();
			prefs.sync();
		} catch (BackingStoreException e) {

		}

		initNlsModel();

		// Assume defaults for base preferences
		prefs.put(prefDefaultPath, prefs.get(prefDefaultPath, defaultPath));
		prefs.put(prefNlsPath, prefs.get(prefNlsPath, nlsEnglish));
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.jclx.PREFS_HELP"); //$NON-NLS-1$
	}

	@Override
	public Control createContents(Composite parent) {
		try {
			// Reloads the node before the widgets read their initial values; a failed sync is
			// ignored and the in-memory values are used.
			prefs.sync();
		} catch (BackingStoreException e) {
		}

		// Rebuilds the connection list each time the contents are created, so connections added
		// since the last time show up.
		initRseModel(RSEServerTools.getRSEServers());

		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(SWT.NONE, SWT.TOP, true, false));

		Composite connComposite = new Composite(container, SWT.NULL);
		connComposite.setLayout(new GridLayout(2, false));
		connComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// default path
		{
			Label lblDefaultPath = new Label(connComposite, SWT.NONE);
			lblDefaultPath.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblDefaultPath.setBounds(0, 0, 55, 15);
			lblDefaultPath.setText(JclExpertMessages.preferences_path_default_label);

			widgetDefaultPath = new Text(connComposite, SWT.BORDER);
			widgetDefaultPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			widgetDefaultPath.setBounds(0, 0, 76, 21);
			// The typed path is only stored when the field loses focus.
			widgetDefaultPath.addListener(SWT.FocusOut, event -> handleDefaultPath(event));
			widgetDefaultPath.setText(prefs.get(prefDefaultPath, defaultPath));
		}

		// language
		{
			Label lblLanguage = new Label(connComposite, SWT.NONE);
			lblLanguage.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblLanguage.setBounds(0, 0, 55, 15);
			lblLanguage.setText(JclExpertMessages.preferences_annotation_label);

			widgetLanguage = new ComboViewer(connComposite, SWT.NONE);
			widgetLanguage.setContentProvider(ArrayContentProvider.getInstance());
			widgetLanguage.setLabelProvider(new LanguageLabelProvider());
			widgetLanguage.setInput(nls);
			widgetLanguage.addSelectionChangedListener(event -> handleNlsPath(event));
			// Setting the selection notifies the listener added above, which writes the same NLS
			// path back into the node.
			widgetLanguage.setSelection(new StructuredSelection(findNlsModelByPath(nls, prefs.get(prefNlsPath, nlsEnglish))));
		}

		widgetConnectionGroup = new Group(connComposite, SWT.NONE);
		widgetConnectionGroup.setText(JclExpertMessages.preferences_connection_title);
		widgetConnectionGroup.setLayout(new GridLayout(2, false));
		widgetConnectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		widgetConnectionGroup.setBounds(0, 0, 70, 82);

		// connections
		{
			Label lblConnection = new Label(widgetConnectionGroup, SWT.NONE);
			lblConnection.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblConnection.setText(JclExpertMessages.preferences_connection_label);

			widgetConnection = new ComboViewer(widgetConnectionGroup, SWT.READ_ONLY);
			widgetConnection.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			widgetConnection.setContentProvider(ArrayContentProvider.getInstance());
			widgetConnection.setLabelProvider(new RseLabelProvider());
			widgetConnection.setInput(rse);
			// Choosing a connection loads that connection's stored path into widgetPath through
			// handleRseChange.
			widgetConnection.addSelectionChangedListener(event -> handleRseChange(event));
		}

		// jclx location (path)
		{
			Label lblPath = new Label(widgetConnectionGroup, SWT.NONE);
			lblPath.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblPath.setBounds(0, 0, 55, 15);
			lblPath.setText(JclExpertMessages.preferences_path_label);

			widgetPath = new Text(widgetConnectionGroup, SWT.BORDER);
			widgetPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			widgetPath.setBounds(0, 0, 76, 21);
			// The selected connection is read when the event fires, so the path is stored under
			// whichever connection is current at that moment.
			widgetPath.addListener(SWT.FocusOut,
					event -> handlePath(event, (RseModel) ((IStructuredSelection) widgetConnection.getSelection()).getFirstElement()));

			Composite btnBar = new Composite(widgetConnectionGroup, SWT.NONE);
			btnBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1));
			btnBar.setLayout(new RowLayout());

			Button btnBrowse = new Button(btnBar, SWT.NONE);
			btnBrowse.setText(JclExpertMessages.preferences_path_browse_button);
			btnBrowse.addListener(SWT.Selection, event -> handleBrowsePath(event,
					(RseModel) ((IStructuredSelection) widgetConnection.getSelection()).getFirstElement(), widgetPath));

			Button btnUseDefault = new Button(btnBar, SWT.NONE);
			btnUseDefault.setText(JclExpertMessages.preferences_path_default_button);
			btnUseDefault.addListener(SWT.Selection,
					event -> handleUseDefault(event, (RseModel) ((IStructuredSelection) widgetConnection.getSelection()).getFirstElement()));

			Button btnCheck = new Button(btnBar, SWT.NONE);
			btnCheck.setText(JclExpertMessages.preferences_path_check_button);
			btnCheck.addListener(SWT.Selection,
					event -> handleCheck(event, (RseModel) ((IStructuredSelection) widgetConnection.getSelection()).getFirstElement()));
		}

		// status box
		{
			widgetStatus = new Label(connComposite, SWT.WRAP);
			GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
			// Sizes the wrapping status label to about 40 characters wide and two lines high.
			gd.widthHint = convertWidthInCharsToPixels(40);
			gd.heightHint = convertHeightInCharsToPixels(2);
			widgetStatus.setLayoutData(gd);
			widgetStatus.setText(""); //$NON-NLS-1$
		}

		// With no connection, every control inside the group is disabled, so none of the
		// connection handlers can be triggered.
		if (rse.isEmpty()) {
			recursiveSetEnabled(widgetConnectionGroup, false);

			widgetStatus.setForeground(getColour(SWT.DEFAULT));
			widgetStatus.setText(JclExpertMessages.message_zosSystemConnectionNotFound);
		} else {
			recursiveSetEnabled(widgetConnectionGroup, true);

			// Assume defaults for connection related preferences
			widgetConnection.setSelection(new StructuredSelection(rse.get(0)));
		}

		return container;
	}

	@Override
	public void performDefaults() {
		try {
			// Clears every key in the node, the per-connection paths included; the language
			// selection below fires handleNlsPath, which puts english.txt back, while the default
			// path only returns to the node on the next save.
			prefs.clear();
			widgetDefaultPath.setText(defaultPath);
			widgetLanguage.setSelection(new StructuredSelection(findNlsModelByPath(nls, nlsEnglish)));
			widgetPath.setText(""); //$NON-NLS-1$
			widgetStatus.setText(""); //$NON-NLS-1$
		} catch (BackingStoreException e) {
		}

		super.performDefaults();
	}

	@Override
	public void performApply() {
		// The other keys were already put by the widget handlers; savePreferences adds the default
		// path text and persists the whole node.
		savePreferences();
		super.performApply();
	}

	@Override
	public boolean performOk() {
		savePreferences();
		return super.performOk();
	}

	@Override
	public void init(IWorkbench workbench) {
		// re-load the NLS messages bundle
		JclExpertMessages.reloadMessages();
	}

	private void savePreferences() {
		try {
			prefs.put(prefDefaultPath, widgetDefaultPath.getText());
			// Persists every pending put in the node; a BackingStoreException is swallowed, so a
			// failed save is not reported to the user.
			prefs.flush();
		} catch (BackingStoreException e) {
		}
	}

	private Color getColour(int id) {
		// Display.getCurrent only has a display on the UI thread, where these handlers run; system
		// colours are owned by the display and are not disposed here.
		return Display.getCurrent().getSystemColor(id);
	}

	/**
	 * Only leaf controls have setEnabled called; composites are walked into, and their own enabled
	 * state is left unchanged.
	 */
	private void recursiveSetEnabled(Control control, boolean enabled) {
		if (control instanceof Composite) {
			Composite comp = (Composite) control;
			for (Control c : comp.getChildren()) {
				recursiveSetEnabled(c, enabled);
			}
		} else {
			control.setEnabled(enabled);
		}
	}

	private void handleDefaultPath(Event event) {
		if (event.widget instanceof Text) {
			String path = ((Text) event.widget).getText();
			prefs.put(prefDefaultPath, path);
		}
	}

	private void handleNlsPath(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();

		if (selection.size() > 0) {
			String nlsPath = ((NlsModel) selection.getFirstElement()).nlsPath;
			prefs.put(prefNlsPath, nlsPath);
		}
	}

	/**
	 * An empty selection leaves the path field as it was.
	 */
	private void handleRseChange(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();

		if (selection.size() > 0) {
			RseModel rse = (RseModel) selection.getFirstElement();
			widgetPath.setText(prefs.get(prefConnectionPath(rse.name), "")); //$NON-NLS-1$
		}
	}

	/**
	 * Copies the stored default path, not the current text of the default path field, into the
	 * connection path; both agree once that field has lost focus.
	 */
	private void handleUseDefault(Event event, RseModel server) {
		if (event.widget instanceof Button) {
			String path = prefs.get(prefDefaultPath, defaultPath);
			widgetPath.setText(path);

			prefs.put(prefConnectionPath(server.name), path);
		}
	}

	private void handlePath(Event event, RseModel server) {
		if (event.widget instanceof Text) {
			String path = ((Text) event.widget).getText();
			prefs.put(prefConnectionPath(server.name), path);
		}
	}

	private void handleBrowsePath(Event event, RseModel server, Text pathWidget) {
		if (!(event.widget instanceof Button)) {
			return;
		}

		// Opens the remote folder dialog on the connection, starting from the path currently typed
		// in the field.
		SystemRemoteFolderDialog dialog = new InstallationFolderDialog(server.server, pathWidget.getText());

		if (dialog.open() == Window.OK) {
			Object selectedObject = dialog.getSelectedObject();

			// Only a remote file selection is stored; cancelling or any other selected object
			// changes nothing.
			if (selectedObject instanceof IRemoteFile) {
				String path = ((IRemoteFile) selectedObject).getAbsolutePath();
				pathWidget.setText(path);
				prefs.put(prefConnectionPath(server.name), path);
			}
		}
	}

	private void handleCheck(Event event, RseModel rse) {
		// Checks the stored per-connection path rather than the field text; the field's focus-out
		// handler has normally stored it by the time a button is pressed.
		if (isJclxInstallDir(rse.server, prefs.get(prefConnectionPath(rse.name), ""))) { //$NON-NLS-1$
			widgetStatus.setForeground(getColour(SWT.DEFAULT));
			widgetStatus.setText(JclExpertMessages.message_jclxDirPathOk);
		} else {
			widgetStatus.setForeground(getColour(SWT.COLOR_DARK_RED));
			widgetStatus.setText(JclExpertMessages.message_jclxDirPathError);
		}
	}

	private boolean isJclxInstallDir(IRemoteCmdSubSystem server, String dir) {
		try {
			// A failure to connect is ignored here; the command below then fails and the check
			// returns false.
			server.checkIsConnected(new NullProgressMonitor());
		} catch (SystemMessageException e) {
		}

		RemoteFile fileContext = null;
		SimpleCommandOperation op = new SimpleCommandOperation(server, fileContext, true);

		int end_count = 0;
		String end_string = "\u003E"; //$NON-NLS-1$
		String eyeCatcherSuccess = "checkSuccess"; //$NON-NLS-1$
		String eyeCatcherFailure = "checkFailure"; //$NON-NLS-1$

		boolean okay = false;

		// quote the directory for the remote shell
		String quotedDir = "'" + dir.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		try {
			// Prints the success eye-catcher only when dir/bin/jclx exists and is executable,
			// otherwise the failure eye-catcher.
			op.runCommand(
					MessageFormat.format("test -x {0}/bin/jclx && echo {1} || echo {2}", quotedDir, eyeCatcherSuccess, eyeCatcherFailure), //$NON-NLS-1$
					true);

			// Reads output until the stream ends, a second line equal to end_string arrives, or a
			// line decides the result; ending without a deciding line leaves okay false.
			while (true) {
				String line = op.readLine(true);

				if (line == null) {
					break;
				}
				if (line.equals(end_string)) {
					end_count++;
				}
				if (end_count == 2) {
					break;
				}

				if (line.equals("bin/jclx")) { //$NON-NLS-1$
					okay = true;
					break;
				}
				if (line.equals(eyeCatcherSuccess)) {
					okay = true;
					break;
				}
				if (line.equals(eyeCatcherFailure)) {
					okay = false;
					break;
				}
			}
		} catch (Exception e) {

			return false;
		}

		return okay;
	}

	/**
	 * Builds the same key as the private overload for the connection's host name, for example
	 * "PATH_MVS1" for a connection named MVS1, so other code can read the path this page stores.
	 */
	public static String prefConnectionPath(IRemoteCmdSubSystem remote) {
		return new StringBuilder("PATH_").append(remote.getHost().getName()).toString(); //$NON-NLS-1$
	}

	private String prefConnectionPath(String connection) {
		return new StringBuilder("PATH_").append(connection).toString(); //$NON-NLS-1$
	}

	private Preferences prefNodeSite(String connection) {
		return prefNodeSite(prefs, connection);
	}

	private static Preferences prefNodeSite(Preferences prefs, String connection) {
		// Returns the child node "SITE_" plus the connection name, for example "SITE_MVS1"; the
		// name is inserted as a MessageFormat argument, so its characters are not read as format
		// syntax.
		return prefs.node(MessageFormat.format("SITE_{0}", connection)); //$NON-NLS-1$
	}

	/**
	 * Gives the same child node as the string overload when the connection name equals the host
	 * name used here.
	 */
	public static Preferences prefNodeSite(Preferences prefs, IRemoteCmdSubSystem cmdSystem) {
		return prefs.node(MessageFormat.format("SITE_{0}", cmdSystem.getHost().getName())); //$NON-NLS-1$
	}

}
