/*
 * Formats and logs localized messages for one LoggerType. The constructor takes that type's
 * Properties from PropertiesLoader. The getMessage and info/warning/severe methods look up a
 * message ID there, and mergeParts fills in numbered placeholders. When an ID is missing,
 * MessageIDDoesNotExist logs a report that it fetches through getMessage, so lookups can nest;
 * recursion_check bounds that nesting at depth two. Every instance writes to the same static
 * java.util.logging Logger.
 */
package com.ibm.jclx.properties;

import java.util.Properties;
import java.util.logging.Logger;

import com.ibm.jclx.properties.PropertiesLoader.LanguageType;
import com.ibm.jclx.properties.PropertiesLoader.LoggerType;

public class JLogger{
	
	private static Logger logger = Logger.getLogger("JCLX_LOGGER");
	private Properties m_props = null;
	private PropertiesLoader.LoggerType m_type;
	
	public JLogger(PropertiesLoader.LoggerType type){
		m_type = type;
		// The Properties reference is captured once here; PropertiesLoader reads each type's file
		// only on its first load for that type.
		m_props = PropertiesLoader.getInstance(type).getProperties(type);
	}
	
	/**
	 * Replaces every "{n}" with extras[n] in order, so "file {0} lacks {1}" with
	 * {"A.properties","K1"} gives "file A.properties lacks K1"; returns null for an unknown ID so
	 * the caller can report it.
	 */
	private String mergeParts(String messageID, String[] extras){
		String result = m_props.getProperty(messageID);
		if (result == null) {
			return null;
		}else{
			int curr = 0;
			for (String s : extras) {
				String curr_str = Integer.toString(curr);
				String as_key = "{" + curr_str + "}";
				result = result.replace(as_key, s);
				curr++;
			}
		}
		return result;	
	}
	
	// used to make sure we don't get into a loop with the JLogger class recursively calling itself
	private boolean recursionCheck(){
		// checks for just this method calling itself. If we go beyond 2 then we are geting into trouble
		if (recursion_check >= 2){
			// Two nested lookups are already in progress, so this logs a fixed text in the
			// selected language instead of fetching one, and refuses the lookup.
			LanguageType curr_lang = PropertiesLoader.getInstance(m_type).getLanguage();
			if (curr_lang == LanguageType.EN){
				logger.severe("Your messages file have key messages missing, all logging will not work");
			}else if(curr_lang == LanguageType.JP){
				logger.severe("\u00e3\u201a\u00a8\u00e3\u0192\u00a9\u00e3\u0192\u00bc\u00e3\u20ac\u201a \u00e9\u2021\ufffd\u00e8\u00a6\ufffd\u00e3\ufffd\u00aa\u00e3\u0192\u00a1\u00e3\u0192\u0192\u00e3\u201a\u00bb\u00e3\u0192\u00bc\u00e3\u201a\u00b8\u00e3\ufffd\u0152\u00e3\ufffd\u201a\u00e3\u201a\u0160\u00e3\ufffd\u00be\u00e3\ufffd\u203a\u00e3\u201a\u201c\u00e3\u20ac\u201a \u00e3\u0192\u00a1\u00e3\u0192\u0192\u00e3\u201a\u00bb\u00e3\u0192\u00bc\u00e3\u201a\u00b8\u00e3\u0192\u2022\u00e3\u201a\u00a1\u00e3\u201a\u00a4\u00e3\u0192\u00ab\u00e3\u201a\u2019\u00e7\u00a2\u00ba\u00e8\u00aa\ufffd\u00e3\ufffd\u2014\u00e3\ufffd\u00a6\u00e3\ufffd\ufffd\u00e3\ufffd\u00a0\u00e3\ufffd\u2022\u00e3\ufffd\u201e\u00e3\u20ac\u201a \u00e3\u0192\u00ad\u00e3\u201a\u00ae\u00e3\u0192\u00b3\u00e3\u201a\u00b0\u00e3\ufffd\u00af\u00e5\u00a4\u00b1\u00e6\u2022\u2014\u00e3\ufffd\u2014\u00e3\ufffd\u00be\u00e3\ufffd\u2122\u00e3\u20ac\u201a");
			}
			return false;
		}else{
			// Marks one more nesting level; each getMessage puts the count back to 0 before it
			// returns a value.
			recursion_check++;
		}
		return true;
	}
	
	
	/**
	 * Per-instance nesting depth shared by both getMessage overloads; it is 0 when no lookup is in
	 * progress.
	 */
	private int recursion_check = 0;
	
	public String getMessage(String messageID){
		if (!recursionCheck()){
			return null;
		}
		
		String result = m_props.getProperty(messageID);
		if (result == null){
			MessageIDDoesNotExist(messageID);
			// Reset after reporting, so the next unrelated lookup starts at depth zero.
			recursion_check = 0;
			return null;
		}else{
			recursion_check = 0;
			return result;
		}
	}
	
	/**
	 * Fetches the type's own missing-key message, CXPI0036 or JCLXM0011, filled with the current
	 * language's file name and the ID. That nested getMessage is the call recursion_check limits.
	 */
	private void MessageIDDoesNotExist(String messageID) {
		LanguageType curr_lang = PropertiesLoader.getInstance(m_type).getLanguage();
		if(m_type == LoggerType.CXPI){
			if (curr_lang == LanguageType.EN){
				logger.severe(getMessage("CXPI0036", new String[] {PropertiesLoader.CXPI_FILE_EN, messageID}));
			}else if(curr_lang == LanguageType.JP){
				logger.severe(getMessage("CXPI0036", new String[] {PropertiesLoader.CXPI_FILE_JP, messageID}));
			}
		}else if(m_type == LoggerType.JCLXM){
			if (curr_lang == LanguageType.EN){
				logger.severe(getMessage("JCLXM0011", new String[] {PropertiesLoader.JCLXM_FILE_EN, messageID}));
			}else if(curr_lang == LanguageType.JP){
				logger.severe(getMessage("JCLXM0011", new String[] {PropertiesLoader.JCLXM_FILE_JP, messageID}));
			}
		}
	}

	public String getMessage(String messageID, String[] extras) {
		if (!recursionCheck()){
			return null;
		}
		String message = mergeParts(messageID, extras);
		if(message == null){
			MessageIDDoesNotExist(messageID);
			recursion_check = 0;
			return null;
		}else{
			recursion_check = 0;
			return message;
		}
	}
	
	/**
	 * The single-argument log methods skip recursionCheck, so their missing-ID report starts
	 * counting from 0.
	 */
	public void info(String messageID){
		String result = m_props.getProperty(messageID);
		if(result == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.info(result);
		}
	}
	
	public void warning(String messageID){
		String result = m_props.getProperty(messageID);
		if(result == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.warning(result);
		}
	}
	
	public void severe(String messageID){
		String result = m_props.getProperty(messageID);
		if(result == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.severe(result);
		}
	}
	
	/**
	 * Same as info(String) except that placeholders are filled by mergeParts first.
	 */
	public void info(String messageID, String[] extras){
		String message = mergeParts(messageID, extras);
		if(message == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.info(message);
		}
		
	}
	
	public void warning(String messageID, String[] extras){
		String message = mergeParts(messageID, extras);
		if(message == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.warning(message);
		}
	}
	
	public void severe(String messageID, String[] extras){
		String message = mergeParts(messageID, extras);
		if(message == null){
			MessageIDDoesNotExist(messageID);
		}else{
			logger.severe(message);
		}
	}
}
