// Stand-in for the message service of the ad-publishing subsystem (another subsystem): keeps each
// message as a row of table MESSAGE (its table is in src/main/resources/schema.sql).
package zalleren.ead.adpublish.service;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.adpublish.datamodel.Message;
import zalleren.ead.adpublish.datamodel.MessageContent;

public class JdbcMessageService implements IMessageService {

	private static Log log = LogFactory.getLog(JdbcMessageService.class);

	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void addMessage(MessageContent content, Message message) {
		jdbcTemplate.update("INSERT INTO MESSAGE (AGENT_ID, SPONSOR_ID, TYPE, STATUS, TITLE, CONTENT, CREATE_TIME)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)",
				message.getAgentId(), message.getSponsorId(), message.getType(), message.getStatus(),
				content.getTitle(), content.getContent(), System.currentTimeMillis());
		log.info("message to agent " + message.getAgentId() + " / sponsor " + message.getSponsorId()
				+ " stored: " + content.getTitle());
	}
}
