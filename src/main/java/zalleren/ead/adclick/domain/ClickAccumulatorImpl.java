/*
 * Turns fetched clicks into per-sponsor and per-campaign daily cost totals. Each call fetches one
 * batch and walks it in order until a click's commit day differs from the day of the stored max
 * log time. Costs go into maps keyed by sponsor and campaign, and each touched row is written in
 * one bulk call per table. The last counted click is then reported so the fetcher can advance. A
 * day change stops the batch early and stores that click's time as the max log time, so the next
 * call counts the rest under the new day.
 */
package zalleren.ead.adclick.domain;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import zalleren.ead.adclick.hibernate.Click;
import zalleren.ead.adpublish.dao.AdCampaignQueryDao;
import zalleren.ead.finance.dao.AdCampaignTodayCostDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.dao.SponsorTodayCostDao;
import zalleren.ead.finance.hibernate.AdCampaignTodayCost;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorTodayCost;

public class ClickAccumulatorImpl implements ClickAccumulator {
	/**
	 * Maximum number of clicks requested from the fetcher per call.
	 */
	final private int batchSize;

	private AdClickFetcher adClickFetcher;

	private SponsorTodayCostDao sponsorTodayCostDao;

	private AdCampaignTodayCostDao adCampaignTodayCostDao;

	private AdCampaignQueryDao adCampaignQueryDao;

	private SponsorBalanceQueryDao sponsorBalanceQueryDao;

	public void setAdClickFetcher(AdClickFetcher adClickFetcher) {
		this.adClickFetcher = adClickFetcher;
	}

	public void setAdCampaignTodayCostDao(
			AdCampaignTodayCostDao adCampaignTodayCostDao) {
		this.adCampaignTodayCostDao = adCampaignTodayCostDao;
	}

	public void setSponsorTodayCostDao(SponsorTodayCostDao sponsorTodayCostDao) {
		this.sponsorTodayCostDao = sponsorTodayCostDao;
	}

	public void setAdCampaignQueryDao(AdCampaignQueryDao adCampaignQueryDao) {
		this.adCampaignQueryDao = adCampaignQueryDao;
	}

	public void setSponsorBalanceQueryDao(
			SponsorBalanceQueryDao sponsorBalanceQueryDao) {
		this.sponsorBalanceQueryDao = sponsorBalanceQueryDao;
	}

	/**
	 * Results of the latest processABatchAdClick call: whether it stopped at a day boundary and on
	 * which date, and whether the fetch returned any clicks.
	 */
	private boolean dateSwitched = false;
	private Date currentDate = null;
	private boolean hasMore = true;

	private static final Logger logger = Logger
			.getLogger(ClickAccumulatorImpl.class);

	public boolean isDateSwitched() {
		return dateSwitched;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public ClickAccumulatorImpl(int batchSize) {
		super();
		this.batchSize = batchSize;
	}

	public int processABatchAdClick() {
		List lst = adClickFetcher.fetchBatch(batchSize);

		// An empty batch means nothing lies after the saved progress; hasMore turns false so the
		// driving loop stops, and no cost rows or progress are touched.
		if (lst.size() <= 0) {
			// There is NO more data
			this.hasMore = false;
			this.dateSwitched = false;
			return 0;
		}
		
		// When the fetcher's progress record was just created with max log time 0, the first click
		// normally falls on a later day, so that call only switches the date and counts nothing.
		long l = adClickFetcher.getMaxLogTime();
		
		// A negative stored time is clamped to 0 for this call only; the stored value is not
		// rewritten here.
		if(l < 0) {
			// Set it back to zero and log it
			
			logger.fatal("Negative MaxLogTime: " + l + ", set to 0");
			l = 0;
		};
		
		String curDateStr = new Date(l)
				.toString();

		int count = 0; // Count of processed Clicks

		// The maps are rebuilt on every call, so each sponsor or campaign row is read once per
		// batch and written once at the end.
		Map<Long, SponsorTodayCost> sMp = new HashMap<Long, SponsorTodayCost>();
		Map<Long, AdCampaignTodayCost> acMp = new HashMap<Long, AdCampaignTodayCost>();

		Iterator itr = lst.iterator();
		Click aci;
		Click lastAci = null;
		while (itr.hasNext()) {
			aci = (Click) itr.next();

			// Calibrate the logTime
			if (null != lastAci)
				if (aci.getCommitTime().getTime() < lastAci.getCommitTime()
						.getTime()) {
					// Commit times are kept non-decreasing within the batch on the click object
					// itself, so an out-of-order earlier click counts on the current day instead
					// of switching back.
					aci.setCommitTime(lastAci.getCommitTime());
				}

			Date newDate = new Date(aci.getCommitTime().getTime());
			String newDateStr = newDate.toString();

			// Days are compared as yyyy-mm-dd strings from java.sql.Date.toString, which formats
			// in the JVM default time zone.
			if (!curDateStr.equals(newDateStr)) { // Date switched
				logger.info("Date switched, cur: " + curDateStr + "; new: "
						+ newDate);

				curDateStr = newDateStr;

				this.dateSwitched = true;
				this.currentDate = newDate;

				// The click on the new day is not counted; because progress moves only to the last
				// counted click, that click is fetched again on the next call.
				break;
			}

			// Cleared on each counted click, so dateSwitched ends true only when the loop stopped
			// at a boundary.
			this.dateSwitched = false;

			// Accumulate the cost
			if(aci.getOrigCost() < 0) {
				// Hard code, in case of negative cost
				logger.error("Got NEGATIVE OrigCost " + aci.getOrigCost() 
						+ ", we set it to 0, aciId=" + aci.getId());
				// Negative costs are zeroed on the click before accumulation, so they never lower
				// a total.
				aci.setOrigCost(0);
			}
			
			if(aci.getActuCost() < 0) {
				// Hard code, in case of negative cost
				logger.error("Got NEGATIVE ActuCost " + aci.getActuCost() 
						+ ", we set it to 0, aciId=" + aci.getId());
				aci.setActuCost(0);
			}
			
			// The same click feeds both maps: the sponsor total adds actual and pre-discount cost,
			// while the campaign total adds actual cost only.
			accumulateBySponsorId(aci, sMp);
			accumulateByAdCampaignId(aci, acMp);

			lastAci = aci;
			count++;
		}

		// If the very first click switched date, both maps are empty and the bulk updates are
		// called with empty lists.
		List lmstc = Arrays.asList(sMp.values().toArray(
				new SponsorTodayCost[0]));
		
		sponsorTodayCostDao.updateSponsorCostAll(lmstc);

		List lmactc = Arrays
				.asList(acMp.values().toArray(
						new AdCampaignTodayCost[0]));
		
		adCampaignTodayCostDao.updateAdCampaignCostAll(lmactc);

		// Update the batch and return the Current Batch status
		adClickFetcher.informBatchDone(lastAci);

		// Progress was advanced to lastAci first; it is null when the first click already switched
		// date, leaving the click id unchanged. Storing the new day's commit time makes the next
		// call's day match that click.
		if (this.dateSwitched) {
			adClickFetcher.setMaxLogTime(this.currentDate.getTime());
		}

		// True again because a non-empty batch was fetched, even if no click was counted.
		this.hasMore = true;
		return count;
	}

	/**
	 * Calculate the actual cost after sponsor discount
	 * 
	 * @param aci
	 * @param drMp
	 *            Map<Long, Integer> SponsorId->DiscountRate
	 */
	private int calcCostAfterDiscount(Click aci, Map<Long, Integer> drMp) {
		Long sId = aci.getSponsorId();
		int dr;
		if (drMp.containsKey(sId)) {
			dr = drMp.get(sId).intValue();
		} else {
			SponsorBalance sb = sponsorBalanceQueryDao.getSponsorBalance(sId);
			if (null != sb) {
				dr = sb.getDiscountRate();
			} else {
				logger.fatal("Cannot get DiscountRate, SponsorId: " + sId
						+ ", USE DEFAULT.");
				dr = 10000;
			}

			drMp.put(sId, dr);
		}

		int ac;
		if (dr >= 10000) {
			ac = aci.getActuCost();
		} else if (dr <= 0) {
			ac = 0;
		} else {
			float acf = (float) aci.getActuCost() * dr / 10000;
			ac = Math.round(acf);
		}

		return ac;
	}

	// Accumulate the costs to the batch update maps
	private void accumulateBySponsorId(Click aci,
			Map<Long, SponsorTodayCost> sMp) {

		Long sId = aci.getSponsorId();
		SponsorTodayCost stc;

		// On a sponsor's first click in the batch, the first row from getSponsorCost is used, or a
		// zero row dated by this click's commit day is inserted, and its generated id is kept so
		// the bulk update targets it.
		if (sMp.containsKey(sId)) {
			stc = sMp.get(sId);
		} else {
			List lstc = sponsorTodayCostDao.getSponsorCost(sId, null, null);

			if (lstc.size() > 0) {
				stc = (SponsorTodayCost) lstc.get(0);
			} else {
				stc = new SponsorTodayCost(0L, sId.longValue(), new Date(aci
						.getCommitTime().getTime()), 0, 0, 0, 1);
				Long stcId = (Long) sponsorTodayCostDao.insertSponsorCost(stc);
				stc.setStcId(stcId);
			}

			sMp.put(sId, stc);
		}

		// isCharged is reset to 0 every time cost is added.
		stc.setTotalCost(stc.getTotalCost() + aci.getActuCost());
		stc.setCostBeforeDiscount(stc.getCostBeforeDiscount() + aci.getOrigCost());
		stc.setIsCharged(0);
	}

	// Accumulate the costs to the batch update maps
	private void accumulateByAdCampaignId(Click aci,
			Map<Long, AdCampaignTodayCost> acMp) {

		Long acId = aci.getCampaignId();
		AdCampaignTodayCost actc;

		if (acMp.containsKey(acId)) {
			actc = acMp.get(acId);
		} else {
			List lactc = adCampaignTodayCostDao.getAdCampaignCost(acId, null,
					null);

			if (lactc.size() > 0) {
				actc = (AdCampaignTodayCost) lactc.get(0);
			} else {
				// A new campaign row starts at zero cost and takes the value from
				// getAdCampaignDayBudget, then is inserted at once so it has an id for the bulk
				// update.
				actc = new AdCampaignTodayCost(0L, acId.longValue(), new Date(
						aci.getCommitTime().getTime()), 0, adCampaignQueryDao
						.getAdCampaignDayBudget(acId), 1);
				Long actcId = (Long) adCampaignTodayCostDao
						.insertAdCampaignCost(actc);
				actc.setActcId(actcId);
			}

			acMp.put(acId, actc);
		}

		// Only actual cost is added here, and no pre-discount total is kept for campaigns.
		actc.setTotalCost(actc.getTotalCost() + aci.getActuCost());
		actc.setIsCharged(0);
	}
}
