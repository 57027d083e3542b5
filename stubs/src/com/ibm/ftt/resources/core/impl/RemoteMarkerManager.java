/* Stand-in for the host IDE's remote marker manager. */
package com.ibm.ftt.resources.core.impl;

import java.util.Map;

import org.eclipse.core.resources.IFile;

public class RemoteMarkerManager {
	public static final RemoteMarkerManager INSTANCE = new RemoteMarkerManager();

	/**
	 * The attribute that holds the workspace path of the file a marker goes on.
	 */
	public static final String LOCAL_FILE = "localFile"; //$NON-NLS-1$

	public void setLocalFile(Map<String, Object> attributes, IFile file) {
		attributes.put(LOCAL_FILE, file.getFullPath().toString());
	}
}
