package com.ibm.jclx.properties;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Holds one singleton per LoggerType. Each one loads its properties file once, in the language
 * given by the user.language system property.
 */
public class PropertiesLoader {

	public enum LanguageType {EN, JP};
	public enum LoggerType {CXPI, JCLXM};
	
	private static PropertiesLoader m_instance_messages = null;
	private static PropertiesLoader m_instance_ui = null;
	
	private Properties props = null;
	private static Logger logger = Logger.getLogger("JCLX_LOGGER");
	
	// Location of the properties files inside the plugin
	private static final String JCLX_PLUGIN_RESOURCE_FILE = "platform:/plugin/com.ibm.jclx/resources/";
	
	// Static strings for the properties files. This allows all classes to have access (via String) to the CXPI and JCLXM properties files
	public static String CXPI_FILE_EN = "Messages.properties";
	public static String CXPI_FILE_JP = "MessagesJP.properties";
	public static String JCLXM_FILE_EN = "UI.properties";
	public static String JCLXM_FILE_JP = "UIJP.properties";
	
	private static LanguageType m_selected_lan;
	
	public boolean cxpi_loaded = false;
	public boolean jclxm_loaded = false;
	
	// Prevents any classes from calling this constructor (using the singleton on the getInstance call instead)
	private PropertiesLoader() {
	}
	
	// Static method to reference the list of PropertyLoader objects.
	// passes back the requested instance
	public static PropertiesLoader getInstance(LoggerType type){
		// Both instances are created on any call, whichever type was asked for.
		if (m_instance_messages == null) {
			m_instance_messages = new PropertiesLoader();
		}
		if (m_instance_ui == null){
			m_instance_ui = new PropertiesLoader();
		}
		
		try {
			// "ja" selects Japanese. Any other value selects English; a value other than "en" also
			// logs an error.
			String curr_lan = System.getProperty("user.language");
			if (curr_lan.equals("ja")){
				m_selected_lan = LanguageType.JP;
				logger.info("Using Japanese language. Edit Eclipse.ini and change -Duser.language=en if you would prefer english");
				if (type == LoggerType.CXPI){
					if(!m_instance_messages.cxpi_loaded){
						// The flag is set before loading, so after an IOException this file is not
						// tried again and props stays null.
						m_instance_messages.cxpi_loaded = true;
						loadFile(JCLX_PLUGIN_RESOURCE_FILE + CXPI_FILE_JP, type);
					}
				}else if(type == LoggerType.JCLXM){
					if (!m_instance_ui.jclxm_loaded){
						m_instance_ui.jclxm_loaded = true;
						loadFile(JCLX_PLUGIN_RESOURCE_FILE + JCLXM_FILE_JP, type);
					}
				}
			}else{
				if (!curr_lan.equals("en")){
					logger.severe("Unsupported language option selected, only supports en and ja, using en: " + curr_lan);
				}
				m_selected_lan = LanguageType.EN;
				if (type == LoggerType.CXPI){
					if(!m_instance_messages.cxpi_loaded){
						m_instance_messages.cxpi_loaded = true;
						loadFile(JCLX_PLUGIN_RESOURCE_FILE + CXPI_FILE_EN, type);
					}
				}else if (type == LoggerType.JCLXM){
					if (!m_instance_ui.jclxm_loaded){
						m_instance_ui.jclxm_loaded = true;
						loadFile(JCLX_PLUGIN_RESOURCE_FILE + JCLXM_FILE_EN, type);
					}
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(type == LoggerType.CXPI){
			return m_instance_messages;
		}else if(type == LoggerType.JCLXM){
			return m_instance_ui;
		}else{
			return null;
		}
	}
	
	public LanguageType getLanguage(){
		return m_selected_lan;
	}

	/**
	 * Reads the static instance for the given type, not this object's own props. The result is
	 * null until that type's file has loaded.
	 */
	public Properties getProperties(LoggerType type) {
		if(type == LoggerType.CXPI){
			return m_instance_messages.props;
		}else if(type == LoggerType.JCLXM){
			return m_instance_ui.props;
		}else{
			return null;
		}
		
	}
	

	private static void loadFile(String prop_file, LoggerType type) throws IOException {
		URL url_messages = new URL(prop_file);
		
		InputStream inputStream = url_messages.openConnection().getInputStream();
		Properties curr = null;
		if(type == LoggerType.CXPI){
			// A fresh Properties replaces the old one before reading, so keys never carry over
			// from an earlier file.
			m_instance_messages.props = new Properties();
			curr = m_instance_messages.props;
		}else if(type == LoggerType.JCLXM){
			m_instance_ui.props = new Properties();
			curr = m_instance_ui.props;
		}
		
		if (inputStream != null) {
			try {
				curr.load(inputStream);
			} finally {
				inputStream.close();
			}
		}else{
			logger.severe("Unable to load properties file, InputStream was null");
		}
	}

}
