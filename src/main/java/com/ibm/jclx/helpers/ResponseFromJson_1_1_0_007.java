/*
 * Turns the raw JCLX output kept by the base class into a Response. It reads the output with Gson
 * against the 1.1.0_007 schema and copies the first result's input and annotations plus the
 * top-level error. Parse failures and unknown message types are logged with the raw text and
 * rethrown as an unchecked JsonSyntaxException.
 */
package com.ibm.jclx.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.JsonSchema_1_1_0_007;
import com.ibm.jclx.model.Response;
import com.ibm.jclx.model.ResponseException;

public class ResponseFromJson_1_1_0_007 extends AbstractResponseFromJson {
	private final Logger logger = Logger.getLogger(getClass());
	
	public ResponseFromJson_1_1_0_007(final String raw) {
		super(raw);
	}

	@Override
	Response build() {
		Response response = new Response();

		try {
			Gson gson = new Gson();
			JsonSchema_1_1_0_007 jsonData = gson.fromJson(raw, JsonSchema_1_1_0_007.class);
			// Only the first result is read. With an empty results list the response keeps its
			// defaults, no input and no annotations, but still carries the error.
			if (!jsonData.results.isEmpty()) {
				response.input = jsonData.results.get(0).input;

				// A null statement number makes Annotation store DEFAULT_STATEMENT_NUMBER, 1.
				// lineNumber is an int in this schema, so an absent one arrives as 0.
				jsonData.results.get(0).annotations.stream().forEach(LambdaExceptionUtil.rethrowConsumer(ann -> 
					response.annotations.add(response.new Annotation(
						ann.messageId, 
						String.format("%s %s", ann.messageId, ann.message), 
						ann.type, 
						ann.location, 
						ann.lineNumber, 
						null))));
			}

			response.error = jsonData.error;
		} catch (JsonSyntaxException | ResponseException e) {
			logger.error("Json syntax exception processing: " + raw, e);
			throw new JsonSyntaxException(e.getMessage());
		}

		return response;
	}
}
