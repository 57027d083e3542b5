package com.ibm.jclx.helpers;

import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerResourceHandler;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerUtility;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/** Class to write associated error markers for an object.
 *  The first instance created holds the marker utility; later
 *  instances remove the previously written markers.
 */
@SuppressWarnings("restriction")
public class MarkerHandler 
		implements IRemoteMarkerResourceHandler, 
		IAdaptable {

	/**
	 * Shared by all instances. The first one built owns the utility and the last host and file
	 * name, and every later instance works through it.
	 */
	private static MarkerHandler m_instance = null;
	private IRemoteMarkerUtility m_utility;
	private String m_last_host;
	private String m_last_filename;
	
	//  Constructor ...	
	public MarkerHandler() {
		
		//  Keep track of the first instance only
		if(m_instance == null) {
			
			//  First one is defined to be it
			m_instance = this;
			m_instance.m_utility = getAdapter(IRemoteMarkerUtility.class);
			
		} else {
			
			// Each later construction removes the markers of the latest writeMarkers call. Before
			// any write, host and file name are still null and are passed as is.
			m_instance.removeAllMarkers();
		}
	}
	
	//  Resolve adapters through the platform adapter manager
	public <T> T getAdapter(Class<T> targ) {
		return Platform.getAdapterManager().getAdapter(this, targ);
	}
	
    // When a problem marker wants to open up its host/mvs files in an editor, this method is used.
	// Only the marker attributes are read here.
	@Override
	public void openFileForMarker(Map markerAttributes) {
		// Grab "usual" information
		String userId = (String) markerAttributes.
				get("userID");
		// Unboxing needs lineNumber, charStart and charEnd to be present. createMarker always sets
		// them.
		int lineNumber = (Integer)markerAttributes.
				get("lineNumber"); 
		int charStart = (Integer)markerAttributes.
				get("charStart");
		int charEnd = (Integer)markerAttributes.
				get("charEnd");   
		
		// Grab marker-specific information
		String hostName = (String)
				markerAttributes.get("hostName");
		String sourceFileName = (String)
				markerAttributes.get("sourceFileName");
	}

	@Override
	public IFile getIFileFromMarkerAttributes(Map markerAttributes) {		
		// Grab marker-specific information
		@SuppressWarnings("unused")
		String sourceFileName = (String) markerAttributes.get("sourceFileName");

		// Metrics
		@SuppressWarnings("unused")
		String userId = (String) markerAttributes.get("userID");
		@SuppressWarnings("unused")
		String hostName = (String) markerAttributes.get("hostName");
		
		
		// Always returns null.
		return null;
	}
	

	/** Attach the given markers
	 */
	public void writeMarkers(List<Map<String, Object>> markers, String host, String filename) {
	
		// Run through and attach
		IRemoteMarkerUtility utility = m_instance.m_utility;
		// The marker type id must match the one in removeAllMarkers, or old markers are not
		// removed.
		utility.attachMarkers(markers.stream().collect(Collectors.toCollection(Vector::new)), "com.ibm.tpf.connectionmgr.zOSProblemMarker");
		
		//  Remember them so that they can be removed later
		m_instance.m_last_host = host;
		m_instance.m_last_filename = filename;
	}
	
	//##### Marker Maintenance
	
	/** Remove the last markers of the host and filename
	 */
	private void removeAllMarkers() {
		
		//  Remove All Markers
		m_instance.m_utility.removeOldMarkers(
			m_instance.m_last_host, m_instance.m_last_filename, "com.ibm.tpf.connectionmgr.zOSProblemMarker");
	}	
	
}
