/*
 * Acts as the bundle activator. On start it publishes itself as the shared instance returned by
 * getDefault, registers a debug-options listener under the plug-in ID so tracing can be
 * configured, and logs the bundle version once. On stop it clears the shared instance before the
 * superclass shuts down.
 */
package com.ibm.jclx;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The activator class controls the plug-in life cycle
 */
public class JclExpertPlugin extends AbstractUIPlugin {
	private final static Logger logger = Logger.getLogger(JclExpertPlugin.class);
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.jclx";

	// The shared instance
	public static JclExpertPlugin plugin;

	LoggerDebugOptionsListener ldoListener;

	/**
	 * This flag is static, so the version line is logged at most once per class load, even if the
	 * bundle starts again.
	 */
	public static boolean hasLoggedPluginInfo = false;
	
	public JclExpertPlugin() {
		// do nothing
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		JclExpertPlugin.plugin = this;

		ldoListener = new LoggerDebugOptionsListener(PLUGIN_ID);
		Dictionary<String, String> props = new Hashtable<String, String>(4);
		props.put(DebugOptions.LISTENER_SYMBOLICNAME, PLUGIN_ID);
		// Registering with the listener symbolic name property lets the debug options service call
		// optionsChanged, which fills the trace that Logger.getTrace returns.
		context.registerService(DebugOptionsListener.class.getName(), ldoListener, props);
		if (!hasLoggedPluginInfo) {
			Version v = context.getBundle().getVersion();
			String vStr = String.format("Bundle-Version: %d.%d.%d.%s", v.getMajor(),
					v.getMinor(), v.getMicro(), v.getQualifier());
			logger.info(vStr);
			hasLoggedPluginInfo = true;
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		logger.getTrace().traceEntry(Logger.TRACE);
		JclExpertPlugin.plugin = null;
		super.stop(context);
		logger.getTrace().traceExit(Logger.TRACE);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */ 
	public static JclExpertPlugin getDefault() {
		return JclExpertPlugin.plugin;
	}
}
