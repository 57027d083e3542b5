package com.ibm.jclx.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.JsonSchema_1_1_0_006;
import com.ibm.jclx.model.Response;
import com.ibm.jclx.model.ResponseException;

import java.util.Arrays;

/**
 * Creates a standard Response object from the JSON string data retrieved from
 * jclx command
 * 
 * JSON Schema version: 1.1.0.006
 * 
 *
 */
public class ResponseFromJson_1_1_0_006 extends AbstractResponseFromJson {

	private final Logger logger = Logger.getLogger(this.getClass());
	
	public ResponseFromJson_1_1_0_006(String raw) {
		super(raw);
	}
		
	@Override
	Response build() {
		Response response = new Response();
		
		try {
			Gson gson = new Gson();
			
			JsonSchema_1_1_0_006 jsonData = gson.fromJson(raw, JsonSchema_1_1_0_006.class);
			
			//
			// input
			//
			response.input = jsonData.errors.length == 0 ? "" : jsonData.errors[0].file_name;
			
			//
			// Extract each annotation
			//
			Arrays.asList(jsonData.errors).stream().forEach(
							LambdaExceptionUtil.rethrowConsumer(ann -> {
								response.annotations.add(response.new Annotation(
													ann.getMessageId(),
													ann.getMessageText(),
													ann.type,
													ann.file_name,
													ann.line_number,
													null));
							})
						);
		}
		catch(JsonSyntaxException | ResponseException e) {
			logger.error("Json syntax exception processing: ".concat(raw), e);
			// Both failures leave as JsonSyntaxException, the type JclxCommon.processJSONResult
			// catches, logs and rethrows.
			throw new JsonSyntaxException(e.getMessage());
		}
					
		return response;
	}

}
