/*
 * Keeps an integer profit balance per sponsor in PrepaidAgentProfit rows keyed by sponsor id. Add
 * and subtract each run their own transaction: they lock the row with LockMode.UPGRADE so
 * concurrent changes wait, adjust the amount, and commit, or roll back and rethrow on a
 * RuntimeException, always releasing the session.
 */
package zalleren.ead.finance.dao;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.PrepaidAgentProfit;

public class PrepaidAgentProfitDaoImpl extends HibernateDaoSupport implements
        PrepaidAgentProfitDao {

    /**
     * Loads the row whose identifier is sId, locked until the transaction ends; yields null when
     * no such row exists.
     */
    private PrepaidAgentProfit getPrepaidAgentProfitForUpdate(Session session,
            long sId) {
        PrepaidAgentProfit pap = (PrepaidAgentProfit) session.get(
                PrepaidAgentProfit.class, sId, LockMode.UPGRADE);
        if (!Hibernate.isInitialized(pap)) {
            Hibernate.initialize(pap);
        }
        return pap;
    }

    @Override
    public void addToPrepaidProfit(PrepaidAgentProfit pap) {
        Session session = getSession();
        Transaction tx = session.beginTransaction();
        try {
            PrepaidAgentProfit papDb = getPrepaidAgentProfitForUpdate(session, pap
                    .getSponsorId());
            // A missing row starts at zero with the input's agent id and remark, so the first add
            // stores just the given amount.
            if (null == papDb) {
                papDb = new PrepaidAgentProfit(pap.getSponsorId(),
                        pap.getAgentId(), 0, pap.getRemark());
            }
            papDb.setActualAmount(papDb.getActualAmount() + pap.getActualAmount());
            session.saveOrUpdate(papDb);
            tx.commit();
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            releaseSession(session);
        }
    }

    @Override
    public List<PrepaidAgentProfit> getPrepaidAgentProfit(Long sponsorId,
            Long agentId) {
        // A null argument drops its filter, so passing both null returns every row.
        DetachedCriteria query = DetachedCriteria
                .forClass(PrepaidAgentProfit.class);
        if (null != sponsorId) {
            query.add(Restrictions.eq("sponsorId", sponsorId));
        }
        if (null != agentId) {
            query.add(Restrictions.eq("agentId", agentId));
        }
        return this.getHibernateTemplate().findByCriteria(query);
    }

    @Override
    public boolean subtractFromPrepaidProfit(PrepaidAgentProfit pap) {
        Session session = getSession();
        Transaction tx = session.beginTransaction();
        try {
            PrepaidAgentProfit papDb = getPrepaidAgentProfitForUpdate(session, pap
                    .getSponsorId());
            boolean isEnough = true;
            if (null == papDb) {
                isEnough = false;
            } else {
                // Example: stored 30 and requested 50 give amt -20, so the row becomes 0, pap's
                // amount is overwritten with the shortfall 20 and false is returned; stored 50 and
                // requested 30 store 20 and return true.
                int amt = papDb.getActualAmount() - pap.getActualAmount();
                if (amt < 0) {
                    isEnough = false;
                    pap.setActualAmount(-amt);
                    amt = 0;
                }
                papDb.setActualAmount(amt);
                session.saveOrUpdate(papDb);
            }
            // Commit also runs on the short paths, so a deduction capped at zero is kept even when
            // false is returned.
            tx.commit();
            return isEnough;
        } catch (RuntimeException e) {
            tx.rollback();
            throw e;
        } finally {
            releaseSession(session);
        }
    }

}
