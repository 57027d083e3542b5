/*
 * Turns raw JCLX output into a Response using Gson and the 1.2.0_000 schema. It copies the first
 * result's input and annotations, now with statement numbers, plus every product message in the
 * top-level messages list. A parse failure or a type label other than I, W or E is logged with the
 * raw text and rethrown as an unchecked JsonSyntaxException.
 */
package com.ibm.jclx.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.JsonSchema_1_2_0_000;
import com.ibm.jclx.model.Response;
import com.ibm.jclx.model.ResponseException;

public class ResponseFromJson_1_2_0_000 extends AbstractResponseFromJson {
	private final Logger logger = Logger.getLogger(getClass());
	
	public ResponseFromJson_1_2_0_000(final String raw) {
		super(raw);
	}

	@Override
	Response build() {
		Response response = new Response();

		try {
			Gson gson = new Gson();
			JsonSchema_1_2_0_000 jsonData = gson.fromJson(raw, JsonSchema_1_2_0_000.class);
			// Only the first result is read. The product messages are read even when the results
			// list is empty.
			if (!jsonData.results.isEmpty()) {
				response.input = jsonData.results.get(0).input;

				// Line and statement numbers are Integer here, so a missing one reaches Annotation
				// as null and becomes 1 through its defaults.
				jsonData.results.get(0).annotations.stream().forEach(LambdaExceptionUtil.rethrowConsumer(ann -> 
					response.annotations.add(response.new Annotation(
						ann.messageId, 
						String.format("%s %s", ann.messageId, ann.message), 
						ann.type, 
						ann.location, 
						ann.lineNumber, 
						ann.statementNumber))));
			}

			// Labels are checked here too, so one bad product message type fails the whole build,
			// even when the annotations were fine.
			jsonData.messages.stream().forEach(LambdaExceptionUtil.rethrowConsumer(prodmsg -> 
				response.productMessages.add(response.new ProductMessage(
					prodmsg.messageId, 
					String.format("%s %s", prodmsg.messageId, prodmsg.message), 
					prodmsg.type))));
		} catch (JsonSyntaxException | ResponseException e) {
			logger.error("Json syntax exception processing: " + raw, e);
			throw new JsonSyntaxException(e.getMessage());
		}

		return response;
	}
}
