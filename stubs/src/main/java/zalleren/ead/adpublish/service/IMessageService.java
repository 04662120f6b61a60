// Stand-in for the message service of the ad-publishing subsystem (another subsystem): stores a
// message for a sponsor or agent.
package zalleren.ead.adpublish.service;

import zalleren.ead.adpublish.datamodel.Message;
import zalleren.ead.adpublish.datamodel.MessageContent;

public interface IMessageService {

	public void addMessage(MessageContent content, Message message);
}
