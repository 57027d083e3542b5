/* Stand-in for the remote-system framework's checked exception of remote operations. */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {
	private static final long serialVersionUID = 1L;
}
