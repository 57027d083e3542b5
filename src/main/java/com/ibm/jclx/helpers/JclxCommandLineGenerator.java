package com.ibm.jclx.helpers;

import com.ibm.jclx.Logger;
import com.ibm.jclx.preferences.JclxPreferences;

import java.text.MessageFormat;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

public class JclxCommandLineGenerator {
	public enum PathType {
		MVS,
	}

	private final Logger logger = Logger.getLogger(getClass());
	private final IEclipsePreferences preferences;
	private final IRemoteCmdSubSystem cmdSystem;
	private final PathType type;
	private final String target;

	public JclxCommandLineGenerator(final IEclipsePreferences preferences, final IRemoteCmdSubSystem cmdSystem,
			final PathType type, final String target) {
		this.preferences = preferences;
		this.cmdSystem = cmdSystem;
		this.type = type;
		this.target = target;
	}

	/**
	 * Returns the shell script at index 0 and at index 1 the marker "CXP-" plus a random UUID,
	 * which the script prints before and after the JSON.
	 */
	public String[] getCommandLine() throws IJclExpertCommand.JclExpertCommandException {
		logger.getTrace().traceEntry(Logger.TRACE);

		String formattedPath = null;
		switch (type) {
		case MVS:
			formattedPath = getMvsTargetOption();
			break;
		default:
			break;
		}

		// escape `$' for the shell
		if (formattedPath != null) {
			formattedPath = formattedPath.replace("$", "\\$");
		}

		// maps the NLS file name to the language code passed with -L
		Map<String, String> nlsShortForm = Map.of(
				"english.txt", "ENU",
				"japanese.txt", "JPN"
			);

		// The marker is echoed as two adjacent quoted pieces, "CXP-" and the rest, so the shell
		// prints it joined while the script text never holds it whole. In MessageFormat, '{' gives
		// a literal brace.
		String[] cmd_with_eyecatcher = new String[2];
		cmd_with_eyecatcher[1] = "CXP-".concat(UUID.randomUUID().toString());
		// For an NLS file other than english.txt or japanese.txt, the map returns null and
		// MessageFormat passes "null" to -L, so only the JCLX_NLS retry can succeed.
		cmd_with_eyecatcher[0] = ""
				.concat(MessageFormat.format("e() '{' echo \"{0}\"\"{1}\"; '}'; ", cmd_with_eyecatcher[1].substring(0, 4),
						cmd_with_eyecatcher[1].substring(4)))

				// macro, accepts 4 parameters:
				// 1. path to JCLX home,
				// 2. ENU or JPN
				// 3. NLS file name
				// 4. target path
				//
				// stderr is redirected to /dev/null so it doesn't pollute the JSON output
				.concat("f() {").concat(
						" J=$(CXP_HOME=$1 $1/bin/jclx -o json -L $2 $4 2>/dev/null);")

				// if the output starts with "{", print it between eyecatchers and return success
				.concat(" [[ $(echo $J | cut -c 1) = \"{\" ]] && e && echo \"$J\" && e && return 0;")

				// run jclx again with JCLX_NLS pointing to the NLS file
				.concat(" J=$(JCLX_NLS=$1/nls/$3 $1/bin/jclx -o json $4 2>/dev/null);")

				// if the output starts with "{", print it between eyecatchers and return success
				.concat(" [[ $(echo $J | cut -c 1) = \"{\" ]] && e && echo \"$J\" && e && return 0;")


				// report error
				.concat(" return 1;")
				.concat(" }; ")

				.concat(MessageFormat.format("f {0} {1} {2} {3}; ",
						getJclxPath(),
						nlsShortForm.get(getNlsOption()),
						getNlsOption(),
						formattedPath))
		;

		logger.getTrace().trace(Logger.TRACE, "Command to be issued: ".concat(cmd_with_eyecatcher[0]));
		logger.getTrace().traceExit(Logger.TRACE);

		return cmd_with_eyecatcher;
	}

	/**
	 * Lists the jclx binaries, NLS files and ini files between two markers. Index 1 holds the bare
	 * UUID, while the printed markers have the "CXP-" prefix.
	 */
	public String[] getDiagCommandLine() throws IJclExpertCommand.JclExpertCommandException {
		logger.getTrace().traceEntry(Logger.TRACE);
		String[] cmd_uuid = new String[2];
		cmd_uuid[1] = UUID.randomUUID().toString();
		cmd_uuid[0] = ""
				.concat(MessageFormat.format("echo \"CXP-\"\"{0}\"; ", cmd_uuid[1]))
				.concat(MessageFormat.format("ls -lR {0}/bin/jclx* {0}/nls/*.txt {0}/*.ini; ", getJclxPath()))
				.concat(MessageFormat.format("echo \"CXP-\"\"{0}\"; ", cmd_uuid[1]))
		;
		logger.getTrace().trace(Logger.TRACE, "Command to be issued: ".concat(cmd_uuid[0]));
		logger.getTrace().traceExit(Logger.TRACE);
		return cmd_uuid;
	}

	public String getJclxPath() throws IJclExpertCommand.JclExpertCommandException {
		logger.getTrace().traceEntry(Logger.TRACE);
		String path = preferences.get(JclxPreferences.prefConnectionPath(cmdSystem), "");
		// An unset preference reads as "" and is rejected the same way as an empty one.
		if (path.equals("")) {
			throw new IJclExpertCommand.JclExpertCommandException();
		}
		logger.getTrace().traceExit(Logger.TRACE);
		return path;
	}
	
	private String getNlsOption() {
		// Uses english.txt when NLS_PATH is not set.
		return preferences.get("NLS_PATH", "english.txt");
	}

	private String getMvsTargetOption() {
		// Doubled single quotes give one literal quote, so target A.B(C) becomes "//'A.B(C)'".
		return MessageFormat.format("\"//''{0}''\"", target);
	}
}
