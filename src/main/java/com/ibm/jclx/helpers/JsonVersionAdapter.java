package com.ibm.jclx.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.Logger;
import com.ibm.jclx.model.JsonVersion_1;
import com.ibm.jclx.model.JsonVersion_2;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Allow the determination of the JSON schema version from the given response
 * 
 *
 */
public class JsonVersionAdapter {

	private final Logger logger = Logger.getLogger(this.getClass());
	
	// Input data
	private final String raw;
	
	// Derived fields
	private String schemaInput;
	/**
	 * Empty until the first getSchemaVersion call, then cached, so raw is parsed at most once per
	 * instance.
	 */
	private Optional<JsonSchema> schema;
		

	public JsonVersionAdapter(String raw) {
		this.raw = raw;
		this.schemaInput = null;
		this.schema = Optional.empty();
	}
	
	
	public JsonSchema getSchemaVersion() {
		logger.getTrace().traceEntry(Logger.TRACE);
	
		if (!schema.isPresent()) {
			logger.getTrace().trace(Logger.TRACE, "Evaluating schema");
			
			try {
				Gson gson = new Gson();
				
				// Newer layout: version is an object holding schemaVersion.
				JsonVersion_2 jsonVersion = gson.fromJson(raw, JsonVersion_2.class);
				
				schemaInput = jsonVersion.version.schemaVersion;
				schema = Optional.of(JsonSchema.valueOfLabel(schemaInput));
			}
			catch (JsonSyntaxException | NullPointerException e) { // catch NPE because when the data returned is null (not malformed) Gson balks
				schema = Optional.of(JsonSchema.INVALID);
			}
			
			// Falls back to the older layout, where version is a plain string. This also happens
			// when the newer layout parses but its label is unknown.
			if (schema.get().equals(JsonSchema.INVALID)) {
				try {
					Gson gson = new Gson();
					
					JsonVersion_1 jsonVersion = gson.fromJson(raw, JsonVersion_1.class);
					
					schemaInput = jsonVersion.version;
					
					// These older versions are all parsed with the 1.1.0.006 schema
					if(Stream.of(new String[] {"1.1.0.004", "1.1.0.005", "1.1.0.006", "1.1.0.007", "1.1.0.008"})
							.anyMatch(schemaInput::equals)) {
						schema = Optional.of(JsonSchema.S_1_1_0_006);
					}
					else {
						schema = Optional.of(JsonSchema.valueOfLabel(jsonVersion.version));
					}
				}
				catch (JsonSyntaxException | NullPointerException e) { // catch NPE because when the data returned is null (not malformed) Gson balks
					schema = Optional.of(JsonSchema.INVALID);
				}
			}
		}
		else {
			logger.getTrace().trace(Logger.TRACE, "Found schema, using cached value");
		}
	
		// schemaInput is null here when neither layout could be read.
		logger.getTrace().traceExit(Logger.TRACE, MessageFormat.format("{0}({1})", schema.get(), schemaInput));
		return schema.get();
	}

}
