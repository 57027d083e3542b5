package com.ibm.jclx.helpers;

/* 
 * JCLxError maps to the Error object in the JSON responce when running JCLx through the Rest Interface:
 * 
 * {
 *	 "jcl.files": 1,
 *	 "errors": [{
 *	   "errorCode": 1,
 *	   "message": "TaskCompletionCode cc6 on line 119",
 *	   "type": "WARNING",
 *	   "lineNumber": 119,
 * 	   "fileName": "IBMUSER.JCL.CNTL(BIGJCL)"
 *	}],
 *	 "results": {
 *	   "statements": 3,
 *	   "infos": 0,
 *	   "warnings": 1,
 *	   "errors": 0
 * 	},
 *  "version": "IBM JCLx - V1.1.0",
 *  "inputs": {
 * 	   "userId": "ANONYMO",
 * 	   "queue": "",
 *	   "system": "",
 *	   "inputs": ["IBMUSER.JCL.CNTL(BIGJCL)"]
 *	 }
 *  }
 * */

public class JCLxError {
	/**
	 * Ints start at 0 and strings at null, so an error whose fields were never filled reads as
	 * code 0 on line 0 with no message.
	 */
	public int error_code = 0;
	public String message = null;
	public String type = null;
	public String file_name = null;
	public int line_number = 0;
}
