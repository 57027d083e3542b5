package com.ibm.jclx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing JCLX output
 *  
 */
public final class Response {

	/**
	 * The message TYPEs that JCLX returns.
	 * 
	 * It is important to note that the toString() method
	 * of this enum produces code that is parseable by JCLX
	 */
	public enum MessageType {
		/**
		 * These single-letter labels are the values of the JSON type field.
		 */
		INFO("I"), WARNING("W"), ERROR("E");
		
		public final String label;
        private MessageType(String label) {
            this.label = label;
        }
        
        /**
         * The match is exact and case-sensitive. Null or any unknown label throws instead of
         * returning null.
         */
        public static MessageType valueOfLabel(String label) throws ResponseException {
            for (MessageType e : values()) {
                if (e.label.equals(label)) {
                    return e;
                }
            }
            throw new ResponseException("Invalid value " + label);
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
	
	/**
	 * When a message does not provide a line number we can
	 * do one of two things:
	 *   - return null, and have the UI deal with it, OR
	 *   - return a default value of 1.
	 * 
	 * TBD - what is the best course of action?
	 */
	public static final int DEFAULT_LINE_NUMBER = 1;
	
	/**
	 * This value applies whenever statementNumber is null, which is always the case for schema
	 * 1.1.0_007.
	 */
	public static final int DEFAULT_STATEMENT_NUMBER = 1;

	/**
	 * The analyised input file ddiagnosed by JCLX
	 */
	public String input = null;
	
	/**
	 * JCLX messages that have been garnered from analysis
	 * of one or more jobs
	 */
	public List<Annotation> annotations = new ArrayList<>();
	
	/**
	 *  @deprecated(since="plugin v1.1.1")
	 *  
	 *  TODO deprecate the use of this field in build schema 1.1.0_007
	 *       support persists for backward compatibility with 1.1.0_006
	 */
	@Deprecated(since="plugin v1.1.1")
	public String error = null;
	
	/**
	 * JCLX product message. 
	 */
	public List<ProductMessage> productMessages = new ArrayList<>();
	
	/**
	 * This is an inner class, created via response.new Annotation and tied to its Response.
	 */
	public final class Annotation {
		public final String messageId;
		public final String message;
		public final MessageType type;
		public final String location;
		public final Integer lineNumber;
		public final Integer statementNumber;
		
		/**
		 * This throws ResponseException when type is not I, W or E, so no Annotation exists with
		 * an invalid type.
		 */
		public Annotation(String messageId, String message, String type, String location, Integer lineNumber, Integer statementNumber) throws ResponseException {
			this.messageId = messageId;
			this.message = message;
			this.type = MessageType.valueOfLabel(type);
			this.location = location;
			// Only null is replaced; an explicit 0 is kept.
			if (lineNumber == null) {
				this.lineNumber = DEFAULT_LINE_NUMBER;
			} else {
				this.lineNumber = lineNumber;
			}
			if (statementNumber == null) {
				this.statementNumber = DEFAULT_STATEMENT_NUMBER;
			} else {
				this.statementNumber = statementNumber;
			}
		}
	}

	public final class ProductMessage {
		public final String messageId;
		public final String message;
		public final MessageType type;

		/**
		 * The same type rule as Annotation applies, but there is no location or line.
		 */
		public ProductMessage(String messageId, String message, String type) throws ResponseException {
			this.messageId = messageId;
			this.message = message;
			this.type = MessageType.valueOfLabel(type);
		}
	}
}
