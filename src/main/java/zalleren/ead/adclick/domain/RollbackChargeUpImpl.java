/*
 * Undoes every charge committed for one date. Under a lock shared by all instances, it loads the
 * sponsor daily cost records for that date and, for each one, first rolls back the sponsor balance
 * through the ClickCommitter and then removes the day's amounts through the PeriodicCostCommitter.
 * The balance rollback has to come first because undoOneDayCost zeroes the amounts on the same
 * record object. All three collaborators are injected through setters.
 */
package zalleren.ead.adclick.domain;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.SponsorDailyCostDao;
import zalleren.ead.finance.hibernate.SponsorDailyCost;

public class RollbackChargeUpImpl implements UndoChargeUp {

    private SponsorDailyCostDao sponsorDailyCostDao;
    private PeriodicCostCommitter periodicCostCommitter;
    private ClickCommitter clickCommitter;

    private static Logger logger = Logger.getLogger(RollbackChargeUpImpl.class);

    /**
     * Static, so two rollbacks in the same JVM run one after another even when they go through
     * different instances.
     */
    private static final Object lock = new Object();

    @Override
    public void rollBackChargeUpAdClick(Date date) {
        logger.info("Rollback up begin...");
        synchronized(lock) {
            logger.info(date);
            // A null sponsor id is passed, and the result is iterated as one record per sponsor
            // for this date.
            List<SponsorDailyCost> lst = sponsorDailyCostDao.getSponsorDailyCost(null,
                                                                                 date,
                                                                                 -1,
                                                                                 -1);
            // An empty list simply skips the loop; only a null result is logged as an error.
            if (lst != null) {
                for(SponsorDailyCost sdc : lst) {
                    logger.info("restore " + sdc.getSponsorId());
                    // The record still holds the day's amounts here. The next call zeroes them and
                    // writes the row.
                    clickCommitter.rollbackSponsorBalance(sdc);
                    periodicCostCommitter.undoOneDayCost(sdc);
                }
            } else {
                logger.error("no daily cost record. has nothing to restore");
            }
        }

    }

    /**
     * @return the periodicCostCommitter
     */
    public PeriodicCostCommitter getPeriodicCostCommitter() {
        return periodicCostCommitter;
    }

    /**
     * @param periodicCostCommitter the periodicCostCommitter to set
     */
    public void setPeriodicCostCommitter(PeriodicCostCommitter periodicCostCommitter) {
        this.periodicCostCommitter = periodicCostCommitter;
    }

    /**
     * @return the sponsorDailyCostDao
     */
    public SponsorDailyCostDao getSponsorDailyCostDao() {
        return sponsorDailyCostDao;
    }

    /**
     * @param sponsorDailyCostDao the sponsorDailyCostDao to set
     */
    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

    /**
     * @return the clickCommitter
     */
    public ClickCommitter getClickCommitter() {
        return clickCommitter;
    }

    /**
     * @param clickCommiter the clickCommitter to set
     */
    public void setClickCommitter(ClickCommitter clickCommiter) {
        this.clickCommitter = clickCommiter;
    }

}
