/*
 * Checked exception ResponseFactory throws for a schema version it cannot parse.
 */
package com.ibm.jclx.helpers;

public class JsonSchemaUnsupportedException extends Exception {

	public JsonSchemaUnsupportedException() {

	}
	
	public JsonSchemaUnsupportedException(String message) {
		super(message);
	}	

}
