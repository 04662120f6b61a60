/*
 * Computes renewal statistics in two passes. filterSponsor keeps the sponsors matching the
 * requested type, using each one's deposit count as of the end date. The private calRenewalRate
 * then sorts the kept sponsors into renewed, without balance, or neither, and derives the rate.
 * Both public methods share this path; one returns only the rate.
 */
package zalleren.ead.finance.tool.renewalrate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RenewalImpl implements Renewal {
	private static Log logger = LogFactory.getLog(RenewalImpl.class);

	private RenewalDaoImpl renewalDao;

	public double calRenewalRate(long beginDate, long endDate,
			long[] sponsorIds, int sponsorType) {
		FilteredSponsor[] filteredSponsor = filterSponsor(beginDate, endDate,
				sponsorIds, sponsorType);
		return calRenewalRate(beginDate, endDate, filteredSponsor)
				.getRenewalRate();
	}

	public RenewalInfo calRenewalInfo(long beginDate, long endDate,
			long[] sponsorIds, int sponsorType) {
		// The logged count is the number of ids passed in, whereas the returned sponsorNum counts
		// only those kept by the filter.
		logger.info("sponsorIds length : " + sponsorIds.length);
		FilteredSponsor[] filteredSponsor = filterSponsor(beginDate, endDate,
				sponsorIds, sponsorType);
		return calRenewalRate(beginDate, endDate, filteredSponsor);
	}

	private RenewalInfo calRenewalRate(long beginDate, long endDate,
			FilteredSponsor[] sponsors) {
		int renewNum = 0, noBalanceNum = 0, renewalAmount = 0, renewalTimes = 0;
		double renewalRate;
		// A DAO exception ends the loop and is printed and rethrown, so no partial counts are
		// returned.
		try {
			for (FilteredSponsor sponsor : sponsors) {
				// 当续费总次数 > 1 时，在查询时间段内有充值则为续费客户；否则余额为0时为无余量客户；
				// 当续费总次数 ≤1 时，在查询时间段内余额为0，且从未续费为无余量客户；
				if (sponsor.getTimes() > 1) {
					DepositInfo depostiInfo = renewalDao.isRenewalInPeriod(
							beginDate, endDate, sponsor.getSponsorId());
					// A sponsor with more than one deposit counts as renewed only when its period
					// deposit total is positive. Only then are its amount and deposit count added
					// to the totals.
					if (depostiInfo.getDepositAmount() > 0) {
						renewNum += 1;
						renewalAmount += depostiInfo.getDepositAmount();
						renewalTimes += depostiInfo.getDepositTimes();
					} else if (renewalDao.isBanlance0(beginDate, endDate,
							sponsor.getSponsorId())) {
						noBalanceNum += 1;
					}
				} else { // 续费总次数 ≤ 1
					DepositInfo depostiInfo = renewalDao.isRenewalInPeriod(
							beginDate, endDate, sponsor.getSponsorId());
					// Sponsors with one deposit or none never count as renewed, even when they
					// deposited in the period; they can only add to the no-balance count.
					if (depostiInfo.getDepositAmount() <= 0
							&& renewalDao.isBanlance0(beginDate, endDate,
									sponsor.getSponsorId())) {
						noBalanceNum += 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		if (renewNum + noBalanceNum == 0) {
			renewalRate = 0;
		} else {
			// Example: 3 renewed and 1 without balance give 3 / 4 = 0.75. Sponsors in neither
			// group do not affect the rate.
			renewalRate = ((double) renewNum) / (renewNum + noBalanceNum);
		}

		return new RenewalInfo(sponsors.length, renewalRate, renewalAmount,
				renewalTimes, renewNum, noBalanceNum);
	}

	private FilteredSponsor[] filterSponsor(long beginDate, long endDate,
			long[] sponsorIds, int sponsorType) {
		List<FilteredSponsor> list = new ArrayList<FilteredSponsor>();
		int times;
		// An exception stops the filter and is rethrown, so no partial list is returned.
		try {
			for (long sponsorId : sponsorIds) {
				times = renewalDao.depositTimes(endDate, sponsorId);
				// Any type other than the total and new constants, undefined values included,
				// falls to the old-sponsor branch.
				if (sponsorType == SponsorType.totalSponsor) {
					list.add(new FilteredSponsor(sponsorId, times));
				} else if (sponsorType == SponsorType.newSponsor) {
					// 新客户、续费总次数 ＜ 2
					if (times < 2) {
						list.add(new FilteredSponsor(sponsorId, times));
					} else if (times == 2
							&& !renewalDao.isBanlance0(beginDate, endDate,
									sponsorId)) {// 新客户、续费总次数 = 2，查询时间段内余额＞０
						// A sponsor with exactly two deposits is split by isBanlance0: false
						// places it with new sponsors, true with old ones.
						list.add(new FilteredSponsor(sponsorId, times));
					}
				} else {
					// 老客户、续费总次数 ≥3
					if (times >= 3) {
						list.add(new FilteredSponsor(sponsorId, times));
					} else if (times == 2
							&& renewalDao.isBanlance0(beginDate, endDate,
									sponsorId)) {// 老客户、续费总次数 ＝2，查询时间段内余额＝0
						list.add(new FilteredSponsor(sponsorId, times));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return list.toArray(new FilteredSponsor[list.size()]);
	}

	public RenewalDaoImpl getRenewalDao() {
		return renewalDao;
	}

	public void setRenewalDao(RenewalDaoImpl renewalDao) {
		this.renewalDao = renewalDao;
	}
}
