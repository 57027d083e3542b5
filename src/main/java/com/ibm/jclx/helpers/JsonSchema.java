/*
 * Names each supported JSON schema version by its label string.
 */
package com.ibm.jclx.helpers;

/**
 * JSON Schema version
 * 
 */
public enum JsonSchema {
	INVALID("invalid"),
	S_1_1_0_006("1.1.0.006"),
	S_1_1_0_007("1.1.0.007"),
	S_1_2_0_000("1.2.0.000"),
	;
	
	public final String label;
	
	private JsonSchema(String label) {
		this.label = label;
	}
	
	public static JsonSchema valueOfLabel(String label) {
		for (JsonSchema s : values()) {
			if (s.label.equals(label)) {
				return s;
			}
		}
		// Any label that matches no constant, null included, gives INVALID instead of an
		// exception; toString returns the label.
		return INVALID;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
}
