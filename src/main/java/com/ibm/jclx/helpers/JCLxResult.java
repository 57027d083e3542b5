package com.ibm.jclx.helpers;

/* 
 * JCLxResult maps to the Results object in the JSON responce when running JCLx through the Rest Interface:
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

public class JCLxResult {
	/**
	 * Counters mirror the results object above and start at zero, so a result that is never filled
	 * reports no statements and no findings.
	 */
	public int statements = 0;
	public int infos = 0;
	public int warnings = 0;
	public int errors = 0;
}
