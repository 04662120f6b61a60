/*
 * Spring Hibernate DAO for SponsorBalanceChange that either clears the whole table with a bulk HQL
 * delete or saves one row and returns the identifier that save gives back.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adupdate.hibernate.SponsorBalanceChange;

public class BalanceChangeDaoImpl extends HibernateDaoSupport implements BalanceChangeDao {

	/**
	 * Deletes every SponsorBalanceChange row.
	 */
	public void truncateTable()
	{
		getHibernateTemplate().bulkUpdate("delete from SponsorBalanceChange");
	}

	public Serializable insertSponsorBalanceChange(final SponsorBalanceChange sbc)
	{
		return getHibernateTemplate().save(sbc);
	}
}
