package zalleren.ead.adpublish.dao;

import java.util.Collection;
import java.util.List;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.web.AgentCostInputCommand;
import zalleren.ead.finance.web.NameIdCommand;

/**
 * 提供Agent对象的简单查询
 */
public interface AgentQueryDao {

	/**
	 * <strong> 按 agentName进行查询 </strong>
	 * 
	 * @param partOfName
	 *            部分或全部名称，为空表示不使用名称作查询条件
	 * @param isExact
	 *            是否精确匹配；否则不区分大小写模糊匹配
	 * @param status
	 *            0-status低4位为0，非0-status低4位不为0，null-不使用该条件
	 * @param expandFK
	 *            是否初始化agent外键
	 * @return 从数据库中抽取的所有匹配的 Agent 对象
	 */
	public List<Agent> getAgentByName(String partOfName,boolean isExact,
			Integer status, Collection<Agent> agents,
			boolean expandFK, Long fromTime, Long toTime, int firstResult,
			int maxResults);
	/**
	 * <strong> 按 agentId进行精确查询 </strong>
	 * 
	 * @param aId
	 *            agentId
	 * @return 从数据库中抽取的 Agent 对象
	 */
	public Agent getAgentById(Long aId);
	
	/**
	 * <strong> 按 agentName进行查询，返回agentId列表 </strong>
	 * 
	 * @param partOfName
	 *            部分或全部名称
	 * @param isExact
	 *            是否精确匹配；否则不区分大小写模糊匹配
	 */
	public List<Long> getAgentIds(String partOfName, boolean isExact);
	
	/**
	 * Name of the first user with this agentId, or null when there is none.
	 */
	public String getAgentUserName(long agentId);
	/**
	 * Every agent, unfiltered and unpaged.
	 */
	public List<Agent> getAllAgent();
	/**
	 * True only when each entry's id and name both match the same agent. An empty list gives true.
	 */
	public boolean checkAgent(List<AgentCostInputCommand> aList);
	/**
	 * Case-insensitive substring match on agent name. A blank name returns all agents; null is not
	 * accepted.
	 */
	public List<NameIdCommand> getAgentUserNames(String name);

	/**
	 * <strong> 按 agentName进行精确查询 </strong>
	 * 
	 * @param name
	 *            名称
	 * @return 从数据库中抽取的第一个匹配名称的 Agent 对象
	 */
	public Agent getAgentByName(String name);
	
	/**
	 * <strong> 按用户名查询所属agentId </strong>
	 * 
	 * @param userName
	 *            用户名
	 * @param isExact
	 *            是否精确匹配；否则不区分大小写模糊匹配
	 * @return 第一个匹配用户的agentId，未找到返回0
	 */
	public long getAgentIdByUserName(String userName, boolean isExact);
	
	/**
	 * <strong> 按 agentId进行精确查询,返回name </strong>
	 * 
	 * @param aId
	 *            agentId
	 * @return Agent 的名称，不存在返回null
	 */
	
	public String getNameById(Long aId);
}
