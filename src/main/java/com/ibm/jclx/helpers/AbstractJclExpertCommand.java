/*
 * Runs a remote JCLX analysis of one target and passes its JSON output to the editor side. run
 * builds the command line on the calling thread, then schedules a user job that runs the remote
 * command and stores its output in rawJson. That job then posts process to the display thread,
 * where the output is parsed against the file from getIFile. Subclasses supply the target path and
 * the file. Failures show a popup chosen by exception type, and a preparation failure also opens
 * the preferences.
 */
package com.ibm.jclx.helpers;

import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;
import com.ibm.jclx.windows.MessagePopup;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractJclExpertCommand implements IJclExpertCommand {
	private final Logger logger = Logger.getLogger(getClass());
	protected IRemoteCmdSubSystem cmdSystem;
	/**
	 * Built by prepare before the job exists and read by perform inside the job, so prepare must
	 * run first.
	 */
	private String[] cmdLine;
	/**
	 * Written by perform on the job thread and read later by process on the display thread.
	 */
	private String rawJson;

	protected AbstractJclExpertCommand(IRemoteCmdSubSystem cmdSystem) {
		this.cmdSystem = cmdSystem;
	}
	
	abstract String getTargetPath();
	abstract IFile getIFile();

	@Override
	public void run() {
		logger.getTrace().traceEntry(Logger.TRACE);
		try {
			// Fails when no JCLX path is set for this connection, because getJclxPath throws on an
			// empty preference; run then returns without scheduling any job.
			prepare();
		} catch (JclExpertCommandException e) {
			logger.error(JclExpertMessages.message_jclxDirPathError);
			new MessagePopup(JclExpertMessages.message_jclxDirPathError, false, false);
			JclxCommon.navigateToPreferences();
			logger.getTrace().traceExit(Logger.TRACE);
			return;
		}

		Job job = Job.create("com.ibm.jclx.job.analysis", m -> {
			logger.getTrace().traceEntry(Logger.TRACE);
			perform();

			// getIFile in subclasses reads or opens an editor, so processing is posted to the
			// display thread after perform has filled rawJson.
			Display.getDefault().asyncExec(() -> {
				logger.getTrace().traceEntry(Logger.TRACE);
				try {
					process(getIFile());
				} catch (JsonSchemaUnsupportedException e) {
					logger.error(JclExpertMessages.message_jsonUnsupportedJclxVersion);
					logger.getTrace().trace(Logger.TRACE, JclExpertMessages.message_jsonUnsupportedJclxVersion);
					new MessagePopup(JclExpertMessages.message_jsonUnsupportedJclxVersion, true, false);
				} catch (JsonSyntaxException e) {
					logger.error(JclExpertMessages.message_jsonProcessingError, e);
					logger.getTrace().trace(Logger.TRACE, JclExpertMessages.message_jsonProcessingError);
					new MessagePopup(JclExpertMessages.message_jsonProcessingError, true, false);
				} catch (Exception e) {
					logger.error(JclExpertMessages.message_openEditorError, e);
					logger.getTrace().trace(Logger.TRACE, JclExpertMessages.message_openEditorError);
					new MessagePopup(JclExpertMessages.message_openEditorError, true, false);
				}
				logger.getTrace().traceExit(Logger.TRACE);
			});
			logger.getTrace().traceExit(Logger.TRACE);
		});

		job.setPriority(Job.SHORT);
		job.setUser(true);
		job.schedule();

		logger.getTrace().traceExit(Logger.TRACE);
	}

	private void prepare() throws JclExpertCommandException {
		cmdLine = new JclxCommandLineGenerator(
				InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences"),
				cmdSystem, JclxCommandLineGenerator.PathType.MVS, getTargetPath()).getCommandLine();
	}
	
	private void perform() {
		rawJson = JclxCommon.executeRemoteCommand(cmdSystem, cmdLine);
	}

	private void process(IFile currentFile) throws JsonSchemaUnsupportedException, JclExpertCommandException, JsonSyntaxException, Exception {
		JclxCommon common = new JclxCommon();
		try {
			common.processJSONResult(rawJson, currentFile, JclxCommon.formatForEclipse(getTargetPath()), cmdSystem.getHost().getName());
		} catch (JclExpertCommandException e) {
			// On a processing failure, lists the installed JCLX files and traces them before
			// rethrowing; the rethrown exception reaches the generic catch in run.
			String diagStr = JclxCommon.executeRemoteDiagCommand(cmdSystem, new JclxCommandLineGenerator(
					InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences"),
					cmdSystem, JclxCommandLineGenerator.PathType.MVS, getTargetPath()).getDiagCommandLine());
			logger.getTrace().trace(Logger.TRACE, "Checking installation " + diagStr);
			throw e;
		}
	}
}
