/*
 * Saves AgentRenewal records and finds one by agent id, month and sponsor type through
 * HibernateTemplate. A save failure is logged, printed and rethrown. The lookup returns the first
 * match or null.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.AgentRenewal;

public class AgentRenewalDaoImpl extends HibernateDaoSupport implements
		AgentRenewalDao {

	private static Log logger = LogFactory.getLog(AgentRenewalDaoImpl.class);
	
	/**
	 * 将中奖花费统计信息保存
	 */
	@Override
	public void setAgentRenewalInfo(AgentRenewal ar) {
		logger.info("into fuction");
		// Any exception from save is logged and passed on to the caller. "already save" is logged
		// only when the row was stored.
		try{
			logger.info("Get the session");
			getHibernateTemplate().save(ar);
		}catch(RuntimeException e){
			logger.info("Hibernate exception");
			e.printStackTrace();
			throw e;
		}
		logger.info("already save");
		
	}
	
	/**
	 * 通过广告主ID、月份、SponsorType来判断该广告主是否已中奖
	 * 为了防止出错中奖表不存在重复的广告主ID、月份和SponsorType
	 */
	@Override
	public AgentRenewal find(long agentId, int month, int sponsorType) {
		DetachedCriteria dcQuery = DetachedCriteria.forClass(AgentRenewal.class);
        Criterion criterion1 = Restrictions.eq("agentId", agentId);
        Criterion criterion2 = Restrictions.eq("month", month);
        // sponsorType is cast to byte before comparison, so int values outside -128 to 127 wrap;
        // for example, 200 becomes -56.
        Criterion criterion3 = Restrictions.eq("sponsortype", (byte)sponsorType);
        dcQuery.add(criterion1);
        dcQuery.add(criterion2);
        dcQuery.add(criterion3);
        List<AgentRenewal> list = null;
    	list = getHibernateTemplate().findByCriteria(dcQuery);
		
		// The interface documents the agent, month and sponsor type combination as unique. The
		// code simply takes the first row, if any.
		if (list == null || list.size() == 0) {

			return null;
		}
		return list.get(0);
	}
}
