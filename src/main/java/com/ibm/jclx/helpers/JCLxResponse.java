package com.ibm.jclx.helpers;

/* 
 * JCLxResponse maps to the JSON responce when running JCLx through the Rest Interface:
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
public class JCLxResponse {
	
	/**
	 * Only version, errors and results are held; the JSON's jcl.files and inputs have no field
	 * here. Each stays null until set.
	 */
	public String version_str = null;
	public JCLxError[] errors = null;
	public JCLxResult results = null;

}
