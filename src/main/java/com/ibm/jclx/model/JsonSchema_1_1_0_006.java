/*
 * Gson target for the older output: a version string plus an array of errors, each able to give a
 * message id and display text.
 */
package com.ibm.jclx.model;

public final class JsonSchema_1_1_0_006 {
	/**
	 * Json message prefix for JCLX's messages
	 */
	private static final String MESSAGE_PREFIX = "CXPS";

	public String version = null;
	public ErrorJson[] errors = null;

	public final class ErrorJson {
		private int error_code = 0;
		private String message_id = null;
		private String message = null;

		public String type = null;
		public String file_name = null;
		public int line_number = 0;
		
		
		public String getMessageId() {
			if (message_id == null) {
				// Filled once, with the prefix, the error code padded to four digits, then the
				// type; code 12 with type E gives CXPS0012E.
				message_id  = String.format("%s%04d%s", MESSAGE_PREFIX, error_code, type);
			}
			return message_id;
		}
		
		public String getMessageText() {
			// messageId + space + message-text
			return String.format("%s %s", getMessageId(), message);
		}
	}
}
