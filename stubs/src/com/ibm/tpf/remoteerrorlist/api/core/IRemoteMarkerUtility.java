/* Stand-in for the host IDE's remote error list: writes and removes markers. */
package com.ibm.tpf.remoteerrorlist.api.core;

import java.util.Map;
import java.util.Vector;

public interface IRemoteMarkerUtility {
	void attachMarkers(Vector<Map<String, Object>> markers, String type);

	void removeOldMarkers(String hostName, String fileName, String type);
}
