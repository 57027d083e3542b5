package com.ibm.jclx.model;

/**
 * The JSON version 1 object is part of the deprecating build schema
 */
public final class JsonVersion_1 {
	/**
	 * The version here is a flat string, unlike the nested object in JsonVersion_2.
	 */
	public String version = null;
}
