/*
 * Base for builders that turn a raw JSON string into a Response.
 */
package com.ibm.jclx.helpers;

import com.ibm.jclx.model.Response;

public abstract class AbstractResponseFromJson {
	protected final String raw;

	protected AbstractResponseFromJson(String raw) {
		this.raw = raw;
	}

	abstract Response build();
}
