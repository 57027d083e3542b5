/*
 * Runs the command for the JCL member open in the active editor. It takes the editor file's
 * workspace path, uses one of its segments as the name of a remote connection, finds that host in
 * the first active profile, picks its USS command subsystem, and passes it with the event to a
 * JclExpertEditorCommand. Failures surface as RuntimeExceptions, which execute turns into a logged
 * error and a popup.
 */
package com.ibm.jclx.handlers;

import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;
import com.ibm.jclx.helpers.IJclExpertCommand;
import com.ibm.jclx.helpers.JclExpertEditorCommand;
import com.ibm.jclx.windows.MessagePopup;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.ui.handlers.HandlerUtil;

public class JclxEditorHandler extends AbstractHandler {
	
	private static final Logger logger = Logger.getLogger(JclxEditorHandler.class);
	
	/**
	 * Set at the start of execute and read by getFilePath, so the helpers are valid only during an
	 * execute call.
	 */
	private ExecutionEvent event;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		logger.getTrace().traceEntry(Logger.TRACE);
		this.event = event;
		// Any RuntimeException, including the one from getFilePath, ends the command with the
		// message that the open file is not a z/OS member; traceExit is then skipped.
		try {
			IRemoteCmdSubSystem cmd_system = getCallingSystem();
			IJclExpertCommand cmd = new JclExpertEditorCommand(cmd_system, event);
			cmd.run();
		} catch (RuntimeException e) {
			logger.error(JclExpertMessages.message_zosPathError, e);
			new MessagePopup(JclExpertMessages.message_zosPathError, false, false);
			return null;
		}
		logger.getTrace().traceExit(Logger.TRACE);
		return null;
	}

	private IPath getFilePath() {
		logger.getTrace().traceEntry(Logger.TRACE);
		IPath path = null;
		try {
			// A missing editor or file raises NullPointerException, and an editor that is not a
			// JclEditor raises ClassCastException; both become one RuntimeException for execute.
			JclEditor ed = (JclEditor)HandlerUtil.getActiveEditor(event);
			path = ed.getFile().getFullPath();
		} catch (NullPointerException|ClassCastException e) {
			if (e instanceof NullPointerException) {
				logger.getTrace().trace(Logger.TRACE, "No active editor");
			} else if (e instanceof ClassCastException) {
				logger.getTrace().trace(Logger.TRACE, "Editor is wrong type: " + 
						HandlerUtil.getActiveEditor(event).getClass().getName());
			}
			throw new RuntimeException("Cannot locate open jcl editor.");
		}
		logger.getTrace().traceExit(Logger.TRACE);
		return path;
	}
	
	private IRemoteCmdSubSystem getCallingSystem() {
		logger.getTrace().traceEntry(Logger.TRACE);
		IPath path = getFilePath();
		// The connection name is the fourth segment from the end of the editor file path
		String connection_name = path.segment(path.segmentCount()-4);
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		// Only the first active profile is searched. An empty profile list throws an index
		// exception, which execute handles like any other RuntimeException.
		ISystemProfile profile = sr.getActiveSystemProfiles()[0];
		IHost host = sr.getHost(profile, connection_name);
		if (host != null) {				
			IConnectorService[] connector_services = host.getConnectorServices();  
			for (int k=0; k<connector_services.length; k++)
			{
				ISubSystem[] systems = connector_services[k].getSubSystems();
				for (int j=0; j<systems.length; j++)
				{    
					// Connector services are scanned in order, and the first subsystem with this
					// configuration ID is returned.
					if ((systems[j].getConfigurationId()).equals("ibm.uss.cmds")) {
						IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem) systems[j];
						logger.getTrace().traceExit(Logger.TRACE);
						return cmd_system;
					}
				}
			}
		}
		logger.getTrace().traceExit(Logger.TRACE);
		// Null means the host was not found or had no such subsystem; execute passes it on to the
		// command unchanged.
		return null;
	}
	
}
