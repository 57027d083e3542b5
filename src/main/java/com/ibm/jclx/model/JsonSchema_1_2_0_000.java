/*
 * Gson target for 1.2.0_000 output: a version object, per-input results with annotations and
 * metric counts, and a top-level list of product messages.
 */
package com.ibm.jclx.model;

import java.util.List;

/**
 * The JSON build schema for version 1.2.0_000 of JCLX
 *
 */
public final class JsonSchema_1_2_0_000 {
	public JsonVersion_2.VersionObject version = null;
	public List<ResultObject> results = null;
	public List<ProductMessageObject> messages = null;

	public final class ResultObject {
		public String input = null;
		public List<AnnotationObject> annotations = null;
		public MetricsObject metrics = null;
	}

	public final class AnnotationObject {
		public String messageId = null;
		public String message = null;
		public String type = null;
		public String location = null;
		/**
		 * Boxed Integers stay null when absent, so a reader can tell a missing number from 0.
		 */
		public Integer lineNumber = null;
		public Integer statementNumber = null;
	}

	public final class MetricsObject {
		public Integer statements = null;
		public Integer infos = null;
		public Integer warnings = null;
		public Integer errors = null;
	}

	public final class ProductMessageObject {
		public String messageId = null;
		public String message = null;
		public String type = null;
	}
}
