package com.ibm.jclx.helpers;

import com.ibm.jclx.Logger;

import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

/** RSE Server Related Tools
 * 
 *
 */
public class RSEServerTools {

	//  Logger instance for logging
	private static final Logger logger = Logger.getLogger(RSEServerTools.class);
	
	// RSE Servers Found
	private static HashMap<String, IRemoteCmdSubSystem> servers_map;
	/**
	 * Both are rebuilt on every call. A map or list returned earlier keeps its entries.
	 */
	private static LinkedList<IRemoteCmdSubSystem> servers_list; 
	
	/** Return a Hashmap of servers where 
	 * 		KEY: PATH_RSE_server_name VALUE = RSE_Server_Object
	 */	
	public static HashMap<String, IRemoteCmdSubSystem> getRSEServersMap() {
	
		// Be nice to the others out there and log an entry trace
		logger.getTrace().traceEntry(Logger.TRACE);

		// Create a new one
		servers_map = new HashMap<>();

		//  RSE Name     -> Host
		//  Connector    -> Sub Systems
		//  Sub Systems  -> command sub system       
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (int i=0; i<hosts.length; i++) {

			//  Get the host
			IHost h = hosts[i];

			//  Ignore local connections
			if (h.getSystemType().isLocal() == false) {

				// Get the connector, then the subsystems and look through those
				IConnectorService[] connector_services = h.getConnectorServices();
				for (int k=0; k<connector_services.length; k++) {

					//  Look through the subsystems
					ISubSystem[] systems = connector_services[k].getSubSystems();
					for (int j=0; j<systems.length; j++) {

						//  If equal to the commands
						String config_id = systems[j].getConfigurationId();
						// Only non-local hosts and subsystems with configuration id ibm.uss.cmds
						// are kept.
						if (config_id.equals("ibm.uss.cmds")) {

							//  Core Objects to build with and other useful utility
							IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem) systems[j];
							// Key is PATH_ plus the host name, e.g. SYSA gives PATH_SYSA. A second
							// matching subsystem on the same host replaces the first.
							servers_map.put("PATH_".concat(h.getName()), cmd_system);
						}
					}
				}
			}
		}

		// Log our exit to the next door neighbor
		logger.getTrace().traceExit(Logger.TRACE);
		return servers_map;
	}

	/** Return a list of servers  
	 * @return
	 */
	public static LinkedList<IRemoteCmdSubSystem> getRSEServers() {

		// Log an entry trace for the others
		logger.getTrace().traceEntry(Logger.TRACE);

		// Build a new one
		servers_list = new LinkedList<>();

		//  RSE Name     -> Host
		//  Connector    -> Sub Systems
		//  Sub Systems  -> command sub system       
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (int i=0; i<hosts.length; i++) {

			//  Get the host
			IHost h = hosts[i];

			//  Ignore local connections
			if (h.getSystemType().isLocal() == false) {

				// Get the connector services
				IConnectorService[] connector_services = h.getConnectorServices();
				for (int k=0; k<connector_services.length; k++) {

					//  Look through the sub systems
					ISubSystem[] systems = connector_services[k].getSubSystems();
					for (int j=0; j<systems.length; j++) {

						//  If equal to the commands
						String config_id = systems[j].getConfigurationId();
						if (config_id.equals("ibm.uss.cmds")) {

							//  Core Objects to build with and other useful utility
							IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem) systems[j];
							// Unlike the map, every matching subsystem is added, so one host can
							// appear more than once.
							servers_list.add(cmd_system);
						}
					}
				}
			}
		}

		// Log our exit to the next door neighbor
		logger.getTrace().traceExit(Logger.TRACE);
		return servers_list;
	}
}
