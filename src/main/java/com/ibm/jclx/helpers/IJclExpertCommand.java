/*
 * Command contract with one run method, plus the checked exception commands raise.
 */
package com.ibm.jclx.helpers;

public interface IJclExpertCommand {
	public void run();

	class JclExpertCommandException extends java.lang.Exception {
		public JclExpertCommandException() {
			super();
		}

		public JclExpertCommandException(final String message) {
			super(message);
		}
	}
}
