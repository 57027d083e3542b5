/*
 * Stand-in for the remote systems view: a tree of the z/OS connections, their data sets (the
 * folders in the connection's folder) and members (the .jcl files in them, as MVSFileResource).
 * Its context menu takes object contributions; a double-click opens a member in the JCL editor.
 */
package org.eclipse.rse.ui.view;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.ui.resources.core.editor.EditorOpener;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.function.Function;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart {
	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object registry) {
				// Connections of a local system type are left out, though the real Remote Systems
				// view lists the local connection as well.
				return Arrays.stream(((ISystemRegistry) registry).getHosts()).filter(h -> !h.getSystemType().isLocal())
						.toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				if (element instanceof Host) {
					Host host = (Host) element;
					return list(host.getFolder(), File::isDirectory,
							f -> new ZOSResource(RemoteFileUtility.getFileSubSystem(host), f));
				}
				if (element instanceof ZOSResource) {
					ZOSResource dataSet = (ZOSResource) element;
					return list(dataSet.getFile(), f -> f.isFile() && f.getName().endsWith(".jcl"), //$NON-NLS-1$
							f -> new MVSFileResource(new ZOSResource(dataSet.getSubSystem(), f)));
				}
				return new Object[0];
			}

			private Object[] list(File folder, FileFilter filter, Function<File, Object> wrap) {
				File[] files = folder.listFiles(filter);
				return files == null ? new Object[0] : Arrays.stream(files).map(wrap).toArray();
			}

			@Override
			public Object getParent(Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return !(element instanceof MVSFileResource);
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Host) {
					return ((Host) element).getName();
				}
				ZOSResource resource = element instanceof MVSFileResource ? ((MVSFileResource) element).getZOSResource()
						: (ZOSResource) element;
				return resource.getFile().getName();
			}
		});
		viewer.setComparator(new ViewerComparator());
		viewer.setInput(RSECorePlugin.getTheSystemRegistry());

		MenuManager menu = new MenuManager();
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		getSite().setSelectionProvider(viewer);

		viewer.addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element instanceof MVSFileResource) {
				try {
					EditorOpener.getInstance().open(((MVSFileResource) element).getZOSResource());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
