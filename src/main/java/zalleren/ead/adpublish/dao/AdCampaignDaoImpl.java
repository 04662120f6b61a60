/*
 * Reads ad campaigns through the Hibernate template, either as a whole entity or as the fixed
 * daily budget from the campaign's plan.
 */
package zalleren.ead.adpublish.dao;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.hibernate.AdCampaign;
import zalleren.ead.adpublish.hibernate.AdPlan;

public class AdCampaignDaoImpl extends HibernateDaoSupport implements AdCampaignQueryDao{
	
	private static Logger logger = Logger.getLogger(AdCampaignDaoImpl.class);
	
	public AdCampaign getAdCampaignById(Long acId){
		AdCampaign ac = (AdCampaign)getHibernateTemplate().get(AdCampaign.class, acId);
		if(!Hibernate.isInitialized(ac)) Hibernate.initialize(ac);
		return ac;
	}

	/**
	 * Returns Integer.MAX_VALUE when the campaign or its plan is missing, or when the budget is
	 * negative; for example, a FixDayBudget of -5 is logged as fatal and 2147483647 is returned,
	 * while 0 is passed back unchanged.
	 */
	public int getAdCampaignDayBudget(Long acId){
		AdCampaign ac = (AdCampaign)getHibernateTemplate().get(AdCampaign.class, acId);
		if( null == ac ){
			logger.fatal("Error, nonexistent AdCampaign, acId: " + acId );
			return Integer.MAX_VALUE;
		}
		AdPlan ap = ac.getAdPlan();
		if( null == ap ){
			logger.fatal("Error, nonexistent AdPlan, acId: " + acId);
			return Integer.MAX_VALUE;
		}
		int fdb = ap.getFixDayBudget();
		if( fdb < 0 ){
			logger.fatal("Error, FixDayBudget: " + fdb);
			return Integer.MAX_VALUE;
		}
		return fdb;
	}
}
