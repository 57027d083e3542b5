/*
 * Summary counts of statements, infos, warnings and errors, defaulting to zero.
 */
package com.ibm.jclx.model;

@SuppressWarnings("CanBeFinal")

public final class ResultJson {
	public int statements 	= 0,
			   infos 		= 0,
			   warnings		= 0,
			   errors 		= 0;
	
	public ResultJson() {}
}
