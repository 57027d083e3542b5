/*
 * Runs JCL Expert on the JCL member open in the active editor, through the remote command
 * subsystem of the editor file's connection, then passes the JSON result on for marker processing.
 * execute first checks that the tool path is set, offering the preferences page and one retry. It
 * then maps the local editor path to a data set member name, builds the command line and schedules
 * a background job. The job runs the remote command and hands the output to the UI thread, which
 * reports failures or decorates the editor. runJCLx writes the host name field, and the UI step
 * reads it afterwards.
 */
package com.ibm.jclx.handlers;

import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;
import com.ibm.jclx.helpers.IJclExpertCommand;
import com.ibm.jclx.helpers.JclxCommandLineGenerator;
import com.ibm.jclx.helpers.JclxCommon;
import com.ibm.jclx.windows.MessagePopup;
import com.ibm.systemz.jcl.editor.jface.editor.JclEditor;

import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class JclxMarkerHandler extends AbstractHandler {
	private static final Logger logger = Logger.getLogger(JclxMarkerHandler.class);
	/**
	 * Set by runJCLx on the job thread and read by the asyncExec step queued after it, so it holds
	 * whatever the latest runJCLx call stored.
	 */
	private String m_last_system_hostname;
	
	public JclxMarkerHandler() {}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		logger.getTrace().traceEntry(Logger.TRACE);
		
		// Get our JCLX Path first
		try {
			// The generator is built here only for getJclxPath, which throws
			// JclExpertCommandException when no JCL Expert path can be found; the returned path is
			// discarded.
			new JclxCommandLineGenerator(InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences"), getCallingSystem(), JclxCommandLineGenerator.PathType.MVS, null).getJclxPath();
		}
		catch (IJclExpertCommand.JclExpertCommandException e) {
			logger.info(JclExpertMessages.message_jclxDirPathError);
			
			// If JCLX is not found, notify User and show Preferences Page
			new MessagePopup(JclExpertMessages.message_jclxDirPathError, false, false);
			// The user may set the path on the preferences page, so the lookup is tried exactly
			// once more; a second failure aborts the command with ExecutionException.
			JclxCommon.navigateToPreferences();
			
			// Check a final time for the JCLX Path
			try {
				// Try again to see if we now have a value
				new JclxCommandLineGenerator(InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences"), getCallingSystem(), JclxCommandLineGenerator.PathType.MVS, null).getJclxPath();
			}
			catch (IJclExpertCommand.JclExpertCommandException e1) {
				// If all else fails, check path failed so exit
				logger.warn(JclExpertMessages.message_jclxDirPathError);
				logger.warn("After retry, JCL Expert path not found");
				throw new ExecutionException(JclExpertMessages.message_jclxDirPathError);
			}
		}
		
	    final String filePath = getZOSFilePath(); // E.g. "JCLGEN.JCL(S0C7SRC)"
	    if (filePath == null) {
			logger.error(JclExpertMessages.message_zosPathError);
			new MessagePopup(JclExpertMessages.message_zosPathError, true, false);
	    	logger.getTrace().traceExit(Logger.TRACE);
	    	return null;
	    }
	    
		// Generate our command to run
		final IRemoteCmdSubSystem cmd_system = getCallingSystem();
		String[] cmd_line;
		try {
			// A generator failure becomes a null command line, so the handler returns without a
			// popup.
			cmd_line = new JclxCommandLineGenerator(InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences"), cmd_system, JclxCommandLineGenerator.PathType.MVS, filePath).getCommandLine();
		} catch (IJclExpertCommand.JclExpertCommandException e) {
			cmd_line = null;
		}
		final String[] run_cmd = cmd_line;
		if (run_cmd == null) {
	    	logger.getTrace().traceExit(Logger.TRACE);
	    	return null;
		}
		
		// The remote run happens in a background job so the UI thread is not blocked; filePath,
		// cmd_system and run_cmd are captured as finals for the lambdas.
		Job job = Job.create("JCL Expert Editor", monitor -> {
			logger.getTrace().traceEntry(Logger.TRACE);
			
			/* RUN */
			final String json_result_raw = runJCLx(cmd_system, run_cmd);
			
			// Popups, editor access and marker work must run on the UI thread, so the output is
			// handed to Display through asyncExec.
			Display.getDefault().asyncExec(() -> {
				logger.getTrace().traceEntry(Logger.TRACE);
				
				/* Run error checks */
				if (json_result_raw == null) {
					logger.error(JclExpertMessages.message_jclxRunError);
					new MessagePopup(JclExpertMessages.message_jclxRunError, true, false);
					logger.getTrace().traceExit(Logger.TRACE);
					return;
				}
				else if (json_result_raw.length() == 0) {
					// Empty output from a command line containing " -r " is reported as a rules
					// parameter problem for this member; any other empty output is reported as a
					// run error. Both cases open the preferences page.
					if (run_cmd[0].contains(" -r ")) {
						new MessagePopup(JclExpertMessages.bind(JclExpertMessages.message_jclxRulesParamError, filePath),
												false, false);
					}
					else {
						logger.error(JclExpertMessages.message_jclxRunError);
						logger.getTrace().trace(Logger.TRACE, "Raw Json:\n" + json_result_raw);
						new MessagePopup(JclExpertMessages.message_jclxRunError, false, false);
					}
					
					JclxCommon.navigateToPreferences();
					logger.getTrace().traceExit(Logger.TRACE);
					return;
				}
				else if (!json_result_raw.startsWith("{")) {
					logger.error(JclExpertMessages.message_jclxRunError);
					logger.getTrace().trace(Logger.TRACE, "Raw Json:\n" + json_result_raw);
					new MessagePopup(JclExpertMessages.message_jclxRunError, false, false);
					JclxCommon.navigateToPreferences();
					logger.getTrace().traceExit(Logger.TRACE);
					return;
				}
				
				try {
					/* Open Editor and decorate */
					JclEditor ed = (JclEditor) HandlerUtil.getActiveEditor(event);
					JclxCommon common = new JclxCommon();
					// The host name comes from the field that runJCLx set just before this step
					// was queued.
					common.processJSONResult(json_result_raw, ed.getFile(), JclxCommon.formatForEclipse(filePath), m_last_system_hostname);
				}
				catch (JsonSyntaxException e) {
					logger.error(JclExpertMessages.message_jsonProcessingError, e);
					new MessagePopup(JclExpertMessages.message_jsonProcessingError, true, false);
				}
				catch (Exception e) {
					logger.error(JclExpertMessages.message_openEditorError, e);
					new MessagePopup(JclExpertMessages.message_openEditorError, true, false);
				} 				
				finally {
					logger.getTrace().traceExit(Logger.TRACE);
				}
				
				logger.getTrace().traceExit(Logger.TRACE);
			});
			
			logger.getTrace().traceExit(Logger.TRACE);
		});
		
		// setUser(true) makes Eclipse show the job's progress to the user.
		job.setPriority(Job.SHORT);
		job.setUser(true);
		job.schedule();
		
		logger.getTrace().traceExit(Logger.TRACE);
		return null;
	}
	
	/** 
	 * Returns the file path into the editor window.
	 */
	private IPath getFilePath() {
		// Each lookup step is null-guarded, so the result is null when there is no active window,
		// page or editor, or when the input is not a FileEditorInput.
		logger.getTrace().traceEntry(Logger.TRACE);
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = (workbench == null ? null : workbench.getActiveWorkbenchWindow());
		IWorkbenchPage activePage = (window == null ? null : window.getActivePage());
		IEditorPart editor = (activePage == null ? null : activePage.getActiveEditor());
		IEditorInput input = (editor == null ? null : editor.getEditorInput());
		IPath path = (input instanceof FileEditorInput ? ((FileEditorInput)input).getPath() : null);
		logger.getTrace().traceExit(Logger.TRACE);
		return path;
	}
	
	/**
	 * Locates the 'ibm.uss.cmds' sub-system on the system calling.
	 */
	private IRemoteCmdSubSystem getCallingSystem() {
		logger.getTrace().traceEntry(Logger.TRACE);
		
		IPath path = getFilePath();
		// Assumes a non-null path with at least four segments whose fourth segment from the end is
		// the connection name, e.g. .../CONN/x/JCLGEN.JCL/S0C7SRC.jcl gives CONN.
		String connection_name = path.segment(path.segmentCount() - 4);
			ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
			// Only the first active system profile is searched for the connection.
			ISystemProfile profile = sr.getActiveSystemProfiles()[0];
			IHost host = sr.getHost(profile, connection_name);
			IConnectorService[] connector_services;
			if (host != null) {
				connector_services = host.getConnectorServices();
				
				// Returns the first subsystem with configuration ID "ibm.uss.cmds" across all
				// connector services; null when the host is unknown or none matches.
				for (int k = 0; k < connector_services.length; k++) {
					ISubSystem[] systems = connector_services[k].getSubSystems();
					for (int j = 0; j < systems.length; j++) {
						if (systems[j].getConfigurationId().equals("ibm.uss.cmds")) {
							IRemoteCmdSubSystem cmd_system = (IRemoteCmdSubSystem) systems[j];
							logger.getTrace().traceExit(Logger.TRACE);
							return cmd_system;
						}
					}
				}
			}
		logger.getTrace().traceExit(Logger.TRACE);
		return null;
	}
	
	private String getZOSFilePath() {
		logger.getTrace().traceEntry(Logger.TRACE);
		String result = null;
		IPath path = getFilePath();
		if (path != null) {
			// The parent folder is the data set name and the file name without its extension is
			// the member: JCLGEN.JCL/S0C7SRC.jcl becomes JCLGEN.JCL(S0C7SRC).
			String dsn = path.segment(path.segmentCount() - 2);
			String file = path.lastSegment();
			// The extension is quoted and anchored at the end, so its dot is literal and only a
			// trailing occurrence is removed.
			String extension = new StringBuilder(".").append(path.getFileExtension()).toString();
			// Strip the extension from the member name
			file = file.replaceFirst(Pattern.quote(extension) + "$", "");
			result = new StringBuilder(String.valueOf(dsn)).append("(").append(file).append(")").toString();
		}
		logger.getTrace().traceExit(Logger.TRACE);
		return result;
	}
	
	private String runJCLx(IRemoteCmdSubSystem cmd_system, String[] run_cmd) {
		logger.getTrace().traceEntry(Logger.TRACE);
		// Recorded before the run so the UI step can pass the host name to processJSONResult.
		m_last_system_hostname = cmd_system.getHost().getHostName();
		// The UI step in execute handles null, empty and non-JSON results separately.
		String result = JclxCommon.executeRemoteCommand(cmd_system, run_cmd);
		logger.getTrace().traceExit(Logger.TRACE);
		return result;
	}
}
