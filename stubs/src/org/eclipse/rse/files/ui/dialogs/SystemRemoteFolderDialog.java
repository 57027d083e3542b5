/*
 * Stand-in for the remote-system framework's remote folder dialog: a tree of the connection's
 * folders that opens on the pre-selection, runs the selection validator on each selection, shows
 * the message it returns and allows OK only while it returns null.
 */
package org.eclipse.rse.files.ui.dialogs;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SystemRemoteFolderDialog extends TitleAreaDialog {
	private final String title;
	private String message;
	private IHost host;
	private IValidatorRemoteSelection validator;
	private IRemoteFile preSelection;
	private Object selectedObject;
	private TreeViewer tree;

	public SystemRemoteFolderDialog(Shell shell, String title) {
		super(shell);
		this.title = title;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * There is no connection prompt here.
	 */
	public void setShowNewConnectionPrompt(boolean show) {
	}

	/**
	 * The onlyConnection flag is ignored in this stub, while the real dialog uses it to limit the
	 * dialog to this one connection.
	 */
	public void setDefaultSystemConnection(IHost host, boolean onlyConnection) {
		this.host = host;
	}

	public void setSelectionValidator(IValidatorRemoteSelection validator) {
		this.validator = validator;
	}

	public void setPreSelection(IRemoteFile preSelection) {
		this.preSelection = preSelection;
	}

	public Object getSelectedObject() {
		return selectedObject;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(title);
		setTitle(title);
		super.setMessage(message);
		Composite area = (Composite) super.createDialogArea(parent);
		RemoteFileSubSystem files = RemoteFileUtility.getFileSubSystem(host);
		tree = new TreeViewer(area, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 300;
		tree.getTree().setLayoutData(data);
		tree.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				// The tree starts at this machine's file-system root and is read with
				// java.io.File, not queried through the connection's file subsystem as in the real
				// dialog.
				return new Object[] { new RemoteFile(files, new File(File.separator)) };
			}

			@Override
			public Object[] getChildren(Object folder) {
				File[] children = new File(((IRemoteFile) folder).getAbsolutePath()).listFiles(File::isDirectory);
				return children == null ? new Object[0]
						: Arrays.stream(children).map(f -> new RemoteFile(files, f)).toArray();
			}

			@Override
			public Object getParent(Object folder) {
				File parentFile = new File(((IRemoteFile) folder).getAbsolutePath()).getParentFile();
				return parentFile == null ? null : new RemoteFile(files, parentFile);
			}

			@Override
			public boolean hasChildren(Object folder) {
				return true;
			}
		});
		tree.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object folder) {
				File file = new File(((IRemoteFile) folder).getAbsolutePath());
				return file.getParentFile() == null ? file.getPath() : file.getName();
			}
		});
		tree.setComparator(new ViewerComparator());
		tree.setInput(files);
		tree.addSelectionChangedListener(event -> validate());
		return area;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		if (preSelection != null && preSelection.exists()) {
			tree.setSelection(new StructuredSelection(preSelection), true);
		}
		validate();
		return contents;
	}

	private void validate() {
		selectedObject = ((IStructuredSelection) tree.getSelection()).getFirstElement();
		SystemMessage error = selectedObject == null || validator == null ? null
				: validator.isValid(host, new Object[] { selectedObject }, null);
		setErrorMessage(error == null ? null : error.getLevelOneText());
		Button ok = getButton(IDialogConstants.OK_ID);
		ok.setEnabled(selectedObject != null && error == null);
	}
}
