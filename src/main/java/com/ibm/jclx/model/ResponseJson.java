/*
 * Top-level JSON response holding the version, error entries and summary counts.
 */
package com.ibm.jclx.model;

@SuppressWarnings("CanBeFinal")

public final class ResponseJson {
	public String version = null; // provided in Json Result
	public ErrorJson[] errors = null;
	public ResultJson results = null;
	
	public ResponseJson() {}
}
