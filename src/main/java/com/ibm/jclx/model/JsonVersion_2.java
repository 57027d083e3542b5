package com.ibm.jclx.model;

/**
 * The JSON version 2 object is part of the current build schema
 */
public final class JsonVersion_2 {
	/**
	 * The version is an object carrying product name, product version and schema version.
	 */
	public VersionObject version = null;

	public final class VersionObject {
		public String productName = null;
		public String productVersion = null;
		public String schemaVersion = null;
	}
}
