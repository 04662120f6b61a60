/*
 * Converts each submitted cost command into an AgentCostInput persisted through the injected DAO,
 * and passes cost queries straight to that DAO. The DAO setter must run before either method is
 * used.
 */
package zalleren.ead.finance.domain;

import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.AgentCostInputDao;
import zalleren.ead.finance.hibernate.AgentCostInput;
import zalleren.ead.finance.web.AgentCostInputCommand;

public class AgentCostInputFacadeImpl implements AgentCostInputFacade {
	private final static Logger logger = Logger.getLogger(AgentCostInputFacadeImpl.class);
	
	private AgentCostInputDao agentCostInputDao;

	public void insertAgentCost(List<AgentCostInputCommand> cList, String user,
			int type) {
		// One DAO insert per command, in list order; an empty list writes nothing.
		for(AgentCostInputCommand acic : cList) {
			logger.info("生成PO类");
			AgentCostInput aci = new AgentCostInput(acic,type,user);
			
			agentCostInputDao.insertAgentCost(aci);
		}
	}
	
	public List<AgentCostInput> getAgentCost(String agentName, Integer type, Long fromTimeInput, Long toTimeInput,
			Long fromTimeCost, Long toTimeCost) {
		// All six filters are passed through unchanged, null ones included.
		return agentCostInputDao.getAgentCost(agentName, type, fromTimeInput, toTimeInput, fromTimeCost, toTimeCost);
	}
	
	public AgentCostInputDao getAgentCostInputDao() {
		return agentCostInputDao;
	}

	public void setAgentCostInputDao(AgentCostInputDao agentCostInputDao) {
		this.agentCostInputDao = agentCostInputDao;
	}
}
