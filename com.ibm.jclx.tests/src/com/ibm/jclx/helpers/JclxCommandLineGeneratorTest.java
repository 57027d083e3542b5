/*
 * Checks the command line that JclxCommandLineGenerator builds from a preference node for an MVS
 * target, and how ZosFile turns a workspace path or a member resource into DSN(MEMBER) form.
 */
package com.ibm.jclx.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.jclx.Zos1;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;

class JclxCommandLineGeneratorTest {

	/**
	 * Element 0 of the result is the shell command and element 1 its eyecatcher, as the asserts
	 * below rely on.
	 */
	private static String[] commandLine(IEclipsePreferences prefs, String target) throws Exception {
		return new JclxCommandLineGenerator(prefs, Zos1.cmdSystem(), JclxCommandLineGenerator.PathType.MVS, target).getCommandLine();
	}

	@Test
	void commandLineNeedsAPathEscapesDollarsAndTakesTheLanguageFromTheNlsFile() throws Exception {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.jclx.tests");
		// Clearing the node removes PATH_ZOS1, and without it the generator throws instead of
		// building a line.
		prefs.clear();
		assertThrows(IJclExpertCommand.JclExpertCommandException.class, () -> commandLine(prefs, "A.B(C)"));

		prefs.put("PATH_ZOS1", "/opt/jclx");
		String[] english = commandLine(prefs, "A.B(C$D)");
		// The dollar in the member comes out as \$ inside the quoted //'A.B(C$D)' name, after the
		// path, the ENU code and english.txt.
		assertTrue(english[0].endsWith("f /opt/jclx ENU english.txt \"//'A.B(C\\$D)'\"; "), english[0]);
		// The eyecatcher starts with CXP- and never appears inside the command text.
		assertTrue(english[1].startsWith("CXP-") && !english[0].contains(english[1]));

		// Setting NLS_PATH to a Japanese file switches the language code to JPN.
		prefs.put("NLS_PATH", "japanese.txt");
		assertTrue(commandLine(prefs, "A.B(C)")[0].contains(" JPN japanese.txt "));
	}

	@Test
	void zosFileIsTheMemberOfTheDataSetFolder() {
		// A workspace path and a member resource give the same form; a .jcl extension is dropped,
		// and a member without one is taken as it stands.
		assertEquals("USER.JCL(MEM)", new ZosFile(new Path("/RemoteSystemsTempFiles/ZOS1/MVS/USER.JCL/MEM.jcl")).toString());
		assertEquals("USER.JCL(MEM)", new ZosFile(new MVSFileResource(new ZOSResource(null, new File("/x/USER.JCL/MEM.jcl")))).toString());
		assertEquals("USER.JCL(MEM)", new ZosFile(new MVSFileResource(new ZOSResource(null, new File("/x/USER.JCL/MEM")))).toString());
	}
}
