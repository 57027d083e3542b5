package com.ibm.jclx.helpers;

import com.google.gson.JsonSyntaxException;
import com.ibm.ftt.resources.core.impl.RemoteMarkerManager;
import com.ibm.jclx.JclExpertMessages;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.Response;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.texteditor.MarkerUtilities;

/** Remote command and marker helpers
 * <p>
 * 		Functions that require remote command
 * 	 IO exist in this class.
 */
public class JclxCommon {
	
	//  Set class level logger
	private static final Logger logger = Logger.getLogger(JclxCommon.class);
	//  Logging extra trace for marker code
	public static final String TRACE_MARKER = "/trace/marker";
	
	
	/**  Navigate to the Preferences
	 * 
	 */
	public static void navigateToPreferences() {
		
		@SuppressWarnings("restriction")
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// Must run on the UI thread. The page id is both the page to select and the only entry in
		// the display filter, so only the JCL Expert preference page is shown.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, "com.ibm.jclx.preferences.JclxPreferences", 
				new String[] { "com.ibm.jclx.preferences.JclxPreferences" }, null);
		dialog.open();
	}

	
	/**  Retrieve command operations result with JSON
	 * @param op - operation to retrieve result from
	 * @param eyecatcher - eyecatcher add to output to 
	 * @return - JSON control / cxp json
	 */
	public static String getCxpResult(SimpleCommandOperation op, String eyecatcher) {
		
		// Trace to log
		logger.getTrace().traceEntry(Logger.TRACE);
		
		//  Create initial string to read into
		String line;
		// Lines are appended with no separator, so an eyecatcher or JSON body split across output
		// lines is joined back together.
		StringBuilder capture = new StringBuilder();

		// Read the lines from the output stream of the remote command
		// adding them to the initial builder
		line = op.readLine(true);
		// Reads until readLine returns null. The whole output is buffered before any matching is
		// done.
		while (line != null) {
			
			// Build
			capture.append(line);
			
			// Read again
			line = op.readLine(true);
		}
		
		// Build up the regex for capture group e name
		Pattern re = Pattern.compile("".concat(
				MessageFormat.format(".*(?<eyecatcher>{0})", eyecatcher))
				.concat("(?<json>.*)")
				.concat("\\k<eyecatcher>.*")
				, Pattern.DOTALL);
		
		//  Attempt to full through a regex from the capture
		String result = ""; 
		// The eyecatcher goes into the regex unquoted, so any metacharacters in it act as regex.
		// The greedy leading .* picks the last eyecatcher pair, e.g. "x@@{"a":1}@@y" with "@@"
		// gives {"a":1}.
		try {
			
			// Execute
			Matcher m = re.matcher(capture.toString());
			m.lookingAt();
	        // When lookingAt found no match, group throws IllegalStateException. That is caught
	        // below and result stays "".
	        result = m.group("json");
	        logger.getTrace().trace(Logger.TRACE, "JSON Result received: ".concat(result));
			
		} catch (IllegalStateException e) {
			// Result not found by regex.. trace
			logger.getTrace().trace(Logger.TRACE, "JSON Result not found, pattern: ".concat(
					re.pattern()).concat(" response: ").concat(capture.toString()));
		}
		
		logger.getTrace().traceExit(Logger.TRACE);
		// Never null: "" when the eyecatcher pair is missing, otherwise the text between the pair.
		return result;
	}
	
	/** Format for Eclipse URI - shorthand Eclipse style
	 * @param filePath - file path in default "slash" notation
	 * @return
	 */
	public static String formatForEclipse(String filePath) {
		
		// e.g. "USER.JCL(MYJOB)" becomes "USER.JCL/MYJOB.jcl". Every parenthesis is replaced, not
		// only the first pair.
		return(filePath.replace("(", "/").replace(")", ".jcl"));	
	}
	
	//-----------------------------------------------------------------------//
	/**  Execute a standard remote command to the provided server
	 * @param cmd_system - servert to run remote command
	 * @param command - command to execute remotely
	 * @return - JSON command result
	 */
	public static String executeRemoteCommand(IRemoteCmdSubSystem cmd_system, String[] command) {

		// Start Tracer Eclipse interface and Logger backend
		logger.getTrace().traceEntry(Logger.TRACE);
		
		//  Operation and variables
		String result;
		RemoteFile file_context = null;
		SimpleCommandOperation op = new SimpleCommandOperation(cmd_system, file_context, true);
		
		//  Execute it right away for result
		try {
			// command[0] is the command line and command[1] the eyecatcher, so the array needs at
			// least two entries.
			op.runCommand(command[0], true);

		} catch (Exception e) {

			// Catch and return
			String msg = JclExpertMessages.message_jclxRunError;
			logger.error(msg, e);
			logger.getTrace().trace(Logger.TRACE, msg.concat(" exception: ").concat(e.toString()));
			logger.getTrace().traceExit(Logger.TRACE);
			// null means the command could not be run. "" from getCxpResult means it ran but no
			// JSON was found.
			return null;
		}

		//  Now get the result 
		result = getCxpResult(op, command[1]);
		logger.getTrace().trace(Logger.TRACE, "Result JSON: ".concat((result != null ? result : "null")));
		
		// End Tracer Eclipse interface and Logger backend
		logger.getTrace().traceExit(Logger.TRACE);
		
		// Return the result as-is
		return result;
	}
	
	//------------------------------------------------------------------//
	//
	// Diagnose Command 
	//
	//-----------------------------------------------------------------//
	/**  Execute a diagnose remote command to the provided server
	 * @param cmd_system - servert to run remote command
	 * @param command - command to execute remotely
	 * @return - full command output, one line per output line
	 */
	public static String executeRemoteDiagCommand(IRemoteCmdSubSystem cmd_system, String[] command) {

		// Start Tracer Eclipse interface and Logger backend
		logger.getTrace().traceEntry(Logger.TRACE);

		//  Operation and variables
		String result;
		RemoteFile file_context = null;
		SimpleCommandOperation op = new SimpleCommandOperation(cmd_system, file_context, true);
		
		//  Execute it right away for result
		try {
			// Only command[0] is used here. No eyecatcher is needed, because the output is
			// returned whole.
			op.runCommand(command[0], true);
			// Assigned only once the command has run; the failure path returns before the read
			// loop.
			result = "";

		} catch (Exception e) {

			// Catch and return
			final String msg = JclExpertMessages.message_jclxRunError;
			logger.error(msg, e);
			logger.getTrace().trace(Logger.TRACE, msg.concat(" exception: ").concat(e.toString()));
			logger.getTrace().traceExit(Logger.TRACE);
			return null;
		}
		
		//  Read output line by line
		while (true) {

			//  Read line and seee if new
			String line = op.readLine(true);
			// Each line gets a trailing newline. A command with no output gives "".
			if (line == null) {
				break;

			} else {
				// Add the line to the response
				result = result.concat(line).concat("\n");
			}
		}
		
		//  Set return value and return
		logger.getTrace().trace(Logger.TRACE, "Diag result: ".concat((result != null ? result : "null")));
		logger.getTrace().traceExit(Logger.TRACE);
		
		// Return the diagnose result retrieved
		return result;
	}

	//------------------------------------------------------------------//
	//
	//   Everything JSON that follows
	//
	//-----------------------------------------------------------------//

	/**  Process JCL Expert result with JSON
	 * @param json_result_raw - jcl expert raw response
	 * @param current_file - this is the pointer to the current file
	 * @param filePath - fully qualifiled JCL location
	 * @param connectionName - connection (host) name the markers belong to
	 */
	public void processJSONResult(String json_result_raw, IFile current_file, String filePath, String connectionName)
			throws IJclExpertCommand.JclExpertCommandException, Exception {
		
		// Trace to log
		logger.getTrace().traceEntry(Logger.TRACE);
		
		// Check for "{" in the first 3 bytes
		if (json_result_raw == null || json_result_raw.length() < 4 || !json_result_raw.substring(0, 3).contains("{")) {
			
			// Reached for null, for fewer than 4 chars, or with no { in the first 3 chars. e.g. "
			// {}" passes, "\n\n\n{}" fails.
			if (json_result_raw == null) {
				logger.getTrace().trace(Logger.TRACE, "Command failed or did not produce any JSON output. Null output");
				
			} else {
				// Shows at most the first 4 characters of the output.
				logger.getTrace().trace(Logger.TRACE, new StringBuilder("Command failed or did not produce any JSON output. ")
						.append("No { found in first chars '").append(json_result_raw.substring(
								0, (json_result_raw.length() < 4 ? json_result_raw.length() : 4)).concat("'")).toString());
			}
			
			throw new IJclExpertCommand.JclExpertCommandException("Command failed or did not produce any JSON output");			
		}
		
		try {
			// An unsupported schema raises JsonSchemaUnsupportedException, which passes through
			// without the logging below. On any throw the exit trace is not written.
			Response response = ResponseFactory.build(json_result_raw);
			syntaxMessages(response, current_file, filePath, connectionName);
			
		} catch (JsonSyntaxException e) {
			
			// Catch and flag exception
			logger.error("Json syntax exception processing ".concat(json_result_raw), e);
			logger.getTrace().trace(Logger.TRACE, "Json syntax exception processing '".concat(json_result_raw).concat("'"), e);
			throw e;
		}
		
		// Leave
		logger.getTrace().traceExit(Logger.TRACE);
	}
	
	//-----------------------------------------------------------------------//
	/** Set JCL specific markers to the editor from the parsed response.
	 * 		Input this time is purely for the JCL Expert Message severity
	 * 		evaluations.
	 * @param response - contains messages for user notification as it relates to the JCL Input
	 */
	private void syntaxMessages(Response response, IFile currentFile, String filePath, String connectionName) throws Exception {

		// Trace to log
		logger.getTrace().traceEntry(Logger.TRACE);

		// Possible Message Types and their map values
		Map <Response.MessageType,Integer> severityMap = Map.of (
			Response.MessageType.ERROR, IMarker.SEVERITY_ERROR,
			Response.MessageType.WARNING, IMarker.SEVERITY_WARNING,
			Response.MessageType.INFO, IMarker.SEVERITY_INFO);

		// Streams of markers
		List<Map<String, Object>> markers = new ArrayList<>();

		// Iterate through and build up a map. user id and source file 
		//	are not yet used.
		for (Response.Annotation ann: response.annotations) {
		
			// Get offsets for line
			Offset offset = this.getOffsets(currentFile, ann.lineNumber);

			// Only add markers for lines that exist in the file
			if (ann.lineNumber <= offset.num_lines_file) {
			
				// Create the map using the localFile as the target
				Map<String, Object> map = this.createMarker(currentFile, ann.messageId, "stub",
						connectionName, ann.lineNumber, ann.message, severityMap.getOrDefault(ann.type, IMarker.SEVERITY_INFO), filePath, 
						filePath, offset);
			
				// Add to the list
				markers.add(map);
			}
		}

		// Markers for the product messages
		markers.addAll(
				response.productMessages.stream()
					.map(x -> 
						this.createMarker(currentFile, x.messageId, 
								"stub", 
								connectionName,
								Response.DEFAULT_LINE_NUMBER, 
								x.message, 
								severityMap.getOrDefault(x.type, IMarker.SEVERITY_INFO), 
								filePath, 
								filePath, 
								this.getOffsets(currentFile, Response.DEFAULT_LINE_NUMBER)))
					.collect(Collectors.toList()));

		// Write the markers and move next
		MarkerHandler markerMaker = new MarkerHandler();
		// Annotations whose line is past the end of the file were skipped. Product messages sit on
		// line 1. Unmapped types get IMarker.SEVERITY_INFO. Building the handler
		// first removes the markers from the previous write, once a first handler exists.
		markerMaker.writeMarkers(markers, connectionName, filePath);

		logger.getTrace().traceExit(Logger.TRACE);
	}
	
	/**  Create a marker
	 * 
	 * @param localFile
	 * @param id
	 * @param userId
	 * @param hostName
	 * @param line
	 * @param message
	 * @param severity
	 * @param callerFileName - file that initiated the action
	 * @param calleeFileName - action file created as a result of the caller (can be the same)
	 * @param offset - offsets for character start / stop
	 * @return - Map containing marker parameters
	 */
	private Map<String, Object> createMarker(IFile localFile, String id, String userId, String hostName, int line, String message,
			int severity, String callerFileName, String calleeFileName, Offset offset) {

		// Be nice to auto marker processes out there
		logger.getTrace().traceEntry(TRACE_MARKER);

		// New map
		Map<String, Object> attributes = new HashMap<>();
		
		// Fill the map with our data
		attributes.put("id", id);
		// MarkerHandler reads "userID", "hostName" and "sourceFileName" back by these exact keys,
		// so renaming one means changing both.
		attributes.put("userID", userId);
		// MarkerUtilities stores these under "charStart", "charEnd" and "lineNumber".
		// MarkerHandler.openFileForMarker unboxes all three, so they must always be set.
		MarkerUtilities.setCharStart(attributes, offset.charStart);
		MarkerUtilities.setCharEnd(attributes, offset.charEnd);
		MarkerUtilities.setLineNumber(attributes, line);
		MarkerUtilities.setMessage(attributes, message);
		attributes.put(IMarker.SEVERITY, severity);
		attributes.put("hostName", hostName);
		attributes.put("actionFileName", calleeFileName);
	
		// Store whatever the source file name is in the marker.
		attributes.put("sourceFileName", callerFileName);
		
		//  Manually add the local file to the marker
		RemoteMarkerManager.INSTANCE.setLocalFile(attributes, localFile);
		
		// Manually enter the resolver id
		attributes.put("markerResolverID", "com.ibm.ftt.resources.zos.markers.zosremotemarkerresolver"); 
		// Creation time as epoch milliseconds, stored as a string.
		attributes.put("date", String.valueOf(new Date().getTime()));
	

		// Leave the marker trace and return it
		logger.getTrace().traceExit(TRACE_MARKER);
		
		// Create the marker return it
		return attributes;
	}
	
	//-----------------------------------------------------------------------//
	/** Compute the character offsets of the given line (1-based),
	 * 		skipping leading blanks and tabs.
	 */
	@SuppressWarnings("unused")
	private Offset getOffsets(IFile iFile, int iLine) {

		// Getting offsets, where to start and top both beg and end
		logger.getTrace().traceEntry(TRACE_MARKER);

		// Need document for position
		ITextFileBufferManager iTextFileBufferManager = FileBuffers.getTextFileBufferManager();
		ITextFileBuffer iTextFileBuffer = null;
		IDocument iDoc = null;

		try {
			iTextFileBufferManager.connect(iFile.getFullPath(), 
				LocationKind.IFILE, new NullProgressMonitor());
			iTextFileBuffer = iTextFileBufferManager.
				getTextFileBuffer(iFile.getFullPath(), LocationKind.IFILE);
			iDoc = iTextFileBuffer.getDocument();
			iTextFileBufferManager.disconnect(iFile.getFullPath(), 
				LocationKind.IFILE, new NullProgressMonitor());
			
		} catch (Exception e) {
			// Log the file location error and move on
			logger.getTrace().trace(Logger.TRACE, "Exception occurred in getOffsets text buffer, continuing...", e);
		}

		// Offsets to line
		int start = 0, end = 0;		
		// iLine is 1-based and IDocument lines are 0-based, hence iLine-1.
		try {

			//  Get the offsets
			start = iDoc.getLineOffset(iLine-1);
			// end holds a length, not a position. getLineLength counts the line delimiter as well.
			end   = iDoc.getLineLength(iLine-1);

			// Check if we have beginning space or tab
			while(iDoc.getChar(start) == ' ' || iDoc.getChar(start) == '\t') {
				// Each skipped blank moves start right and shortens the length. e.g. "  //JOB\n"
				// at offset 100: start 102, end 6, charEnd 108.
				start++;
				end--;
			}

		} catch (BadLocationException | NullPointerException e) {
			// Log error and move on
			logger.warn(MessageFormat.format(
				"Number of lines: {0} tried: {1}", (iDoc != null ? iDoc.getNumberOfLines() : 0), iLine-1));
			// Offsets keep what they held at the failure, 0 and 0 when the line lookup itself
			// failed.
			logger.getTrace().trace(Logger.TRACE, "Exception occurred in getOffsets line location, continuing...", e);
		}

		// Offsets to return
		Offset offset = new Offset();
		offset.charStart = start;
		// Exclusive end offset, so it includes the line delimiter.
		offset.charEnd   = start + end;
		// syntaxMessages compares annotation line numbers against this count to drop lines beyond
		// the file; 0 when there is no document.
		offset.num_lines_file = (iDoc != null ? iDoc.getNumberOfLines() : 0);

		// Return object
		logger.getTrace().traceExit(TRACE_MARKER, offset);
		return offset;
	}

	//-----------------------------------------------------------------------//
	/** Private class to help number our offsets
	 */
	private class Offset {

		// Variables
		public int charStart;
		/**
		 * Exclusive; start plus the line length after leading blanks.
		 */
		public int charEnd;
		/**
		 * Total lines in the document, used to filter annotations.
		 */
		public int num_lines_file;
	}
}
