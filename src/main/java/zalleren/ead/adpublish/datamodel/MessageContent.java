/*
 * Serializable bean holding a message's title and body text; both start null from the no-argument
 * constructor and change only through their setters.
 */
package zalleren.ead.adpublish.datamodel;

import java.io.Serializable;

public class MessageContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public MessageContent() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
