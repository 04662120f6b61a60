/*
 * Looks up agent discounts by delegating each of its two lookups, by agent account history id or
 * by discount id, to the injected AgentDiscountDao, adding no logic of its own.
 */
package zalleren.ead.finance.domain;

import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.hibernate.AgentDiscount;

public class AgentDiscountFacadeImpl implements AgentDiscountFacade {

	private AgentDiscountDao agentDiscountDao;

	/**
	 * 根据代理商账户流水获得所关联的质量见证书上的折扣详细
	 * @param aahId 代理商账户流水ID
	 * @return 质量见证书对应的折扣详细
	 */
	public AgentDiscount getAgentDiscountByAgentAccountHistoryId(long aahId){
		return agentDiscountDao.getAgentDiscountByAgentAccountHistoryId(aahId);
	}

	/**
    * 根据折扣ID获得所关联的质量见证书上的折扣详细
    * @param id 折扣ID
    * @return 质量见证书对应的折扣详细
    */
	public AgentDiscount getAgentDiscountById(long id){
		return agentDiscountDao.getAgentDiscountById(id);
	}

	/**
	 * Must be set before either lookup is called.
	 */
	public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
		this.agentDiscountDao = agentDiscountDao;
	}

}
