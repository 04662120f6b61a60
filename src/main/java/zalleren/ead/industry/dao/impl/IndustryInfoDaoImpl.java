/*
 * Hibernate-backed industry lookup through Spring's HibernateTemplate: one row by sponsor id, or
 * every row.
 */
package zalleren.ead.industry.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.industry.dao.IIndustryInfoDao;
import zalleren.ead.industry.hibernate.IndustryInfo;

public class IndustryInfoDaoImpl extends HibernateDaoSupport implements IIndustryInfoDao {
	public IndustryInfo getIndustryInfoBySponsorId(long sponsorId) {
		// Loads by primary key, so the sponsor id is the entity id; get returns null when no row
		// exists.
		return this.getHibernateTemplate().get(IndustryInfo.class, sponsorId);
	}

	@SuppressWarnings("unchecked")
	public List<IndustryInfo> getAllIndustryInfo() {
		// A criteria with no restrictions, so every row comes back, in no set order.
		return this.getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(IndustryInfo.class));
	}
}
