/*
 * Returns every ChannelInfo row through a criteria with no restrictions.
 */
package zalleren.ead.indicator.dao.impl;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.indicator.dao.IChannelInfoDao;
import zalleren.ead.indicator.hibernate.ChannelInfo;

public class ChannelInfoDaoImpl extends HibernateDaoSupport implements
		IChannelInfoDao {
	@SuppressWarnings("unchecked")
	public List<ChannelInfo> listAllChannelInfos() {
		DetachedCriteria dc = DetachedCriteria.forClass(ChannelInfo.class);
		// Nothing is filtered or ordered, so the whole table comes back in one list in database
		// order.
		return this.getHibernateTemplate().findByCriteria(dc);
	}
}
