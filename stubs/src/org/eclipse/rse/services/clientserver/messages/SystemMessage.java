/* Stand-in for the remote-system framework's message: an id in parts and its text. */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {
	private final String levelOneText;

	public SystemMessage(String component, String subComponent, String number, char indicator, String levelOneText,
			String levelTwoText) {
		this.levelOneText = levelOneText;
	}

	public String getLevelOneText() {
		return levelOneText;
	}
}
