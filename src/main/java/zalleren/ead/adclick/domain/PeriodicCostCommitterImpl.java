/*
 * Folds one sponsor daily cost record into four running totals (the sponsor's daily row, the
 * sponsor's monthly report, the owning agent's daily row and the agent's monthly report) and
 * subtracts a day's record back out of them. commitPeriodicCost adds to the sponsor totals first,
 * then resolves the agent id once and hands it to both agent steps. undoOneDayCost walks the same
 * steps in reverse, agent monthly first and sponsor daily last. All five DAOs must be set through
 * the setters before either public method runs. When the sponsor or its agent cannot be found,
 * getAgentId logs and returns 0, and the agent totals are then read and written under agent id 0.
 */
package zalleren.ead.adclick.domain;

import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.AgentDailyCostDao;
import zalleren.ead.finance.dao.AgentMonthlyReportDao;
import zalleren.ead.finance.dao.SponsorDailyCostDao;
import zalleren.ead.finance.dao.SponsorMonthlyReportDao;
import zalleren.ead.finance.hibernate.AgentDailyCost;
import zalleren.ead.finance.hibernate.AgentMonthlyReport;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;

public class PeriodicCostCommitterImpl implements PeriodicCostCommitter {

    private SponsorDailyCostDao sponsorDailyCostDao;

    private SponsorQueryDao sponsorQueryDao;

    private AgentDailyCostDao agentDailyCostDao;

    private SponsorMonthlyReportDao sponsorMonthlyReportDao;

    private AgentMonthlyReportDao agentMonthlyReportDao;

    private static Logger logger = Logger.getLogger(PeriodicCostCommitterImpl.class);

    /**
     * @param sponsorDailyCostDao the sponsorDailyCostDao to set
     */
    public void setSponsorDailyCostDao(SponsorDailyCostDao sponsorDailyCostDao) {
        this.sponsorDailyCostDao = sponsorDailyCostDao;
    }

    /**
     * @param agentDailyCostDao the agentDailyCostDao to set
     */
    public void setAgentDailyCostDao(AgentDailyCostDao agentDailyCostDao) {
        this.agentDailyCostDao = agentDailyCostDao;
    }

    /**
     * @param sponsorQueryDao the sponsorQueryDao to set
     */
    public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
        this.sponsorQueryDao = sponsorQueryDao;
    }

    /**
     * @param sponsorMonthlyReportDao the sponsorMonthlyReportDao to set
     */
    public void setSponsorMonthlyReportDao(
            SponsorMonthlyReportDao sponsorMonthlyReportDao) {
        this.sponsorMonthlyReportDao = sponsorMonthlyReportDao;
    }

    /**
     * @param agentMonthlyReportDao the agentMonthlyReportDao to set
     */
    public void setAgentMonthlyReportDao(
            AgentMonthlyReportDao agentMonthlyReportDao) {
        this.agentMonthlyReportDao = agentMonthlyReportDao;
    }

    @Override
    public SponsorDailyCost commitPeriodicCost(SponsorDailyCost sdc) {
        // The sponsor steps need no agent, so they run before the lookup; the agent id is fetched
        // once and reused so both agent totals land on the same agent.
        accumulateToDailyCost(sdc);
        accumulateToSponsorMonthlyReport(sdc);
        long aId = getAgentId(sdc.getSponsorId());
        accumulateToAgentCost(sdc, aId);
        accumulateToAgentMonthlyReport(sdc, aId);
        return sdc;
    }

    @Override
    public SponsorDailyCost undoOneDayCost(SponsorDailyCost sdc) {
        // The reverse order matters: restoreOneDayCost zeroes the amounts on sdc itself, so it has
        // to run last, or every earlier subtraction would subtract zero.
        long aId = getAgentId(sdc.getSponsorId());
        logger.info("agent monthly restore");
        restoreAgentMonthlyReportOfOneDay(sdc, aId);
        logger.info("agent day restore");
        restoreOneDayCostToAgent(sdc, aId);
        logger.info("sponsor monthly restore");
        restoreSponsorMonthlyReport(sdc);
        logger.info("sponsor day restore");
        restoreOneDayCost(sdc);
        return sdc;
    }

    private SponsorDailyCost accumulateToDailyCost(SponsorDailyCost sdc) {
        // Only the first matching row for this sponsor and date is used; if there is none, the
        // incoming record itself becomes the day's row.
        List<SponsorDailyCost> lst = sponsorDailyCostDao.getSponsorDailyCost(sdc.getSponsorId(), sdc.getSdcDate(), -1, -1);
        if (lst.size() > 0) {
            SponsorDailyCost sdcd = lst.get(0);
            // Each amount is added to the stored one, e.g. a stored actual cost of 120 plus an
            // incoming 30 gives 150, and the merged row is written back.
            sdcd.setActualCost(sdcd.getActualCost() + sdc.getActualCost());
            sdcd.setCostBeforeDiscount(sdcd.getCostBeforeDiscount() + sdc.getCostBeforeDiscount());
            sdcd.setVirtualCost(sdcd.getVirtualCost() + sdc.getVirtualCost());
            sdcd.setOverBudgetCost(sdcd.getOverBudgetCost() + sdc.getOverBudgetCost());
            sdcd.setOwedActualCost(sdcd.getOwedActualCost() + sdc.getOwedActualCost());
            sdcd.setOwedVirtualCost(sdcd.getOwedVirtualCost() + sdc.getOwedVirtualCost());
            sdcd.setIsCharged(1);
            sponsorDailyCostDao.updateSponsorCost(sdcd);
        } else {
            // On insert the caller's own object is persisted. Either way the method returns sdc,
            // not the merged row.
            sdc.setIsCharged(1);
            sponsorDailyCostDao.insertSponsorCost(sdc);
        }
        return sdc;
    }

    private SponsorDailyCost restoreOneDayCost(SponsorDailyCost sdc) {
        logger.info("restoreOneCost");
        // sdcd is the caller's object, not a copy, so the zeroing is visible to the caller. The
        // update writes that object, so sdc has to carry the identity of an existing daily row, as
        // the records RollbackChargeUpImpl loads from the DAO do.
        SponsorDailyCost sdcd = sdc;
        sdcd.setActualCost(0);
        sdcd.setCostBeforeDiscount(0);
        sdcd.setVirtualCost(0);
        sdcd.setOverBudgetCost(0);
        sdcd.setOwedActualCost(0);
        sdcd.setOwedVirtualCost(0);
        sdcd.setIsCharged(0);
        sponsorDailyCostDao.updateSponsorCost(sdcd);
        return sdc;
    }

    private long getAgentId(long sponsorId) {
        long aId = 0;
        // A NullPointerException here covers both a sponsor that is not found and a sponsor with
        // no agent; in either case aId stays 0.
        try {
            Sponsor s = sponsorQueryDao.getSponsorById(sponsorId);
            aId = s.getAgent().getAgentId();
        } catch (NullPointerException e) {
            logger.fatal("Error, wrong sponsor-agent info, sponsorId: "
                         + sponsorId);
        }
        return aId;
    }

    private SponsorDailyCost accumulateToAgentCost(SponsorDailyCost sdc, long aId) {

        // Looks up the agent's row for the same date. Only the four shared amounts are carried
        // over, so the owed actual and owed virtual costs never reach the agent totals.
        List<AgentDailyCost> lst = agentDailyCostDao.getAgentDailyCost(aId, sdc.getSdcDate(), -1, -1);
        if (lst.size() > 0) {
            AgentDailyCost adcd = lst.get(0);
            adcd.setActualCost(adcd.getActualCost() + sdc.getActualCost());
            adcd.setCostBeforeDiscount(adcd.getCostBeforeDiscount() + sdc.getCostBeforeDiscount());
            adcd.setVirtualCost(adcd.getVirtualCost() + sdc.getVirtualCost());
            adcd.setOverBudgetCost(adcd.getOverBudgetCost() + sdc.getOverBudgetCost());
            agentDailyCostDao.updateAgentCost(adcd);
        } else {
            // No agent row exists for this date yet, so one is built from this record's four
            // amounts for agent aId.
            AgentDailyCost adcd = new AgentDailyCost(0,
                                                     aId,
                                                     sdc.getSdcDate(),
                                                     sdc.getActualCost(),
                                                     sdc.getCostBeforeDiscount(),
                                                     sdc.getVirtualCost(),
                                                     sdc.getOverBudgetCost());

            agentDailyCostDao.insertAgentCost(adcd);
        }
        return sdc;
    }

    private SponsorDailyCost restoreOneDayCostToAgent(SponsorDailyCost sdc, long aId) {
        logger.info("restoreOneDayCostToAgent");
        List<AgentDailyCost> lst = agentDailyCostDao.getAgentDailyCost(aId, sdc.getSdcDate(), -1, -1);
        // If the agent has no row for that date, nothing is subtracted and no error is logged.
        if (lst.size() > 0) {
            AgentDailyCost adcd = lst.get(0);
            // Mirrors accumulateToAgentCost, e.g. a stored 150 minus this record's 30 leaves 120.
            // Nothing stops a total from going below zero.
            adcd.setActualCost(adcd.getActualCost() - sdc.getActualCost());
            adcd.setCostBeforeDiscount(adcd.getCostBeforeDiscount() - sdc.getCostBeforeDiscount());
            adcd.setVirtualCost(adcd.getVirtualCost() - sdc.getVirtualCost());
            adcd.setOverBudgetCost(adcd.getOverBudgetCost() - sdc.getOverBudgetCost());
            agentDailyCostDao.updateAgentCost(adcd);
        }
        return sdc;
    }

    private SponsorDailyCost accumulateToSponsorMonthlyReport(SponsorDailyCost sdc) {
        List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getSponsorMonthlyReport(sdc.getSponsorId(),
                                                                                          sdc.getSdcDate(),
                                                                                          null);
        boolean needSet = false;
        if (smrl.size() > 0) {
            SponsorMonthlyReport smr = smrl.get(0);

            // Status 0 is moved to 1. Status 1 is left alone. Any other status is only logged as
            // fatal, and the cost is still added below.
            int st = smr.getStatus();
            if (0 == st) {
                needSet = true;
            } else if (1 != st) {
                logger.fatal("Accumulate cost after agent profit calced! status: " + st + ","
                             + "smrId: " + smr.getSmrId() + ", actualCost: " + sdc.getActualCost());
            }
        } else {
            needSet = true;
        }
        // Writes status 1 for the sponsor's month, with the remaining arguments null, also when no
        // monthly row existed yet. The addition that follows runs whatever the status was.
        if (needSet) {
            sponsorMonthlyReportDao.updateSmrAgentProfit(sdc.getSponsorId(),
                                                         sdc.getSdcDate(),
                                                         1,
                                                         null,
                                                         null,
                                                         null,
                                                         null,
                                                         null);
        }
        // add to sponsorMonthlyCost here
        sponsorMonthlyReportDao.addToSponsorCost(sdc);
        return sdc;
    }

    private SponsorDailyCost restoreSponsorMonthlyReport(SponsorDailyCost sdc) {
        logger.info("restoreSponsorMonthlyReport");
        List<SponsorMonthlyReport> smrl = sponsorMonthlyReportDao.getSponsorMonthlyReport(sdc.getSponsorId(),
                                                                                          sdc.getSdcDate(),
                                                                                          null);
        // Logs the monthly actual cost only when a monthly row exists; the subtraction always
        // runs.
        if (smrl.size() > 0) {
            logger.info(smrl.get(0).getActualCost());
        }

        // Unlike the accumulate step, the subtraction does not look at the report status.
        sponsorMonthlyReportDao.substractFromSponsorCost(sdc);
        return sdc;
    }



    /**
     * Same status handling as accumulateToSponsorMonthlyReport, applied to the agent's month under
     * aId.
     */
    private SponsorDailyCost accumulateToAgentMonthlyReport(SponsorDailyCost sdc, long aId) {
        List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(aId,
                                                                                    sdc.getSdcDate(),
                                                                                    null);
        boolean needSet = false;
        if (amrl.size() > 0) {
            AgentMonthlyReport amr = amrl.get(0);
            // 0 becomes 1, 1 stays, and anything else is logged as fatal while the cost is still
            // added.
            int st = amr.getStatus();
            if (0 == st) {
                needSet = true;
            } else if (1 != st) {
                logger.fatal("Accumulate cost after agent profit calced! status: " + st + ", "
                             + "amrId: " + amr.getAmrId() + ", actualCost: " + sdc.getActualCost());
            }
        } else {
            needSet = true;
        }
        if (needSet) {
            // Marks the agent's month with status 1; the other arguments are passed as null.
            agentMonthlyReportDao.updateAmrAgentProfit(aId,
                                                       sdc.getSdcDate(),
                                                       1,
                                                       null,
                                                       null,
                                                       null,
                                                       null,
                                                       null);

        }
        // add to agentMonthlyCost here
        agentMonthlyReportDao.addToAgentCost(sdc, aId);
        return sdc;
    }

    private SponsorDailyCost restoreAgentMonthlyReportOfOneDay(SponsorDailyCost sdc, long aId) {
        logger.info("restoreAgentMonthlyReportOfOneDay");
        List<AgentMonthlyReport> amrl = agentMonthlyReportDao.getAgentMonthlyReport(aId,
                                                                                    sdc.getSdcDate(),
                                                                                    null);
        // The status is only checked for logging and is never reset, so a month at status 1 stays
        // at 1 after the day is removed.
        if (amrl.size() > 0) {
            AgentMonthlyReport amr = amrl.get(0);
            int st = amr.getStatus();
            if (0 != st
                && 1 != st) {
                logger.fatal("Accumulate cost after agent profit calced! status: " + st + ", "
                             + "amrId: " + amr.getAmrId() + ", actualCost: " + sdc.getActualCost());
            }
        }
        // Runs whether or not a monthly row was found or its status was unexpected.
        agentMonthlyReportDao.substractFromAgentCost(sdc, aId);
        return sdc;
    }
}
