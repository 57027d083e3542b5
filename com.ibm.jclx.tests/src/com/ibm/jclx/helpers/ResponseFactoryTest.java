package com.ibm.jclx.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonSyntaxException;
import com.ibm.jclx.model.Response;
import com.ibm.jclx.model.Response.MessageType;

import org.junit.jupiter.api.Test;

class ResponseFactoryTest {

	@Test
	void flatVersionsUpTo_1_1_0_006ReadTheErrorsList() throws Exception {
		for (String version : new String[] { "1.1.0.004", "1.1.0.005", "1.1.0.006" }) {
			// In the flat form the message id is built from the error code and type: error_code 12
			// is padded to four digits after CXPS and E is appended, giving CXPS0012E, and the
			// message text gets that id in front.
			Response response = ResponseFactory.build("{\"version\":\"" + version + "\",\"errors\":[{\"error_code\":12,"
					+ "\"type\":\"E\",\"file_name\":\"A.B(C)\",\"line_number\":3,\"message\":\"bad card\"}]}");
			// The flat form has no input field, so the input is expected from the error's
			// file_name.
			assertEquals("A.B(C)", response.input);
			Response.Annotation annotation = response.annotations.get(0);
			assertEquals("CXPS0012E", annotation.messageId);
			assertEquals("CXPS0012E bad card", annotation.message);
			assertEquals(MessageType.ERROR, annotation.type);
			assertEquals(3, annotation.lineNumber);
		}
	}

	@Test
	void schema_1_1_0_007ReadsTheFirstResultAndTheError() throws Exception {
		// Here the messageId is taken as given and put in front of the message, giving X1W long,
		// and the top-level error string lands in response.error; only the first result is read.
		Response response = ResponseFactory.build("{\"version\":{\"schemaVersion\":\"1.1.0.007\"},\"error\":\"oops\","
				+ "\"results\":[{\"input\":\"A.B(C)\",\"annotations\":[{\"messageId\":\"X1W\",\"message\":\"long\","
				+ "\"type\":\"W\",\"location\":\"A.B(C)\",\"lineNumber\":2}]}]}");
		assertEquals("A.B(C)", response.input);
		assertEquals("oops", response.error);
		assertEquals("X1W long", response.annotations.get(0).message);
		assertEquals(MessageType.WARNING, response.annotations.get(0).type);
		assertEquals(2, response.annotations.get(0).lineNumber);
	}

	@Test
	void schema_1_2_0_000ReadsAnnotationsAndProductMessages() throws Exception {
		Response response = ResponseFactory.build("{\"version\":{\"schemaVersion\":\"1.2.0.000\"},"
				+ "\"results\":[{\"input\":\"A.B(C)\",\"annotations\":[{\"messageId\":\"X2I\",\"message\":\"note\","
				+ "\"type\":\"I\",\"statementNumber\":4}]}],"
				+ "\"messages\":[{\"messageId\":\"X3I\",\"message\":\"5 lines\",\"type\":\"I\"}]}");
		Response.Annotation annotation = response.annotations.get(0);
		assertEquals(MessageType.INFO, annotation.type);
		// With no lineNumber in the annotation, the line falls back to
		// Response.DEFAULT_LINE_NUMBER while statementNumber keeps its own value.
		assertEquals(Response.DEFAULT_LINE_NUMBER, annotation.lineNumber);
		assertEquals(4, annotation.statementNumber);
		// The top-level messages list becomes productMessages, each with its id in front of its
		// text, as the annotations have.
		assertEquals("X3I 5 lines", response.productMessages.get(0).message);
	}

	@Test
	void unknownSchemaOrTypeIsRefused() {
		// An unknown schemaVersion and a flat version outside the accepted range both raise
		// JsonSchemaUnsupportedException.
		assertThrows(JsonSchemaUnsupportedException.class,
				() -> ResponseFactory.build("{\"version\":{\"schemaVersion\":\"9.9.9.999\"}}"));
		assertThrows(JsonSchemaUnsupportedException.class, () -> ResponseFactory.build("{\"version\":\"1.0.0.001\"}"));
		// An annotation type of S fails to parse, and Gson's JsonSyntaxException reaches the
		// caller unwrapped.
		assertThrows(JsonSyntaxException.class, () -> ResponseFactory.build("{\"version\":{\"schemaVersion\":\"1.2.0.000\"},"
				+ "\"results\":[{\"annotations\":[{\"messageId\":\"X\",\"type\":\"S\"}]}],\"messages\":[]}"));
	}
}
