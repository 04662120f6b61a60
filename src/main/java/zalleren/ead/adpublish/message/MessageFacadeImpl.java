/*
 * Turns a sponsor or agent notice into a stored message. Both public methods tag the recipient
 * kind with a code, 1 for sponsor and 2 for agent, and call sendMessage. sendMessage fills a
 * MessageContent with the title and text and a Message with the recipient id and unread status,
 * then passes both to the injected IMessageService, which must be set before any send.
 */
package zalleren.ead.adpublish.message;

import zalleren.ead.adpublish.datamodel.Message;
import zalleren.ead.adpublish.datamodel.MessageContent;
import zalleren.ead.adpublish.service.IMessageService;
import zalleren.ead.adpublish.util.message.MessageStatus;

/**
 * This class is a facade of message.
 */
public class MessageFacadeImpl implements IMessageFacade {

	private IMessageService messageService;

	public IMessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(IMessageService messageService) {
		this.messageService = messageService;
	}

	public void sendAgentMessage(long agentId, String title, String content) {

		sendMessage(agentId, 2, title, content);

	}

	public void sendSponsorMessage(long sponsorId, String title, String content) {

		sendMessage(sponsorId, 1, title, content);

	}

	private void sendMessage(long id, long type, String title, String content) {

		Message msg = new Message();

		MessageContent msgContent = new MessageContent();
		msgContent.setTitle(title);
		msgContent.setContent(content);
		// The code picks which recipient field gets the id; any other value would leave both
		// unset.
		if (type == 1) {
			msg.setSponsorId(id);
		} else if (type == 2) {
			msg.setAgentId(id);
		}

		msg.setStatus(MessageStatus.UN_READ);

		// The message type is always 1 here, apart from the recipient code.
		msg.setType(1);

		messageService.addMessage(msgContent, msg);
	}
}
