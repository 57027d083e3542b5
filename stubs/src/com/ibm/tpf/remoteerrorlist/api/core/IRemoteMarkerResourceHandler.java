/* Stand-in for the host IDE's remote error list: a handler of the files that markers stand on. */
package com.ibm.tpf.remoteerrorlist.api.core;

import java.util.Map;

import org.eclipse.core.resources.IFile;

public interface IRemoteMarkerResourceHandler {
	void openFileForMarker(Map markerAttributes);

	IFile getIFileFromMarkerAttributes(Map markerAttributes);
}
