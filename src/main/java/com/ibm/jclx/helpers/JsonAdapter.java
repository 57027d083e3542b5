/*
 * Reads the schema version declared in a raw JSON string and maps it to a JsonSchema, parsing only
 * on the first request and caching the result for later calls.
 */
package com.ibm.jclx.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.JsonVersion_1;

import java.util.Optional;

@Deprecated
public class JsonAdapter {
	
	private final Logger logger = Logger.getLogger(getClass());
	
	private final String raw;
	/**
	 * Stays empty until the first getSchemaVersion call sets it, and is never reset afterwards.
	 */
	private Optional<JsonSchema> schema;
	
	
	public JsonAdapter(String raw) {
		this.raw = raw;
		this.schema = Optional.empty();
	}
	
	
	public JsonSchema getSchemaVersion() {
		logger.getTrace().traceEntry(Logger.TRACE);
		// Only the first call parses raw; later calls return the cached value.
		if(!this.schema.isPresent()) {
			try {
				Gson gson = new Gson();
				JsonVersion_1 version = gson.fromJson(raw, JsonVersion_1.class);
				// Versions 1.1.0.004 to 1.1.0.006 all map to the 1.1.0.006 schema
				if(   "1.1.0.006".equals(version.version) 
				   || "1.1.0.005".equals(version.version)
				   || "1.1.0.004".equals(version.version) )
					this.schema = Optional.of(JsonSchema.S_1_1_0_006);
				else
					this.schema = Optional.of(JsonSchema.valueOfLabel(version.version));
				
			} catch(JsonSyntaxException e) {
				// Malformed JSON is cached as INVALID, so it is not parsed again.
				this.schema = Optional.of(JsonSchema.INVALID); 
			}
		}
		logger.getTrace().traceExit(Logger.TRACE, this.schema.get().toString());
		return this.schema.get();
	}

}
