package com.ibm.jclx.helpers;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.jclx.Zos1;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.junit.jupiter.api.Test;

class JclxCommonTest {

	/**
	 * Runs the command on the ZOS1 command subsystem and reads its output with CXP-1 as the
	 * eyecatcher.
	 */
	private static String cxpResult(String command) throws Exception {
		SimpleCommandOperation op = new SimpleCommandOperation(Zos1.cmdSystem(), null, true);
		op.runCommand(command, true);
		return JclxCommon.getCxpResult(op, "CXP-1");
	}

	@Test
	void cxpResultIsTheTextBetweenTheEyecatchers() throws Exception {
		// The lines between the two CXP-1 lines are joined with no separator, so {"a": and 1}
		// become {"a":1}; the noise and trailer lines are dropped.
		assertEquals("{\"a\":1}", cxpResult("printf 'noise\\nCXP-1\\n{\"a\":\\n1}\\nCXP-1\\ntrailer\\n'"));
		// With no eyecatcher in the output the result is the empty string, not null or an
		// exception.
		assertEquals("", cxpResult("printf 'no eyecatchers\\n{}\\n'"));
	}

	@Test
	void outputWithoutABraceInItsFirstThreeCharactersIsRefused() {
		JclxCommon common = new JclxCommon();
		// Each of these inputs must raise JclExpertCommandException when processed with a null
		// file: null, a brace only after three newlines, a shell error and the bare {}.
		for (String output : new String[] { null, "{}", "\n\n\n{}", "jclx: not found" }) {
			assertThrows(IJclExpertCommand.JclExpertCommandException.class,
					() -> common.processJSONResult(output, null, "A.B/C.jcl", "ZOS1"));
		}
	}

	@Test
	void aFileWhoseBufferCannotBeConnectedIsStillProcessed() {
		// The project does not exist, so no document buffer can be connected to the file;
		// processing must still finish without an exception.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/NoSuchProject/USER.JCL/A.jcl"));
		assertDoesNotThrow(() -> new JclxCommon().processJSONResult("{\"version\":{\"schemaVersion\":\"1.2.0.000\"},"
				+ "\"results\":[{\"annotations\":[{\"messageId\":\"X1E\",\"message\":\"bad\",\"type\":\"E\",\"lineNumber\":2}]}],"
				+ "\"messages\":[{\"messageId\":\"X3I\",\"message\":\"2 lines\",\"type\":\"I\"}]}", file, "USER.JCL/A.jcl", "ZOS1"));
	}
}
