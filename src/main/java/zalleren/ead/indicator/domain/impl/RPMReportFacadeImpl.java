/*
 * Builds rpm report rows (pv, pv without cheat, uv, cost and rpm) for a date range, either per
 * channel or per sub-vendor. stat splits the range into one whole period, days, weeks or months
 * and runs one summary per period through getQdSummary or getSubVendors. Channel summaries group
 * channels under one row per type in RPMConstants.typeMap, using a channel cache that is loaded on
 * first use. If column 3 is requested, vendor rows are added under channel rows afterwards. The
 * DAOs are injected through setters and must all be set before stat is called.
 */
package zalleren.ead.indicator.domain.impl;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.indicator.condition.RPMCondition;
import zalleren.ead.indicator.constant.RPMConstants;
import zalleren.ead.indicator.dao.IAdUnionDao;
import zalleren.ead.indicator.dao.IChannelInfoDao;
import zalleren.ead.indicator.dao.IQdCnDetailDao;
import zalleren.ead.indicator.dao.IQdSummaryDao;
import zalleren.ead.indicator.dao.ISubVendorDao;
import zalleren.ead.indicator.dao.bean.RPMItem;
import zalleren.ead.indicator.domain.IRPMReportFacade;
import zalleren.ead.indicator.domain.bean.RPMStatList;
import zalleren.ead.indicator.hibernate.ChannelInfo;
import zalleren.ead.indicator.util.DateTool;

public class RPMReportFacadeImpl implements IRPMReportFacade {

	private static Log logger = LogFactory.getLog(RPMReportFacadeImpl.class);

	/**
	 * Filled by updateChannelInfoCache on the first getQdSummary call and then reused; nothing
	 * here reloads it later, so channels added afterwards are not found.
	 */
	private Map<Integer, ChannelInfo> channelInfoCache; // channel_id -> ChannelInfo

	/**
	 * Creates the map if needed, then puts every channel from the DAO into it. Existing ids are
	 * overwritten and nothing is removed.
	 */
	private void updateChannelInfoCache() {
		if (channelInfoCache == null) {
			channelInfoCache = new HashMap<Integer, ChannelInfo>();
		}
		List<ChannelInfo> channelInfos = channelInfoDao.listAllChannelInfos();
		for (ChannelInfo c : channelInfos) {
			channelInfoCache.put(c.getId(), c);
		}
	}

	public List<RPMStatList> stat(RPMCondition condition) {
		return statByCondition(condition);
	}

	/**
	 * Returns one LEVEL4 row per item the DAO gives for the period, each labelled with its
	 * sub-vendor name.
	 */
	private List<RPMStatList> getSubVendors(int from, int to, Collection<String> vendors) {
		List<Long> vendorIds = this.subVendorDao.getSubVendorIdsByName(vendors);
		List<RPMStatList> results = new LinkedList<RPMStatList>();
		// When no ids match the given names, an empty list is returned and the detail DAO is never
		// queried.
		if (vendorIds == null || vendorIds.size() == 0) {
			return results;
		}
		System.out.println("******vendorids size " + vendorIds.size());
		// Each row also triggers its own name lookup below, so the number of DAO calls grows with
		// the number of rows.
		List<RPMItem> rpms = qdCnDetailDao.getDetailBySubvendor(from, to, vendorIds);
		for (RPMItem item : rpms) {
			RPMStatList rs = new RPMStatList();
			rs.setId(item.getSubvendor());
			rs.setLevel(RPMConstants.LEVEL4);
			rs.setFrom(from);
			rs.setTo(to);
			rs.setPv(item.getPv());
			rs.setPv_withoutcheat(item.getPv_withoutcheat());
			rs.setUv(item.getUv());
			rs.setCost(item.getCost());
			rs.setRpm(item.getRpm());
			// A missing name becomes an empty label, so callers never see a null label.
			String nm = subVendorDao.getSubVendorName(rs.getId());
			if (nm == null) {
				rs.setLabel("");
			} else {
				rs.setLabel(nm);
			}
			results.add(rs);
		}
		return results;
	}

	/**
	 * Results from all periods are appended in time order into one flat list. A period's summary
	 * may itself hold nested sub-lists.
	 */
	private List<RPMStatList> statByCondition(RPMCondition con) {
		List<RPMStatList> results = new LinkedList<RPMStatList>();
		int timeGroupType = con.getTimeGroupBy();
		// timeGroupType -1 means one period, 1 means weeks, 0 means days, and any other value
		// falls through to months.
		if (timeGroupType == -1) {
			// whole range as one period
			List<RPMStatList> rs = null;
			if (con.getSelectType() == RPMConstants.BY_CHANNEL) {
				rs = getQdSummary((int) DateTool.toLong(con.getFromTime()), (int) DateTool.toLong(con.getToTime()));
			} else {
				rs = getSubVendors((int) DateTool.toLong(con.getFromTime()), (int) DateTool.toLong(con.getToTime()), con.getSubvendors());
			}
			results.addAll(rs);
		} else if (timeGroupType == 1) {
			// week
			Date from = con.getFromTime();
			Date to = con.getToTime();
			// Widening both ends to whole weeks means the first and last periods cover the full
			// week, even outside the requested dates.
			from = DateTool.startOfWeek(from);// the first day of week
			to = DateTool.endOfWeek(to);// the last day of week
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(from);
			// For a week start S, _from is S, _to is S plus 6 days, and the next pass starts at S
			// plus 7. The loop stops once the next start is no longer before the end of the last
			// week.
			while (calendar.getTime().before(to)) {
				int _from = (int) DateTool.toLong(calendar.getTime());
				// Moving 6 and then 1 day separately yields the inclusive end date of the week
				// before stepping to the next week.
				calendar.add(Calendar.DAY_OF_YEAR, 6);
				int _to = (int) DateTool.toLong(calendar.getTime());
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				List<RPMStatList> rs = null;
				if (con.getSelectType() == RPMConstants.BY_CHANNEL) {
					rs = getQdSummary(_from, _to);
				} else {
					rs = getSubVendors(_from, _to, con.getSubvendors());
				}
				results.addAll(rs);
			}
		} else if (timeGroupType == 0) {
			// day
			Date from = con.getFromTime();
			Date to = con.getToTime();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(from);
			// Uses "not after" so the to date itself is included. For example, from the 1st to the
			// 3rd gives three single-day periods.
			while (!calendar.getTime().after(to)) {
				int _from = (int) DateTool.toLong(calendar.getTime());
				// A day period starts and ends on the same day.
				int _to = (int) DateTool.toLong(calendar.getTime());
				List<RPMStatList> rs = null;
				if (con.getSelectType() == RPMConstants.BY_CHANNEL) {
					rs = getQdSummary(_from, _to);
				} else {
					rs = getSubVendors(_from, _to, con.getSubvendors());
				}
				results.addAll(rs);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
		} else {
			// month
			Date from = con.getFromTime();
			Date to = con.getToTime();
			// As in the week branch, both ends are widened to whole months.
			from = DateTool.startOfMonth(from);
			to = DateTool.endOfMonth(to);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(from); // first day of the first month
			// Starting on the first of a month: adding one month and going back one day gives that
			// month's last day. For example, Jan 1 becomes Feb 1 and then Jan 31. The extra day
			// then moves the cursor to Feb 1.
			while (calendar.getTime().before(to)) {
				int _from = (int) DateTool.toLong(calendar.getTime());
				calendar.add(Calendar.MONTH, 1);// month add 1
				calendar.add(Calendar.DAY_OF_YEAR, -1);// last day of the month
				int _to = (int) DateTool.toLong(calendar.getTime());
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				List<RPMStatList> rs = null;
				if (con.getSelectType() == RPMConstants.BY_CHANNEL) {
					rs = getQdSummary(_from, _to);
				} else {
					rs = getSubVendors(_from, _to, con.getSubvendors());
				}
				results.addAll(rs);
			}
		}

		// Vendor detail is only added to channel reports, and only when the requested columns
		// include 3.
		if (con.getSelectType() == RPMConstants.BY_CHANNEL) {
			if (con.getShowColumns() != null) {
				if (con.getShowColumns().contains(3)) {// add vendor detail
					// Top-level results are the per-type rows. Their sub-lists hold the channel
					// rows that getVendorDetail expands.
					for (RPMStatList level1 : results) {
						List<RPMStatList> level2s = level1.getSubList();
						if (level2s != null) {
							for (RPMStatList level2 : level2s) {
								getVendorDetail(level2);
							}
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * 获取渠道及以下结构
	 * @param level2 渠道
	 */
	private void getVendorDetail(RPMStatList level2) {
		// Only nodes marked LEVEL2 are expanded. Any other node is left unchanged.
		if (level2.getLevel() != RPMConstants.LEVEL2) {
			return;
		}
		List<RPMItem> vendors = qdCnDetailDao.getVendorByChannel(level2.getFrom(), level2.getTo(), level2.getId());
		for (RPMItem item : vendors) {
			RPMStatList level3 = new RPMStatList();
			level3.setId(item.getVender());
			level3.setFrom(level2.getFrom());
			level3.setTo(level2.getTo());
			level3.setPv(item.getPv());
			level3.setPv_withoutcheat(item.getPv_withoutcheat());
			level3.setUv(item.getUv());
			level3.setCost(item.getCost());
			level3.setRpm(item.getRpm());
			String nm = adUnionDao.getUnionName(level3.getId());
			if (nm == null) {
				level3.setLabel("");
			} else {
				level3.setLabel(nm);
			}
			level2.addInSubList(level3);
		}

	}

	/**
	 * The DAO is queried once per period. Each row is then assigned to the type of its cached
	 * channel, and each type in typeMap gets a level-1 row even when no channel matches.
	 */
	private List<RPMStatList> getQdSummary(int from, int to) {
		List<RPMItem> list = qdSummaryDao.queryQdSummary(from, to);
		// The cache must be filled before the lookups below.
		if (channelInfoCache == null) {
			updateChannelInfoCache();
		}
		List<RPMStatList> qdsum = new LinkedList<RPMStatList>();
		// Each type scans the whole DAO result again, so the work is the number of types times the
		// number of rows.
		for (int type : RPMConstants.typeMap.keySet()) {
			RPMStatList level1 = new RPMStatList();
			level1.setLevel(RPMConstants.LEVEL1);
			level1.setLabel(RPMConstants.typeMap.get(type));
			level1.setFrom(from);
			level1.setTo(to);
			level1.setId(type);
			long pv = 0, pv_withoutcheat = 0, uv = 0, cost = 0, rpm = 0;
			// Rows whose type matches become level-2 children, and their values are added to the
			// running totals for the type.
			for (RPMItem qd : list) {
				int channel_id = qd.getChannel_id();
				ChannelInfo channelinfo = channelInfoCache.get(channel_id);
				// Rows whose channel is not in the cache are skipped and counted in no type.
				if (channelinfo == null) {
					continue;
				}
				int ctype = channelinfo.getType();
				if (ctype == type) {
					RPMStatList level2 = new RPMStatList();
					level2.setLabel(channelinfo.getName());
					level2.setPv(qd.getPv());
					level2.setPv_withoutcheat(qd.getPv_withoutcheat());
					level2.setUv(qd.getUv());
					level2.setCost(qd.getCost());
					level2.setRpm(qd.getRpm());
					level2.setFrom(from);
					level2.setTo(to);
					level2.setId(channel_id);
					level1.addInSubList(level2);
					pv += qd.getPv();
					pv_withoutcheat += qd.getPv_withoutcheat();
					uv += qd.getUv();
					cost += qd.getCost();
				}
				// rpm is only computed once some pv without cheat has been seen, which avoids
				// dividing by zero. Otherwise it stays 0.
				if (pv_withoutcheat != 0) {
					rpm = calRPM(pv_withoutcheat, cost);
				}

				// The totals are rewritten after every row, so after the last row the level-1 row
				// holds the sums for its type.
				level1.setPv(pv);
				level1.setPv_withoutcheat(pv_withoutcheat);
				level1.setUv(uv);
				level1.setCost(cost);
				level1.setRpm(rpm);
			}
			qdsum.add(level1);
		}
		return qdsum;
	}

	/**
	 * 计算rpm
	 * rpm = cost * 1000 / pv, rounded half up
	 * @param pv
	 * @param cost
	 * @return rpm
	 */
	private long calRPM(long pv, long cost) {
		// The value is the cost per thousand pv. For example, cost 3 and pv 2000 give 1000.0 * 3 /
		// 2000 = 1.5.
		double rpm = 1000.0 * cost / pv;
		// Rounding half up turns 1.5 into 2, and the result is narrowed to a whole number.
		return new BigDecimal(rpm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	/**
	 * Injected through the setters below and used without null checks.
	 */
	private IQdSummaryDao qdSummaryDao;
	private IQdCnDetailDao qdCnDetailDao;
	private IChannelInfoDao channelInfoDao;
	private ISubVendorDao subVendorDao;
	private IAdUnionDao adUnionDao;

	public void setQdSummaryDao(IQdSummaryDao qdSummaryDao) {
		this.qdSummaryDao = qdSummaryDao;
	}

	public void setQdCnDetailDao(IQdCnDetailDao qdCnDetailDao) {
		this.qdCnDetailDao = qdCnDetailDao;
	}

	public void setChannelInfoDao(IChannelInfoDao channelInfoDao) {
		this.channelInfoDao = channelInfoDao;
	}

	public void setSubVendorDao(ISubVendorDao subVendorDao) {
		this.subVendorDao = subVendorDao;
	}

	public void setAdUnionDao(IAdUnionDao adUnionDao) {
		this.adUnionDao = adUnionDao;
	}
}
