package com.ibm.jclx.model;

/**
 * An exception extending the behaviour of {@link Exception}
 */
public class ResponseException extends Exception {
	
	/**
	 * This is a checked exception, so lambdas calling valueOfLabel need rethrowConsumer.
	 */
	public ResponseException() {
	}
	
	public ResponseException(String message) {
		super(message);
	}

}
