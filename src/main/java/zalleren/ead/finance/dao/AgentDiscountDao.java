package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.AgentDiscount;

/**
 * 此类包含了对Agent_Discount表的所有操作方法.   
 * 
 */

public interface AgentDiscountDao {	
/**
 * 获取广告主优惠信息根据广告主Id
 * 不获取无效记录
 * @param agentId:广告主ID   
 */ 
	
	public AgentDiscount getAgentDiscount(long agentId);
	
/**
 * 获取所有广告主优惠信息
 * @return 广告主优惠列表
 */ 
	
  	public List<AgentDiscount> getAllAgentDiscount();
  
/**
 * 修改广告主优惠信息
 * @param agentDiscount:广告主优惠信息实体类   
 */	
  	
	public void updateAgentDiscount(AgentDiscount agentDiscount);
  
/**
 * 增加广告主优惠信息
 * @param agentDiscount:广告主优惠信息实体类   
 */	
	
	public void addAgentDiscount(AgentDiscount agentDiscount);
/**
 * 获取广告主优惠信息根据广告主账户变动历史编号Id
 * @param aahId:广告主账户变动历史编号Id   
 */ 
	
	public AgentDiscount  getAgentDiscountByAgentAccountHistoryId(long  aahId);
	
/**
 * 获取审核状态为审核通过且不无效的有效广告主优惠信息
 * @param agentId:广告主ID
 * @return AgentDiscount:有效广告主优惠信息(一条)   
 */ 	
	
	public AgentDiscount getAgentDiscountByAuditStatus(long agentId);
	/**
	 * Loads by primary key with no audit or status filter, so rows that getAgentDiscount skips are
	 * returned too. Returns null when no row has this id.
	 */
	public AgentDiscount getAgentDiscountById(long id);

}
