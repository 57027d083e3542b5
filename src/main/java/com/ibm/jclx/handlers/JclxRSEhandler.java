package com.ibm.jclx.handlers;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;
import com.ibm.jclx.helpers.IJclExpertCommand;
import com.ibm.jclx.helpers.JclExpertMvsCommand;
import com.ibm.jclx.windows.MessagePopup;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Our implementation of a popup-menu context menu handler.
 */
public class JclxRSEhandler implements IObjectActionDelegate {

	private static final Logger logger = Logger.getLogger(JclxRSEhandler.class);
	
	/**
	 * Refilled on every selectionChanged, so it only reflects the latest selection.
	 */
	private ArrayList<MVSFileResource> selectedFiles;

	public JclxRSEhandler() {
		selectedFiles = new ArrayList<MVSFileResource>();
	}
	
	/**
	 * Get a shell to use up top.
	 * @return a Shell object.
	 */
	protected Shell getShell()
	{	
		return SystemBasePlugin.getActiveWorkbenchShell();
	}
	
	/**
	 * Return the first selected remote file
	 */
	protected MVSFileResource getFirstSelectedRemoteFile()
	{
		// Returns null when nothing has been selected yet or no selected item was an MVS file.
		if (selectedFiles.size() > 0)
			return selectedFiles.get(0);
		else
			return null;
	}
	
	/**
	 * Return the subsystem for the selected files     */
	protected ISubSystem getSubSystem()
	{
		// Uses the first selected file only.
		return getFirstSelectedRemoteFile().getSubSystem();
	}

	/**
	 * Convenience method to find the z/OS UNIX command subsystem of the
	 * given host.
	 * @return the command subsystem or null if it cannot be found.
	 */
	private IRemoteCmdSubSystem findCmdSubsystem(IHost host) {
		logger.getTrace().traceEntry(Logger.TRACE);
		IConnectorService[] connector_services = host.getConnectorServices();  
		for (int k=0; k<connector_services.length; k++)
		{
			ISubSystem[] systems = connector_services[k].getSubSystems();
			for (int j=0; j<systems.length; j++)
			{    
				// Configuration id of the z/OS UNIX command subsystem; the first match across all
				// connector services wins.
				if ((systems[j].getConfigurationId()).equals("ibm.uss.cmds")) {
					logger.getTrace().traceExit(Logger.TRACE);
					return (IRemoteCmdSubSystem) systems[j];
				}
			}
		}
		logger.getTrace().traceExit(Logger.TRACE);
		return null;
	}

	/**
	 * Handle direct operation on one file
	 */
	public void processFile(MVSFileResource file) {
		logger.getTrace().traceEntry(Logger.TRACE);
		IHost host = file.getSubSystem().getHost();
		IRemoteCmdSubSystem cmd_system = findCmdSubsystem(host);
		logger.getTrace().trace(Logger.TRACE, String.format(
				"Connection: %s, Host: %s, Userid: %s", 
				host.getName(), host.getHostName(), host.getDefaultUserId()));
		if (cmd_system == null) {
			// The same bound message goes to the error log and to the user popup, and no command
			// is run.
			logger.error(JclExpertMessages.bind(JclExpertMessages.message_zosServerNotFoundError,host.getName()));
			new MessagePopup(JclExpertMessages.bind(JclExpertMessages.message_zosServerNotFoundError,host.getName()),true,false);
			logger.getTrace().traceExit(Logger.TRACE);
			return;
		}
		IJclExpertCommand cmd = new JclExpertMvsCommand(cmd_system, file);
		cmd.run();
		logger.getTrace().traceExit(Logger.TRACE);
	}

	/**
	 * A selection has been made. Update the current selection with the
	 * selected MVS files.
	 * Callback from Eclipse
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		logger.getTrace().traceEntry(Logger.TRACE);
		// Cleared first so items from an earlier selection never carry over.
		selectedFiles.clear();
		// Assumes a structured selection; items that are not MVSFileResource are skipped.
		Object[] objects = ((IStructuredSelection) selection).toArray();
		Object curr;
		for (int i = 0, length = objects.length; i < length;
				i++)
		{
			curr = objects[i];
			if (curr instanceof MVSFileResource)
			{
				selectedFiles.add((MVSFileResource)curr);
			}
		}

		logger.getTrace().traceExit(Logger.TRACE);
	}
	
	/**
	 * Not used; only traces entry and exit.
	 */
	public void setActivePart(IAction action, IWorkbenchPart part)
	{
		logger.getTrace().traceEntry(Logger.TRACE);
		logger.getTrace().traceExit(Logger.TRACE);
	}

	/**
	 * Called when selected from a popup menu
	 */
	public void run(IAction proxyAction) 
	{
		logger.getTrace().traceEntry(Logger.TRACE);
		// Only the first selected file is processed, even when several are selected.
		MVSFileResource selectedFile = getFirstSelectedRemoteFile();
		processFile(selectedFile);
		logger.getTrace().traceExit(Logger.TRACE);
	}

}
