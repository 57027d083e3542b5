package com.ibm.jclx;

import com.ibm.jclx.helpers.RSEServerTools;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Display;

/**
 * The stand-in z/OS connection ZOS1 that the test runtime is given, and what the job tests share.
 */
public final class Zos1 {

	public static final String MARKER_TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker";

	private Zos1() {
	}

	public static Host host() {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		return (Host) registry.getHost(registry.getActiveSystemProfiles()[0], "ZOS1");
	}

	public static IRemoteCmdSubSystem cmdSystem() {
		return RSEServerTools.getRSEServersMap().get("PATH_ZOS1");
	}

	/** The stand-in install folder of jclx, beside the connection's folder. */
	public static File installFolder() {
		return new File(host().getFolder().getParentFile(), "jclx");
	}

	public static void setInstallPath(String path) throws Exception {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.jclx.preferences.JclxPreferences");
		prefs.put("PATH_ZOS1", path);
		prefs.flush();
	}

	/** Runs the event loop until the file holds markers none of which were in old. */
	public static IMarker[] waitForNewMarkers(IFile file, IMarker[] old) throws Exception {
		Set<Long> oldIds = Arrays.stream(old).map(IMarker::getId).collect(Collectors.toSet());
		Display display = Display.getCurrent();
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			IMarker[] markers = file.exists() ? file.findMarkers(MARKER_TYPE, false, IResource.DEPTH_ZERO) : new IMarker[0];
			if (markers.length > 0 && Arrays.stream(markers).noneMatch(m -> oldIds.contains(m.getId()))) {
				return markers;
			}
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		throw new AssertionError("no new markers on " + file);
	}

	/** Line number to severity; the stand-in checker's findings on FINDINGS.jcl with its product message on line 1. */
	public static Map<Integer, Integer> severityByLine(IMarker[] markers) {
		return Arrays.stream(markers).collect(Collectors.toMap(m -> m.getAttribute(IMarker.LINE_NUMBER, -1),
				m -> m.getAttribute(IMarker.SEVERITY, -1)));
	}

	public static final Map<Integer, Integer> FINDINGS = Map.of(1, IMarker.SEVERITY_INFO, 3, IMarker.SEVERITY_WARNING,
			5, IMarker.SEVERITY_ERROR);
}
