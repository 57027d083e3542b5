/*
 * Checks that PropertiesLoader picks Japanese for user.language ja and English for an unsupported
 * de, and restores the property afterwards.
 */
package com.ibm.jclx.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.jclx.properties.PropertiesLoader.LanguageType;
import com.ibm.jclx.properties.PropertiesLoader.LoggerType;

import org.junit.jupiter.api.Test;

class PropertiesLoaderTest {

	@Test
	void japaneseLocaleSelectsJapaneseAndAnUnsupportedOneEnglish() {
		String language = System.getProperty("user.language");
		try {
			System.setProperty("user.language", "ja");
			assertEquals(LanguageType.JP, PropertiesLoader.getInstance(LoggerType.CXPI).getLanguage());
			// getInstance is called again after the change and the language follows it, so the
			// choice is made from the property current at that call.
			System.setProperty("user.language", "de");
			assertEquals(LanguageType.EN, PropertiesLoader.getInstance(LoggerType.CXPI).getLanguage());
		} finally {
			System.setProperty("user.language", language);
		}
	}
}
