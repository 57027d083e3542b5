/*
 * Gson target for 1.1.0_007 output: a version object, a list of per-input results with annotations
 * and metric counts, and a top-level error string.
 */
package com.ibm.jclx.model;

import java.util.List;

/**
 * The JSON build schema for version 1.1.0_007 of JCLX
 *
 */
public final class JsonSchema_1_1_0_007 {
	public JsonVersion_2.VersionObject version = null;
	public List<ResultObject> results = null;
	public String error = null;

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
		 * A primitive int, so an absent line number reads as 0.
		 */
		public int lineNumber = 0;
	}

	public final class MetricsObject {
		public int statements = 0;
		public int infos = 0;
		public int warnings = 0;
		public int errors = 0;
	}
}
