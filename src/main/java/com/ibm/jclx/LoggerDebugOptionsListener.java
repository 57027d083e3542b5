/*
 * Receives debug option changes from the OSGi debug service and stores the resulting trace switch
 * and DebugTrace in static fields that Logger reads. On the first change it also writes the bundle
 * version to the trace.
 */
package com.ibm.jclx;

import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.osgi.service.debug.DebugTrace;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public class LoggerDebugOptionsListener implements DebugOptionsListener {

	private static final Logger logger = Logger.getLogger(LoggerDebugOptionsListener.class);

	private final String PLUGIN_ID;
	public static DebugTrace TRACELOG = null;
	public static String TRACE = "/trace";	// $NON-NLS-1$
	public static boolean TRACE_ENABLED = false;

	public static boolean hasLoggedPluginInfo = false;

	public LoggerDebugOptionsListener(String plugin) {
		PLUGIN_ID = plugin; 
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.osgi.service.debug.DebugOptionsListener#optionsChanged(org.eclipse.osgi.service.debug.DebugOptions)
	 */
	public void optionsChanged(DebugOptions options) { 
		// The option key is the plug-in ID plus /trace, for example com.ibm.jclx/trace, and it
		// defaults to off.
		LoggerDebugOptionsListener.TRACE_ENABLED = 
			options.getBooleanOption(PLUGIN_ID + TRACE, false);
		// Each change replaces the shared DebugTrace with a new one.
		LoggerDebugOptionsListener.TRACELOG = 
			options.newDebugTrace(PLUGIN_ID);
		// This flag is separate from the plug-in's own flag, so the version can appear both in the
		// log and in the trace.
		if (!hasLoggedPluginInfo) {
			Version v = FrameworkUtil.getBundle(LoggerDebugOptionsListener.class).getVersion();
			String vStr = String.format("Bundle-Version: %d.%d.%d.%s", v.getMajor(),
					v.getMinor(), v.getMicro(), v.getQualifier());
			logger.getTrace().trace(Logger.TRACE, vStr);
			hasLoggedPluginInfo = true;
		}
	}
}
