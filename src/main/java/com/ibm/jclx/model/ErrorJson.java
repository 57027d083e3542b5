package com.ibm.jclx.model;

public final class ErrorJson {
	private int error_code = 0;
	private String message_id = null;
	public String message = null;
	public String type = null;
	public String file_name = null;
	public int line_number = 0;
	
	/**
	 * Dynamically generate message_id from error code value in JSon.
	 */
	public String getMessageId() {
		// Built once and cached: error_code 12 with type "E" gives "CXPS0012E".
		if (message_id == null)
			message_id = String.format("%s%04d%s", "CXPS", error_code, type);
		return message_id;
	}
	
	/**
	 * The full message text for reporting.
	 */
	public String getMessageText() {
		return String.format("%s %s", getMessageId(), message);
	}
}
