/*
 * Stand-in for the host IDE's remote error list: the marker utility, given by the adapter manager
 * to each IRemoteMarkerResourceHandler (the adapter factory in plugin.xml).
 */
package com.ibm.tpf.remoteerrorlist.api.core;

import com.ibm.ftt.resources.core.impl.RemoteMarkerManager;

import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class RemoteMarkerUtility implements IRemoteMarkerUtility, IAdapterFactory {

	/**
	 * Creates one marker of the type on each map's local file, holding the map's attributes.
	 */
	@Override
	public void attachMarkers(Vector<Map<String, Object>> markers, String type) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		for (Map<String, Object> attributes : markers) {
			try {
				root.getFile(new Path((String) attributes.get(RemoteMarkerManager.LOCAL_FILE))).createMarker(type, attributes);
			} catch (CoreException e) {
				Platform.getLog(getClass()).log(e.getStatus());
			}
		}
	}

	/**
	 * Deletes the markers of the type whose hostName and sourceFileName match.
	 */
	@Override
	public void removeOldMarkers(String hostName, String fileName, String type) {
		try {
			for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers(type, false, IResource.DEPTH_INFINITE)) {
				if (Objects.equals(hostName, marker.getAttribute("hostName", null)) //$NON-NLS-1$
						&& Objects.equals(fileName, marker.getAttribute("sourceFileName", null))) { //$NON-NLS-1$
					marker.delete();
				}
			}
		} catch (CoreException e) {
			Platform.getLog(getClass()).log(e.getStatus());
		}
	}

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType.isInstance(this) ? adapterType.cast(this) : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IRemoteMarkerUtility.class };
	}
}
