package com.ibm.jclx.preferences;

import com.ibm.jclx.helpers.RSEServerTools;

import java.util.LinkedList;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/* Sets the default JCLX preference values, one empty PATH_ entry per RSE server */
public class JclxPreferencesInit extends AbstractPreferenceInitializer {
	public void initializeDefaultPreferences(){
		// Create preferences store to hold JCLX default values
		ScopedPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.jclx.preferences.JclxPreferences");
		
		// Now we fill in the list of servers based on RSE setup
		LinkedList<IRemoteCmdSubSystem> rse_servers_list = RSEServerTools.getRSEServers();
		// Defaults are keyed by list position, e.g. three servers give PATH_0, PATH_1 and PATH_2,
		// each empty. With no servers, no default is set.
		int server_size = rse_servers_list.size();
		for (int i = 0;i < server_size;i++){
			store.setDefault("PATH_" + Integer.toString(i), "");
		}
	}
}
