/*
 * Picks a parser by the schema version that JsonVersionAdapter reads from the raw JSON, and
 * returns the Response that parser builds.
 */
package com.ibm.jclx.helpers;

import com.ibm.jclx.Logger;
import com.ibm.jclx.model.Response;

public class ResponseFactory {

	private static final Logger logger = Logger.getLogger(ResponseFactory.class);
	
	private ResponseFactory() { }
	
	public static Response build(String raw) throws JsonSchemaUnsupportedException {
		Response response;
		JsonVersionAdapter schemaCheck = new JsonVersionAdapter(raw);
		
		switch(schemaCheck.getSchemaVersion()) {
		case S_1_1_0_006:			
			response = new ResponseFromJson_1_1_0_006(raw).build();
			break;
			
		case S_1_1_0_007:
			response = new ResponseFromJson_1_1_0_007(raw).build();
			break;
			
		case S_1_2_0_000:
			response = new ResponseFromJson_1_2_0_000(raw).build();
			break;
			
		// INVALID and any constant without a case land here, so a new JsonSchema value needs its
		// own case before its responses are accepted.
		default:
			logger.getTrace().trace(Logger.TRACE, "Unknown or unsupported json schema");
			throw new JsonSchemaUnsupportedException();
		}
		
		return response;
	}
	
}
