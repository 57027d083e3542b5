/*
 * Checks that loading a class through the plugin's bundle leaves the bundle active, with its
 * default instance and trace logger set and its version line written to the platform log.
 */
package com.ibm.jclx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class JclExpertPluginTest {

	@Test
	void loadingAClassStartsThePluginWithItsTraceAndVersionLine() throws Exception {
		Bundle bundle = Platform.getBundle(JclExpertPlugin.PLUGIN_ID);
		bundle.loadClass(JclExpert.class.getName());

		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(JclExpertPlugin.getDefault());
		assertNotNull(LoggerDebugOptionsListener.TRACELOG);
		// The whole platform log file is read, and only the version prefix up to its qualifier is
		// matched.
		assertTrue(Files.readString(Platform.getLogFileLocation().toFile().toPath()).contains("Bundle-Version: 1.0.0."));
	}
}
