/*
 * Charges sponsors for accumulated click costs. Both public entry points load the SponsorTodayCost
 * rows matching their query and pass them to commitSponsorTodayCost. That method first settles
 * each campaign's cost against its remaining day budget and moves any excess into the sponsor's
 * overBudgetCost. Then, holding the snapshot dumping semaphore, it splits each positive sponsor
 * cost into actual and virtual parts, subtracts them from the balance and commits them. Afterwards
 * every loaded row is zeroed and marked charged, and on a date switch rows are restamped and
 * campaign budgets refilled.
 */
package zalleren.ead.adclick.domain;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.AdCampaignQueryDao;
import zalleren.ead.adpublish.hibernate.AdCampaign;
import zalleren.ead.adupdate.domain.SnapshotStateSingleton;
import zalleren.ead.finance.dao.AdCampaignTodayCostDao;
import zalleren.ead.finance.dao.SponsorAHInsertDao;
import zalleren.ead.finance.dao.SponsorBalanceChangeDao;
import zalleren.ead.finance.dao.SponsorTodayCostDao;
import zalleren.ead.finance.hibernate.AdCampaignTodayCost;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorTodayCost;

public class ClickCommitterImpl implements ClickCommitter {
	private AdClickFetcher adClickFetcher;
	private SponsorBalanceChangeDao sponsorBalanceChangeDao;
	private SponsorTodayCostDao sponsorTodayCostDao;
	private AdCampaignTodayCostDao adCampaignTodayCostDao;
	private AdCampaignQueryDao adCampaignQueryDao;
	private CostDivideStrategy costDivideStrategy;
	private PeriodicCostCommitter periodicCostCommitter;

	private static Logger logger = Logger.getLogger(ClickCommitterImpl.class);

	public void setAdClickFetcher(AdClickFetcher adClickFetcher) {
		this.adClickFetcher = adClickFetcher;
	}

	public void setAdCampaignQueryDao(AdCampaignQueryDao adCampaignQueryDao) {
		this.adCampaignQueryDao = adCampaignQueryDao;
	}

	public void setAdCampaignTodayCostDao(
			AdCampaignTodayCostDao adCampaignTodayCostDao) {
		this.adCampaignTodayCostDao = adCampaignTodayCostDao;
	}

	public void setCostDivideStrategy(CostDivideStrategy costDivideStrategy) {
		this.costDivideStrategy = costDivideStrategy;
	}

	public void setPeriodicCostCommitter(
			PeriodicCostCommitter periodicCostCommitter) {
		this.periodicCostCommitter = periodicCostCommitter;
	}

	public void setSponsorAHInsertDao(SponsorAHInsertDao sponsorAHInsertDao) {
	}

	public void setSponsorBalanceChangeDao(
			SponsorBalanceChangeDao sponsorBalanceSubtractDao) {
		this.sponsorBalanceChangeDao = sponsorBalanceSubtractDao;
	}

	public void setSponsorTodayCostDao(SponsorTodayCostDao sponsorTodayCostDao) {
		this.sponsorTodayCostDao = sponsorTodayCostDao;
	}

	/**
	 * Periodic pass: it passes a null date, so no row is restamped and no campaign budget is
	 * refilled.
	 */
	public void checkAccumulatedCost() {
		// scan entire database
		List<SponsorTodayCost> lst = sponsorTodayCostDao.getSponsorCost(null,
				0, null);

		if (lst.size() > 0) {
			commitSponsorTodayCost(lst, null);
		}
		logger.info(lst.size() + " sponsor cost record(s) commited.");
	}

	public void checkCostWithDateSwitch(Date newDate) {
		// A date switch without a date cannot restamp rows, so it only logs and changes nothing.
		if (null == newDate) {
			logger.fatal("Error, New date is null.");
			return;
		}

		// scan entire database
		List<SponsorTodayCost> lst = sponsorTodayCostDao.getSponsorCost(null,
				null, newDate);

		if (lst.size() > 0) {
			commitSponsorTodayCost(lst, newDate);
		}
		logger
				.info(lst.size()
						+ " sponsor cost record(s) processed. Date switched: "
						+ newDate);
	}

	/**
	 * Campaign-level costs are settled before any sponsor row is charged; num is the count of
	 * campaign rows processed.
	 */
	private void commitSponsorTodayCost(List<SponsorTodayCost> lst, Date newDate) {
		// move cost "due" (due, not fetched) to FdBudgetBalance
		int num = accumulateOverBudgetCost(newDate);
		logger.info(num + " adCampaign cost record(s) processed.");

		// Charging and resetting run under the shared snapshot dumping semaphore, so they never
		// interleave with other code synchronized on that object.
		synchronized (SnapshotStateSingleton.instance()
				.getSnapshotDumpingSemaphore()) {
			for (SponsorTodayCost stc : lst) {
				// Rows with zero cost are not charged but are still reset, restamped and marked
				// charged below.
				if (stc.getTotalCost() > 0) {
					submitSponsorTodayCost(stc);
				}
				if (null != newDate) {
					stc.setStcDate(newDate);
				}
				// Each row is zeroed here whether or not submitSponsorTodayCost charged it,
				// including when it returned early for a missing balance or a negative split.
				stc.setTotalCost(0);
				stc.setCostBeforeDiscount(0);
				stc.setOverBudgetCost(0);
				stc.setIsCharged(1);
				sponsorTodayCostDao.updateSponsorCost(stc);
			}

			// set flag
			adClickFetcher
					.recordCurrentChargeUpProgress(2);
		}

	}

	/**
	 * Gives a committed daily cost back by adding its actual and virtual parts to the sponsor's
	 * balance, keeping the sponsor's current deposit status; a cost with neither part positive is
	 * ignored.
	 */
	public void rollbackSponsorBalance(SponsorDailyCost sdc) {
		if (sdc.getActualCost() <= 0 && sdc.getVirtualCost() <= 0) {
			logger.info("no cost, do nothing");
			return;
		}

		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setToUserId(sdc.getSponsorId());
		sah.setActualBalance(sdc.getActualCost());
		sah.setVirtualBalance(sdc.getVirtualCost());
		SponsorBalance sp = sponsorBalanceChangeDao.getSponsorBalance(sdc
				.getSponsorId());
		sponsorBalanceChangeDao.addToSponsorBalance(sah, sp.getDepositStatus(),
				false);
	}

	/**
	 * Charges one sponsor row: it repairs the over-budget amount, splits the cost through
	 * costDivideStrategy, subtracts it from the balance, then hands the result, with any owed
	 * part, to periodicCostCommitter. It always returns the row it was given.
	 */
	private SponsorTodayCost submitSponsorTodayCost(SponsorTodayCost stc) {
		// sanity check
		long sId = stc.getSponsorId();
		int tc = stc.getTotalCost();
		int obc = stc.getOverBudgetCost();
		// An over-budget cost larger than the total is capped at it: total 50 with over-budget 80
		// becomes over-budget 50.
		if (tc < 0 || obc < 0 || (tc < obc)) {
			logger.fatal("Error, SponsorId: " + sId + ", TotalCost: " + tc
					+ ", OverBudgetCost: " + obc);
			obc = tc;
			stc.setOverBudgetCost(obc);
		}

		// get sponsor balance
		SponsorBalance sb = sponsorBalanceChangeDao.getSponsorBalance(sId);
		// Without a balance row the cost cannot be divided, so the row is returned uncharged.
		if (null == sb) {
			logger.fatal("Cost from nonexistent sponsor, SponsorId: " + sId
					+ ", TotalCost: " + stc.getTotalCost());
			return stc;
		}

		// calculate actual cost and virtual cost
		SponsorDailyCost sdc = costDivideStrategy.divideSponsorTodayCost(stc,
				sb);
		sdc.setSponsorId(sId);
		sdc.setSdcDate(stc.getStcDate());
		sdc.setOverBudgetCost(stc.getOverBudgetCost());
		sdc.setCostBeforeDiscount(stc.getCostBeforeDiscount());

		// init owed cost fields, actual or virtual, which can't be afforded by
		// sponsor'
		sdc.setOwedActualCost(0);
		sdc.setOwedVirtualCost(0);

		// sanity check
		if (sdc.getActualCost() < 0 || sdc.getVirtualCost() < 0) {
			logger.fatal("Negative cost, SponsorId: " + sId + ", ActualCost: "
					+ sdc.getActualCost() + ", VirtualCost: "
					+ sdc.getVirtualCost());
			// A negative part would add money to the balance, so nothing is subtracted or
			// committed.
			return stc;
		}

		// subtract costs from sponsor's account balance
		subtractFromBalance(sdc);

		// commit cost and owed cost to database
		periodicCostCommitter.commitPeriodicCost(sdc);

		return stc;
	}

	/**
	 * Subtracts the actual and virtual parts in one DAO call. When the balance falls short, it
	 * cuts the recorded cost down to what was taken and keeps the rest as owed.
	 */
	private SponsorDailyCost subtractFromBalance(SponsorDailyCost sdc) {
		if (sdc.getActualCost() <= 0 && sdc.getVirtualCost() <= 0) {
			return sdc;
		}

		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setToUserId(sdc.getSponsorId());
		sah.setActualBalance(sdc.getActualCost());
		sah.setVirtualBalance(sdc.getVirtualCost());
		// When isEnough is false, the amounts left in sah are read as the shortfall: actual cost
		// 100 with 30 left in sah gives owed actual 30 and a charged actual cost of 70.
		boolean isEnough = sponsorBalanceChangeDao.subtractFromSponsorBalance(
				sah, true);

		// when sponsor's balance is not enough
		if (!isEnough) {
			// modify cost to fit balance
			sdc.setOwedActualCost(sah.getActualBalance());
			sdc.setOwedVirtualCost(sah.getVirtualBalance());
			sdc.setActualCost(sdc.getActualCost() - sah.getActualBalance());
			sdc.setVirtualCost(sdc.getVirtualCost() - sah.getVirtualBalance());
		}
		return sdc;
	}

	/*
	 * move "due" (not fetched but should be charged) cost for AdCampaign that
	 * over budget or AdCampaign is out of budget, if any, to FdBudgetBalance
	 * and reallocate its SponsorTodayCost
	 */
	private int accumulateOverBudgetCost(Date newDate) {
		// Uses the same query arguments as the sponsor lookup of the calling entry point: 0 as the
		// second argument with no date switch, the new date as the third with one.
		List<AdCampaignTodayCost> lst;

		// scan entire database
		if (null == newDate) {
			lst = adCampaignTodayCostDao.getAdCampaignCost(null, 0, null);
		} else {
			lst = adCampaignTodayCostDao.getAdCampaignCost(null, null, newDate);
		}

		for (AdCampaignTodayCost actc : lst) {
			// subtract total cost from fdBudgetBalance, moving any excess to
			// the sponsor's overBudgetCost
			consumeFdBudgetBalance(actc);

			// If change day, reset AdCampaign.fdBudgetBalance to
			// AdCampaign.dayBudget
			if (null != newDate) {
				// Restamping and refilling from the day budget replaces whatever remaining budget
				// consumeFdBudgetBalance just stored.
				actc.setActcDate(newDate);
				long acId = actc.getAdCampaignId();
				actc.setFdBudgetBalance(adCampaignQueryDao
						.getAdCampaignDayBudget(acId));
			}

			// Each campaign row is zeroed and marked charged, even when consumeFdBudgetBalance
			// returned early on an error.
			actc.setTotalCost(0);
			actc.setIsCharged(1);
			adCampaignTodayCostDao.updateAdCampaignCost(actc);
		}
		return lst.size();

	}

	/*
	 * If over budget, reallocate the outcome to SponsorTodayCost
	 */
	private void consumeFdBudgetBalance(AdCampaignTodayCost actc) {
		// When a check fails, this returns without changing the budget, but the caller still
		// zeroes the row's total cost.
		AdCampaign ac = adCampaignQueryDao.getAdCampaignById(actc
				.getAdCampaignId());

		if (null == ac) {
			logger.fatal("Error, nonexistent AdCampaign, acId: "
					+ actc.getAdCampaignId());
			return;
		}

		// sanity check
		int tc = actc.getTotalCost();
		if (tc < 0) {
			logger.fatal("Error, Negative TotalCost: " + tc);
			return;
		}
		if (tc > 0) {
			int fbb = actc.getFdBudgetBalance();
			if (fbb < 0) {
				logger.fatal("Error, Negative FdBudgetBalance: " + fbb);
				return;
			}

			// fbb 剩余预算
			// tc 扣的实际费用

			fbb = fbb - tc;

			// check if over budget
			if (fbb < 0) {
				// calculate over budget cost
				long sId = ac.getSponsor().getSponsorId();
				// Example: remaining budget 200 and cost 350 give -150, so the first sponsor row's
				// overBudgetCost rises by 150 and the budget is set to 0.
				List<SponsorTodayCost> lstc = sponsorTodayCostDao
						.getSponsorCost(sId, null, null);
				if (lstc.size() <= 0) {
					logger.fatal("No cost for sponsor: " + sId
							+ ", AdCampaignTodayCost: " + actc.getActcId());
					return;
				}

				// use the latest SponsorTodayCost
				SponsorTodayCost stc = lstc.get(0);

				// set over budget cost
				stc.setOverBudgetCost(stc.getOverBudgetCost() - fbb);

				sponsorTodayCostDao.updateSponsorCost(stc);

				fbb = 0;
			}

			// The stored remaining budget is never negative, since a shortfall was set to 0 above.
			actc.setFdBudgetBalance(fbb);
		} // else, total cost is 0, would change is charged flag on AdCampaign
			// level
	}

}
