/*
 * Declares how a titled message is sent to a sponsor or to an agent.
 */
package zalleren.ead.adpublish.message;

public interface IMessageFacade {

	public void sendSponsorMessage(long sponsorId, String title, String message);
	
	public void sendAgentMessage(long agentId, String title, String message);
}
