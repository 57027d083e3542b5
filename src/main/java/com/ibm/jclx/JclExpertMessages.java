/*
 * Loads the plug-in's user-facing strings into public static fields through the Eclipse NLS
 * mechanism, which binds each field to the bundle key of the same name, and then re-decodes every
 * loaded value as UTF-8. Loading happens once, in the static initializer, when the class is first
 * used; reloadMessages can be called again to refresh all fields.
 */
package com.ibm.jclx;

import java.lang.reflect.Field;

import org.eclipse.osgi.util.NLS;

public final class JclExpertMessages extends NLS {
	
	/**
	 * Bundle base name handed to NLS. The loop in reloadMessages also visits this field, but
	 * setting a static final field fails, and the catch leaves it unchanged.
	 */
	private static final String BUNDLE_NAME = "com.ibm.jclx.JclExpertMessages";
	
	static {
		reloadMessages();
	}

	// Popup title messages
	public static String popup_title_success;
	public static String popup_title_error;
	
	
	// JclExpert Preferences Messages
	public static String preferences_introduction;
	public static String preferences_path_browse_button;
	public static String preferences_path_default_button;
	public static String preferences_path_dialog_title;
	public static String preferences_path_not_set;
	public static String preferences_path_default_label;
	public static String preferences_annotation_label;
	public static String preferences_annotation_english;
	public static String preferences_annotation_japanese;
	public static String preferences_connection_title;
	public static String preferences_connection_label;
	public static String preferences_path_label;
	public static String preferences_path_check_button;
	
	// Processing Messages
	public static String message_messageNotExist;
	public static String message_jclxDirPathOk;
	public static String message_jclxDirPathError;
	public static String message_jclxRunError;
	public static String message_jclxRulesParamError;
	public static String message_jsonProcessingError;
	public static String message_jsonUnsupportedJclxVersion;
	public static String message_openEditorError;
	public static String message_zosPathError;
	public static String message_zosServerNotFoundError;
	public static String message_zosSystemConnectionNotFound;

	private JclExpertMessages() {
		// cannot instantiate
	}
	
	public static void reloadMessages() {
		// NLS assigns each public static String field from the bundle, so every call converts
		// freshly loaded values instead of decoding already converted ones a second time.
		NLS.initializeMessages(BUNDLE_NAME, JclExpertMessages.class);
		// Re-decode each loaded message from ISO-8859-1 bytes as UTF-8
		Field[] fieldArray = JclExpertMessages.class.getDeclaredFields();
		int len = fieldArray.length;
		for (int i = 0; i < len; i++) {
			Field field = fieldArray[i];
			if (field.getType() == String.class) {
				if (!field.canAccess(null)) {
					field.setAccessible(true);
				}
				try {
					String rawValue = (String) field.get(null);
					field.set(null, new String(rawValue.getBytes("ISO-8859-1"), "UTF-8"));
				} catch (Exception e) {
					// Ignore all exceptions
				}
			}
		}
	}
}
