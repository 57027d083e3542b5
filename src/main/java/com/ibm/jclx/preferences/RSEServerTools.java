package com.ibm.jclx.preferences;

import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

/**
 * Collects the ibm.uss.cmds command subsystems of every non-local RSE host, rebuilt from the
 * registry on each call.
 */
public class RSEServerTools {

	private static HashMap<String,IRemoteCmdSubSystem> servers_map = null;
	private static LinkedList<IRemoteCmdSubSystem> servers_list = null;
	
	// must iterate through to find ibm.uss.cmds
	public static HashMap<String,IRemoteCmdSubSystem> getRSEServersMap(){
		// A new map each call, so a caller still holding the previous one keeps its entries.
		servers_map = new HashMap<String,IRemoteCmdSubSystem>();
		
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (int i = 0;i < hosts.length;i++){
			IHost h = hosts[i];
			if(!h.getSystemType().isLocal()){
				// gets the Connector Services for the host
				IConnectorService[] connector_services = (h.getConnectorServices());
				for(int k=0;k< connector_services.length;k++){
					// gets the SubSystems for each Connector Service
					ISubSystem[] systems = connector_services[k].getSubSystems();
					for (int j = 0;j < systems.length;j++){
						// found ibm.uss.cmds on a host
						if (systems[j].getConfigurationId().equals("ibm.uss.cmds")){
							// cmd subsystem is what we are after
							IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem)systems[j];
							// add to map
							servers_map.put("PATH_" + h.getName(), cmd_system);
						}
					}
				}
			}	
		}
		
		return servers_map;
	}
	
	public static LinkedList<IRemoteCmdSubSystem> getRSEServers(){
		// As with the map, a list handed out earlier keeps its servers.
		servers_list = new LinkedList<IRemoteCmdSubSystem>();
		
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (int i = 0;i < hosts.length;i++){
			IHost h = hosts[i];
			if(!h.getSystemType().isLocal()){
				// gets the Connector Services for the host
				IConnectorService[] connector_services = (h.getConnectorServices());
				for(int k=0;k< connector_services.length;k++){
					// gets the SubSystems for each Connector Service
					ISubSystem[] systems = connector_services[k].getSubSystems();
					for (int j = 0;j < systems.length;j++){
						// found ibm.uss.cmds on a host
						if (systems[j].getConfigurationId().equals("ibm.uss.cmds")){
							// cmd subsystem is what we are after
							IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem)systems[j];
							// add to list
							servers_list.add(cmd_system);
						}
					}
				}
			}	
		}
		return servers_list;
	}

}
