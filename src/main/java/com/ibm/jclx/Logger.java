/*
 * Wraps the bundle's Eclipse log so that each class gets a logger that prefixes messages with its
 * class name and a level word. It also hands out the shared debug trace held by the options
 * listener.
 */
package com.ibm.jclx;

import java.text.MessageFormat;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.debug.DebugTrace;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class Logger {

	private final static Bundle BUNDLE = FrameworkUtil.getBundle(Logger.class);
	private final static String PLUGIN = BUNDLE.getSymbolicName();

	private final static ILog LOG = Platform.getLog(BUNDLE);

	public static final String TRACE   = LoggerDebugOptionsListener.TRACE;

	private String className;

	private Logger(Class cl) {
		className = cl.getName();
	}

	/**
	 * Creates a new instance on every call; an instance holds only the class name.
	 */
	public static final Logger getLogger(Class cl) {
		return new Logger(cl);
	}

	public void error(String msg) {
		// The message is passed as a format argument, so braces in it are not parsed. For example,
		// class a.B with message x logs "a.B ERROR x".
		LOG.log(new Status(IStatus.ERROR, PLUGIN, MessageFormat.format("{0} ERROR {1}",
				className, msg)));
	}

	public void error(String msg, Exception e) {
		LOG.log(new Status(IStatus.ERROR, PLUGIN, MessageFormat.format("{0} ERROR {1}",
				className, msg), e));
	}

	public void warn(String msg) {
		LOG.log(new Status(IStatus.WARNING, PLUGIN, MessageFormat.format("{0} WARN {1}",
				className, msg)));
	}

	public void info(String msg) {
		LOG.log(new Status(IStatus.INFO, PLUGIN, MessageFormat.format("{0} INFO {1}",
				className, msg)));
	}

	public DebugTrace getTrace() {
		return LoggerDebugOptionsListener.TRACELOG;
	}
	
}
