/*
 * Spring Hibernate DAO for SponsorBalanceSnapshot rows. It can clear the table with a bulk delete,
 * save one snapshot and return its identifier, or save a whole list inside one callback session.
 */
package zalleren.ead.adupdate.dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adupdate.hibernate.SponsorBalanceSnapshot;

public class BalanceSnapshotDaoImpl extends HibernateDaoSupport implements BalanceSnapshotDao {

	/**
	 * Deletes every SponsorBalanceSnapshot row.
	 */
	public void truncateTable()
	{
		getHibernateTemplate().bulkUpdate("delete from SponsorBalanceSnapshot");
	}

	public Serializable insertSponsorBalanceSnapshot(final SponsorBalanceSnapshot sbs)
	{
		return getHibernateTemplate().save(sbs);
	}

	/**
	 * Saves every snapshot of the list in one session.
	 */
	public void insertBalanceSnapshotBatch(final List lsbs)
	{
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Elements are untyped, so each object in the list is passed to save as it is; an
				// empty list saves nothing, and the callback's null result is ignored.
				for (Object sbs : lsbs) {
					session.save(sbs);
				}
				return null;
			}
		});
	}
}
