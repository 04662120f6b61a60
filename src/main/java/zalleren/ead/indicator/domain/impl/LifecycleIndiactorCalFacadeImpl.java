/*
 * Computes sponsor lifecycle statistics (activity, balance, sleep, pause and loss counts and
 * rates) for a query window, grouped by agent, customer-service user and/or industry. Raw sponsor
 * id lists come from the DAOs and a finance SQL query, are filtered through a per-query MemCache
 * against the QueryCondition selections, and are bucketed by a string key built by getKey from the
 * GroupCondition. statSponsorActive and statLoseRate each turn their buckets into stat items, and
 * statLifecylceIndicatorWrapper runs both over the whole range or over daily, weekly or monthly
 * sub-windows. merge then joins the two results by key, and the wrapper fills in display names.
 * All four collaborators are set through setters and must be set before any stat method is called.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.dao.ISponsorLifecycleEventDao;
import zalleren.ead.indicator.dao.ISponsorShowHistoryDao;
import zalleren.ead.indicator.domain.ILifecycleIndiactorCalFacade;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.DailyAverageActiveStatItem;
import zalleren.ead.indicator.domain.bean.GroupItem;
import zalleren.ead.indicator.domain.bean.SponsorInfo;
import zalleren.ead.indicator.domain.bean.SponsorLifecycleItem;
import zalleren.ead.indicator.domain.bean.SponsorLoseStatItem;
import zalleren.ead.indicator.domain.bean.SponsorStatusStatItem;
import zalleren.ead.indicator.util.DateTool;

public class LifecycleIndiactorCalFacadeImpl implements
        ILifecycleIndiactorCalFacade {
    /**
     * Runs the raw finance SQL in getBalanceSponsors; the other lists come from the two DAOs
     * below.
     */
    private JdbcTemplate indicatorJdbcTemplate;
    private ISponsorShowHistoryDao sponsorShowHistoryDao;
    /**
     * Supplies per-sponsor info for filtering and grouping, and the agent, customer-service user
     * and industry names added at the end of the wrapper.
     */
    private ISponsorInfoService sponsorInfoService;
    private ISponsorLifecycleEventDao sponsorLifecycleEventDao;

    // Sponsors whose latest balance (actual + virtual + credit) up to the given date is positive.
    public List<Long> getBalanceSponsors(Date to) {
        // Start time for the elapsed-time line printed to standard output after the query.
        long s = System.currentTimeMillis();
        // For each FINANCE_EVENT row, the subquery keeps it only if it has that sponsor's highest
        // FINANCE_EVENT_ID with stat_date on or before the date. So each sponsor contributes its
        // latest event, and only if the summed balance of that event is above zero.
        String sql = "select sponsor_id from (SELECT sponsor_id,NEW_ACTUAL_BAL+NEW_VIRTUAL_BAL+CREDIT_AMOUNT AS BAL FROM FINANCE_EVENT F where FINANCE_EVENT_ID"
                + "=(select max(FINANCE_EVENT_ID) from FINANCE_EVENT P where sponsor_id=F.sponsor_id and stat_date<='%s' )) O where BAL>0";
        sql = String.format(sql, DateTool.toString(to));
        List<Long> rs = indicatorJdbcTemplate.queryForList(sql, Long.class);
        System.out.printf("balance query time : %d \n",
                System.currentTimeMillis() - s);
        return rs;

    }

    /**
     * Asks the lifecycle DAO for sponsors whose last status change in the window carries code 3;
     * both dates must be non-null because they are converted directly.
     */
    public List<Long> getSleepSponsors(Date from, Date to) {
        return sponsorLifecycleEventDao.listSponsorLastChangeStatus(
                DateTool.toLong(from), DateTool.toLong(to), 3);
    }

    /**
     * Same lookup with a caller-chosen status code; statLoseRate passes 1 and 2.
     */
    public List<Long> getLoseSponsors(Date from, Date to, int type) {
        return sponsorLifecycleEventDao.listSponsorLastChangeStatus(
                DateTool.toLong(from), DateTool.toLong(to), type);
    }

    /**
     * A null bound is sent to the DAO as 0 instead of being converted, so either end of the range
     * can be left open to whatever the DAO does with 0.
     */
    public List<Long> getActiveSponsors(Date from, Date to) {
        long fromTime = 0;
        long toTime = 0;
        if (from != null)
            fromTime = DateTool.toLong(from);
        if (to != null)
            toTime = DateTool.toLong(to);
        return sponsorShowHistoryDao.listShowSponsorsByDate(fromTime, toTime);
    }

    /**
     * Same lookup as getSleepSponsors but with status code 4.
     */
    public List<Long> getPauseSponsors(Date from, Date to) {
        return sponsorLifecycleEventDao.listSponsorLastChangeStatus(
                DateTool.toLong(from), DateTool.toLong(to), 4);
    }

    // Caches per-sponsor filter results, sponsor info and group keys for one query.
    protected final class MemCache {
        /**
         * Must be set before in() is called; in() reads it without a null check.
         */
        private QueryCondition qc;

        public void setQc(QueryCondition qc) {
            this.qc = qc;
        }

        public void setGc(GroupCondition gc) {
            this.gc = gc;
        }

        /**
         * Must be set before key() is called, since key() passes it to getKey.
         */
        private GroupCondition gc;
        /**
         * Memoizes in() per sponsor, so each sponsor's filter is evaluated at most once per query
         * even when it appears in several lists.
         */
        Map<Long, Boolean> sponsorHitCache = new HashMap<Long, Boolean>();
        Map<Long, SponsorInfo> sponsorInfoCache = new HashMap<Long, SponsorInfo>();
        /**
         * Group key per sponsor, computed from the GroupCondition set on this cache; reusing a
         * cache with a different GroupCondition would return stale keys.
         */
        Map<Long, String> sponsorKeyCache = new HashMap<Long, String>();

        /**
         * The sponsor passes only if each non-null selection (agents, then industry types, then
         * customer-service users) contains the matching field of its info; a null selection places
         * no restriction. The first failing check fixes hit to false and skips the rest.
         */
        public boolean in(long sponsorId) {
            Boolean hit = sponsorHitCache.get(sponsorId);
            if (hit == null) {
                SponsorInfo info = load(sponsorId);
                if (qc.getSelectAgents() != null
                        && !qc.getSelectAgents().contains(info.getAgentId()))
                    hit = false;
                if (hit == null && qc.getSelectIndustryTypes() != null
                        && !qc.getSelectIndustryTypes().contains(
                                info.getIndustryType()))
                    hit = false;
                if (hit == null && qc.getSelectCsUserId() != null
                        && !qc.getSelectCsUserId().contains(
                                info.getCsUserId()))
                    hit = false;
                if (hit == null)
                    hit = true;
            }
            // Runs on every call, including cache hits, writing back the same value.
            sponsorHitCache.put(sponsorId, hit);
            return hit.booleanValue();
        }

        /**
         * Loads sponsor info once per sponsor through the service; later calls from in(), key()
         * and the stat loops reuse the cached object.
         */
        public SponsorInfo load(long sponsorId) {
            SponsorInfo info = sponsorInfoCache.get(sponsorId);
            if (info == null) {
                info = sponsorInfoService.load(sponsorId);
                sponsorInfoCache.put(sponsorId, info);
            }
            return info;
        }

        public String key(long sponsorId) {
            String key = sponsorKeyCache.get(sponsorId);
            if (key == null) {
                SponsorInfo info = load(sponsorId);
                key = getKey(gc, info);
                sponsorKeyCache.put(sponsorId, key);
            }
            return key;
        }

    }

    /**
     * Averages daily showings per group: every id returned by the repeat-allowing DAO call counts
     * once, and each group total is divided by the number of days in the window.
     */
    public List<DailyAverageActiveStatItem> statAverageActive(
            QueryCondition qc, GroupCondition gc) {
        Map<String, DailyAverageActiveStatItem> resultMap = new HashMap<String, DailyAverageActiveStatItem>();
        int day = 0;
        // Both bounds are round-tripped through DateTool's string form and parsed back before
        // counting days and querying.
        Date from = DateTool
                .parseTime(DateTool.toString(qc.getFromTime()));
        Date to = DateTool.parseTime(DateTool.toString(qc.getToTime()));
        Calendar calenlar = Calendar.getInstance();
        calenlar.setTime(from);
        MemCache memcache = new MemCache();
        memcache.setQc(qc);
        memcache.setGc(gc);
        // Counts calendar days from `from` to `to` inclusive: when they are equal day is 1; when
        // `to` is two days after `from` the loop runs for three days and day is 3. If `to`
        // precedes `from`, day stays 0 and an empty list is returned.
        while (calenlar.getTime().after(to) == false) {
            day++;
            calenlar.add(Calendar.DAY_OF_YEAR, 1);
        }
        List<DailyAverageActiveStatItem> results = new LinkedList<DailyAverageActiveStatItem>();
        if (day != 0) {
            List<Long> sponsors = sponsorShowHistoryDao
                    .listShowSponsorsByDateAllowRepeat(
                            DateTool.toLong(from), DateTool.toLong(to));
            // Duplicates are counted on purpose: a sponsor appearing on three days of the window
            // adds 3 to its group's count.
            for (Iterator<Long> it = sponsors.iterator(); it.hasNext();) {
                Long id = it.next();
                boolean hit = memcache.in(id);
                if (hit) {
                    String key = memcache.key(id);
                    DailyAverageActiveStatItem item = resultMap.get(key);
                    // The first sponsor seen for a key supplies the agent, customer-service user
                    // and industry fields of the group's item.
                    if (item == null) {
                        item = new DailyAverageActiveStatItem();
                        SponsorInfo info = memcache.load(id);
                        item.setAgentId(info.getAgentId());
                        item.setCsUserId(info.getCsUserId());
                        item.setIndustryType(info.getIndustryType());
                        item.setCnt(0);
                        resultMap.put(key, item);
                    }
                    item.setCnt(item.getCnt() + 1);
                }
            }
            long fromTime = DateTool.toLong(from);
            long toTime = DateTool.toLong(to);
            for (Iterator<java.util.Map.Entry<String, DailyAverageActiveStatItem>> it = resultMap
                    .entrySet().iterator(); it.hasNext();) {
                DailyAverageActiveStatItem result = it.next().getValue();
                // Turns the total into a per-day figure; for example, 9 showings in a group over a
                // 3-day window gives 3.
                result.setCnt(result.getCnt() / day);
                result.setFrom(fromTime);
                result.setTo(toTime);
                results.add(result);
            }
        }
        return results;
    }

    /**
     * Per-group sets of active, positive-balance and sleeping sponsor ids, plus the daily average.
     * Sets remove duplicates, so each sponsor counts once per category.
     */
    protected static final class SponsorActiveMapping extends GroupItem {
        private Set<Long> actives = new HashSet<Long>();
        private Set<Long> balances = new HashSet<Long>();
        private Set<Long> sleeps = new HashSet<Long>();
        private double averageActiveNum;

        public SponsorStatusStatItem cal() {
            SponsorStatusStatItem item = new SponsorStatusStatItem();
            item.setAgentId(this.getAgentId());
            item.setCsUserId(this.getCsUserId());
            item.setIndustryType(this.getIndustryType());
            item.setAverageActiveNum(averageActiveNum);
            item.setActiveNum(actives.size());
            item.setSleepNum(sleeps.size());
            item.setBalanceNum(balances.size());
            Set<Long> all = new HashSet<Long>();
            all.addAll(actives);
            all.addAll(sleeps);
            // The sleep rate divides sleepers by the union of active and sleeping sponsors. For
            // example, actives {1,2,3} and sleeps {3,4} give a union of 4 and a rate of 2/4 = 0.5.
            // If both sets are empty this is 0/0.0, which is NaN.
            item.setSleepRate(item.getSleepNum() / (0d + all.size()));
            all.clear();
            all.addAll(balances);
            all.addAll(actives);
            // The active rate divides the daily average by the number of distinct sponsors that
            // were either active or had a positive balance.
            item.setActiveRate(item.getAverageActiveNum()
                    / (0d + all.size()));
            // This changes balances in place, so it has to come after balanceNum was read above; a
            // second call to cal() would report the smaller intersection as balanceNum.
            balances.retainAll(actives);
            item.setActiveInBalanceNum(balances.size());

            return item;
        }

    }

    /**
     * Collects, over the query window, the sponsors shown (active), the sponsors with positive
     * balance as of the end date, and the sleeping sponsors. Each list is filtered through one
     * shared MemCache and bucketed by group key, and the daily averages from statAverageActive are
     * attached to the same buckets.
     */
    public List<SponsorStatusStatItem> statSponsorActive(QueryCondition qc,
            GroupCondition gc) {
        Map<String, SponsorActiveMapping> mapping = new HashMap<String, SponsorActiveMapping>();
        Collection<Long> actives = sponsorShowHistoryDao
                .listShowSponsorsByDate(DateTool.toLong(qc.getFromTime()),
                        DateTool.toLong(qc.getToTime()));
        Collection<Long> balances = getBalanceSponsors(qc.getToTime());
        Collection<Long> sleeps = getSleepSponsors(qc.getFromTime(),
                qc.getToTime());
        MemCache memcache = new MemCache();
        memcache.setQc(qc);
        memcache.setGc(gc);
        // filter also turns a null DAO result into an empty list, so the loops below need no null
        // checks.
        actives = filter(actives, memcache);
        balances = filter(balances, memcache);
        sleeps = filter(sleeps, memcache);
        for (Iterator<Long> iterator = actives.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorActiveMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorActiveMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.actives.add(sponsorId);
        }
        for (Iterator<Long> iterator = balances.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorActiveMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorActiveMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.balances.add(sponsorId);
        }
        for (Iterator<Long> iterator = sleeps.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorActiveMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorActiveMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.sleeps.add(sponsorId);
        }
        List<DailyAverageActiveStatItem> averageStat = this.statAverageActive(
                qc, gc);
        // statAverageActive builds its own MemCache, so the sponsor info and filter results are
        // loaded a second time for this call.
        for (DailyAverageActiveStatItem daas : averageStat) {
            String key = getKey(gc, daas);
            SponsorActiveMapping sam = mapping.get(key);
            // A group that only has a daily average gets a mapping with empty sets, so its counts
            // are 0 and its rates come from empty unions.
            if (sam == null) {
                sam = new SponsorActiveMapping();
                sam.setAgentId(daas.getAgentId());
                sam.setCsUserId(daas.getCsUserId());
                sam.setIndustryType(daas.getIndustryType());
                mapping.put(key, sam);
            }
            sam.averageActiveNum = daas.getCnt();
        }
        List<SponsorStatusStatItem> results = new LinkedList<SponsorStatusStatItem>();
        // Every result carries the whole query window as from/to, replacing whatever cal() leaves
        // there.
        long from = DateTool.toLong(qc.getFromTime());
        long to = DateTool.toLong(qc.getToTime());
        for (Iterator<java.util.Map.Entry<String, SponsorActiveMapping>> it = mapping
                .entrySet().iterator(); it.hasNext();) {
            SponsorStatusStatItem result = it.next().getValue().cal();
            result.setFrom(from);
            result.setTo(to);
            results.add(result);
        }
        return results;
    }

    /**
     * Per-group sets of sleeping, paused and active sponsors from the earlier windows, and of
     * sponsors lost from sleep or from pause in the current window.
     */
    protected static final class SponsorLoseMapping extends GroupItem {
        private Set<Long> sleeps = new HashSet<Long>();
        private Set<Long> pauses = new HashSet<Long>();
        private Set<Long> actives = new HashSet<Long>();
        private Set<Long> sleep_loses = new HashSet<Long>();
        private Set<Long> pause_loses = new HashSet<Long>();

        public SponsorLoseStatItem cal() {
            SponsorLoseStatItem sls = new SponsorLoseStatItem();

            sls.setAgentId(this.getAgentId());
            sls.setCsUserId(this.getCsUserId());
            sls.setIndustryType(this.getIndustryType());

            sls.setPauseLoseNum(pause_loses.size());
            sls.setSleepLoseNum(sleep_loses.size());
            // Adds the two counts, so a sponsor present in both loss sets is counted twice here,
            // while the denominators below are unions and count it once.
            sls.setTotalLoseNum(sls.getPauseLoseNum()
                    + sls.getSleepLoseNum());
            Set<Long> tmp = new HashSet<Long>();
            tmp.addAll(pause_loses);
            tmp.addAll(pauses);
            // Example: pause_loses {5,6} and pauses {6,7,8} give a union of 4 and a rate of 2/4 =
            // 0.5; if both sets are empty the rate is NaN.
            sls.setPauseLoseRate(sls.getPauseLoseNum()
                    / (tmp.size() + 0d));
            tmp.clear();
            tmp.addAll(sleep_loses);
            tmp.addAll(sleeps);
            sls.setSleepLoseRate(sls.getSleepLoseNum()
                    / (tmp.size() + 0d));
            tmp.clear();
            tmp.addAll(actives);
            tmp.addAll(pause_loses);
            tmp.addAll(sleep_loses);
            // The total rate divides by the distinct sponsors that were active in the earlier
            // window or were lost in the current one.
            sls.setTotalLoseRate(sls.getTotalLoseNum()
                    / (tmp.size() + 0d));
            return sls;
        }
    }

    /**
     * Compares sponsors lost in the query window (status codes 1 and 2) with the population from
     * shifted earlier windows. For example, a window of day 40 to day 46 reads sleeping and paused
     * sponsors from day 11 to day 17, and active sponsors from day 10 to day 16.
     */
    public List<SponsorLoseStatItem> statLoseRate(QueryCondition qc,
            GroupCondition gc) {
        int minusDays = -29;
        int minusDays2 = -30;
        Collection<Long> sleep_loses = this.getLoseSponsors(
                qc.getFromTime(), qc.getToTime(), 1);
        Collection<Long> pause_loses = this.getLoseSponsors(
                qc.getFromTime(), qc.getToTime(), 2);
        // sleeping and paused sponsors are taken from the window shifted 29 days back
        Calendar calendar = Calendar.getInstance();
        // One Calendar is reused: each setTime resets it, so each bound is shifted from the
        // original query date and not from the previous result.
        calendar.setTime(qc.getFromTime());
        calendar.add(Calendar.DAY_OF_YEAR, minusDays);
        Date _fromDate = calendar.getTime();
        calendar.setTime(qc.getToTime());
        calendar.add(Calendar.DAY_OF_YEAR, minusDays);
        Date _toDate = calendar.getTime();
        Collection<Long> sleeps = this.getSleepSponsors(_fromDate,
                _toDate);
        // The unshifted query window is kept so that the results report the requested period, not
        // the shifted ones.
        long _from = DateTool.toLong(qc.getFromTime());
        long _to = DateTool.toLong(qc.getToTime());
        Collection<Long> pauses = this.getPauseSponsors(_fromDate,
                _toDate);
        // active sponsors are taken from the window shifted 30 days back
        calendar.setTime(qc.getFromTime());
        calendar.add(Calendar.DAY_OF_YEAR, minusDays2);
        _fromDate = calendar.getTime();
        calendar.setTime(qc.getToTime());
        calendar.add(Calendar.DAY_OF_YEAR, minusDays2);
        _toDate = calendar.getTime();
        Collection<Long> actives = this.getActiveSponsors(_fromDate,
                _toDate);
        Map<String, SponsorLoseMapping> mapping = new HashMap<String, SponsorLoseMapping>();
        MemCache memcache = new MemCache();
        memcache.setQc(qc);
        memcache.setGc(gc);
        // All five lists share one MemCache, so a sponsor present in several lists is filtered and
        // loaded only once.
        sleep_loses = filter(sleep_loses, memcache);
        pause_loses = filter(pause_loses, memcache);
        sleeps = filter(sleeps, memcache);
        pauses = filter(pauses, memcache);
        actives = filter(actives, memcache);

        for (Iterator<Long> iterator = sleep_loses.iterator(); iterator
                .hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorLoseMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorLoseMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.sleep_loses.add(sponsorId);
        }
        for (Iterator<Long> iterator = pause_loses.iterator(); iterator
                .hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorLoseMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorLoseMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.pause_loses.add(sponsorId);
        }
        for (Iterator<Long> iterator = sleeps.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorLoseMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorLoseMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.sleeps.add(sponsorId);
        }
        for (Iterator<Long> iterator = pauses.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorLoseMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorLoseMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.pauses.add(sponsorId);
        }
        for (Iterator<Long> iterator = actives.iterator(); iterator.hasNext();) {
            long sponsorId = iterator.next();
            String key = memcache.key(sponsorId);
            SponsorLoseMapping item = mapping.get(key);
            if (item == null) {
                item = new SponsorLoseMapping();
                SponsorInfo info = memcache.load(sponsorId);
                fill(item, info, gc);
                mapping.put(key, item);
            }
            item.actives.add(sponsorId);
        }
        List<SponsorLoseStatItem> results = new LinkedList<SponsorLoseStatItem>();
        for (Iterator<java.util.Map.Entry<String, SponsorLoseMapping>> it = mapping
                .entrySet().iterator(); it.hasNext();) {
            // One result per group key that appeared in any of the five lists; empty categories
            // give zero counts.
            SponsorLoseStatItem result = it.next().getValue().cal();
            result.setFrom(_from);
            result.setTo(_to);
            results.add(result);
        }
        return results;
    }

    /**
     * Picks the time grouping from gc: -1 is the whole range in one pass, 1 is weekly, 0 is daily,
     * and any other value is monthly. Each sub-window reuses the copies _qc and _gc, which hold
     * only the selections and grouping flags of the originals, with new dates set on each pass.
     */
    public List<SponsorLifecycleItem> statLifecylceIndicatorWrapper(
            QueryCondition qc, GroupCondition gc) {
        int timeGroupType = gc.getTimeGroupType();
        List<SponsorLifecycleItem> results = new LinkedList<SponsorLifecycleItem>();
        QueryCondition _qc = new QueryCondition();
        _qc.setSelectAgents(qc.getSelectAgents());
        _qc.setSelectCsUserId(qc.getSelectCsUserId());
        _qc.setSelectIndustryTypes(qc.getSelectIndustryTypes());
        GroupCondition _gc = new GroupCondition();
        _gc.setGroupByAgent(gc.isGroupByAgent());
        _gc.setGroupByCsUser(gc.isGroupByCsUser());
        _gc.setGroupByIndustry(gc.isGroupByIndustry());

        // The whole-range path passes the caller's own conditions, unlike the split paths, which
        // use the copies.
        if (timeGroupType == -1) {
            List<SponsorLoseStatItem> losestats = statLoseRate(qc, gc);
            List<SponsorStatusStatItem> activestats = statSponsorActive(
                    qc, gc);
            merge(results, activestats, losestats, gc);
        } else if (timeGroupType == 1) {
            Date from = qc.getFromTime();
            Date to = qc.getToTime();
            // Widens the range to whole weeks, then steps in 7-day windows: a window starting on
            // day 1 ends on day 7, and the next starts on day 8.
            from = DateTool.startOfWeek(from);
            to = DateTool.endOfWeek(to);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(from);
            while (calendar.getTime().before(to)) {
                Date _from = calendar.getTime();
                calendar.add(Calendar.DAY_OF_YEAR, 6);
                Date _to = calendar.getTime();
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                _qc.setFromTime(_from);
                _qc.setToTime(_to);
                List<SponsorLoseStatItem> losestats = statLoseRate(_qc,
                        _gc);
                List<SponsorStatusStatItem> activestats = statSponsorActive(
                        _qc, _gc);
                merge(results, activestats, losestats, gc);
            }
        } else if (timeGroupType == 0) {
            Date from = qc.getFromTime();
            Date to = qc.getToTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(from);
            // One window per day with from equal to to, covering both ends of the range; the
            // calendar is advanced before the stats run, but _qc already holds that day's date.
            while (calendar.getTime().after(to) == false) {
                Date _from = calendar.getTime();
                Date _to = calendar.getTime();
                _qc.setFromTime(_from);
                _qc.setToTime(_to);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                List<SponsorLoseStatItem> losestats = statLoseRate(_qc,
                        _gc);
                List<SponsorStatusStatItem> activestats = statSponsorActive(
                        _qc, _gc);
                merge(results, activestats, losestats, gc);
            }
        } else {
            Date from = qc.getFromTime();
            Date to = qc.getToTime();
            // Widens to whole months: adding one month and then stepping back one day ends each
            // window on the last day of its month (the 31st for a 31-day month), and adding one
            // day moves to the 1st of the next month.
            from = DateTool.startOfMonth(from);
            to = DateTool.endOfMonth(to);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(from);
            while (calendar.getTime().before(to)) {
                Date _from = calendar.getTime();
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                Date _to = calendar.getTime();
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                _qc.setFromTime(_from);
                _qc.setToTime(_to);
                List<SponsorLoseStatItem> losestats = statLoseRate(_qc,
                        _gc);
                List<SponsorStatusStatItem> activestats = statSponsorActive(
                        _qc, _gc);
                merge(results, activestats, losestats, gc);
            }
        }
        // Names are looked up after all windows are merged, one service call per result for each
        // dimension being grouped.
        if (gc.isGroupByAgent()) {
            for (SponsorLifecycleItem result : results) {
                long agentId = result.getAgentId();
                String name = sponsorInfoService.getAgentName(agentId);
                result.setAgentName(name);
            }
        }
        if (gc.isGroupByCsUser()) {
            for (SponsorLifecycleItem result : results) {
                result.setCsUserName(sponsorInfoService
                        .getCsUserName(result.getCsUserId()));
            }
        }
        if (gc.isGroupByIndustry()) {
            for (SponsorLifecycleItem result : results) {
                result.setIndustryTypeName(sponsorInfoService
                        .getIndustryName(result.getIndustryType()));
            }
        }
        return results;
    }

    /**
     * Joins the active stats and the loss stats by group key into lifecycle items and appends them
     * to results. A later active item with the same key replaces the earlier one. A group found
     * only in the loss stats keeps the default values for the active fields.
     */
    private void merge(Collection<SponsorLifecycleItem> results,
            Collection<SponsorStatusStatItem> a,
            Collection<SponsorLoseStatItem> b, GroupCondition gc) {
        Map<String, SponsorLifecycleItem> mapping = new HashMap<String, SponsorLifecycleItem>();
        for (Iterator<SponsorStatusStatItem> iterator = a.iterator(); iterator
                .hasNext();) {
            SponsorStatusStatItem item = iterator.next();
            SponsorLifecycleItem result = new SponsorLifecycleItem();
            fill(result, item, gc);
            String key = getKey(gc, item);
            result.setAverageActiveNum(item.getAverageActiveNum());
            result.setActiveNum((int) item.getActiveNum());
            result.setBalanceNum((int) item.getBalanceNum());
            result.setActiveRate(item.getActiveRate());
            result.setSleepNum((int) item.getSleepNum());
            result.setSleepRate(item.getSleepRate());
            result.setActiveInBalanceNum((int) item
                    .getActiveInBalanceNum());
            mapping.put(key, result);
        }
        for (Iterator<SponsorLoseStatItem> iterator = b.iterator(); iterator
                .hasNext();) {
            SponsorLoseStatItem item = iterator.next();
            String key = getKey(gc, item);
            SponsorLifecycleItem result = mapping.get(key);
            if (result == null) {
                result = new SponsorLifecycleItem();
                fill(result, item, gc);
                mapping.put(key, result);
            }
            result.setTotalLoseNum(item.getTotalLoseNum());
            result.setTotalLoseRate(item.getTotalLoseRate());
            result.setSleepLoseNum(item.getSleepLoseNum());
            result.setSleepLoseRate(item.getSleepLoseRate());
            result.setPauseLoseNum(item.getPauseLoseNum());
            result.setPauseLoseRate(item.getPauseLoseRate());
        }

        for (Iterator<java.util.Map.Entry<String, SponsorLifecycleItem>> it = mapping
                .entrySet().iterator(); it.hasNext();) {
            results.add(it.next().getValue());
        }

    }

    /**
     * Keeps the ids that pass MemCache.in, in their original order and with duplicates kept; a
     * null list gives an empty list.
     */
    private Collection<Long> filter(Collection<Long> list, MemCache memcache) {
        Collection<Long> results = new LinkedList<Long>();
        if (list != null) {
            for (Iterator<Long> l = list.iterator(); l.hasNext();) {
                Long id = l.next();
                if (memcache.in(id))
                    results.add(id);
            }
        }
        return results;
    }

    /**
     * Always copies the time bounds, but copies a dimension only when grouping by it, so ungrouped
     * dimensions keep their defaults in the destination.
     */
    private void fill(GroupItem dest, GroupItem src, GroupCondition gc) {
        dest.setFrom(src.getFrom());
        dest.setTo(src.getTo());
        if (gc.isGroupByAgent()) {
            dest.setAgentId(src.getAgentId());
        }
        if (gc.isGroupByCsUser()) {
            dest.setCsUserId(src.getCsUserId());
        }
        if (gc.isGroupByIndustry()) {
            dest.setIndustryType(src.getIndustryType());
        }
    }

    /**
     * Builds the grouping key: the from/to bounds come first unless timeGroupType is -1, then each
     * grouped dimension value followed by "#". For example, grouping by agent 12 and industry 5
     * over the whole range gives "12#5#". With no grouping flags and time type -1 the key is
     * empty, so all sponsors fall into a single group.
     */
    private String getKey(GroupCondition gc, GroupItem item) {
        StringBuffer sb = new StringBuffer();
        if (gc.getTimeGroupType() != -1) {
            sb.append(item.getFrom()).append("#").append(item.getTo());
        }
        if (gc.isGroupByAgent()) {
            sb.append(item.getAgentId()).append("#");
        }
        if (gc.isGroupByCsUser()) {
            sb.append(item.getCsUserId()).append("#");
        }
        if (gc.isGroupByIndustry()) {
            sb.append(item.getIndustryType()).append("#");
        }
        return sb.toString();
    }

    public void setIndicatorJdbcTemplate(JdbcTemplate indicatorJdbcTemplate) {
        this.indicatorJdbcTemplate = indicatorJdbcTemplate;
    }

    public void setSponsorShowHistoryDao(
            ISponsorShowHistoryDao sponsorShowHistoryDao) {
        this.sponsorShowHistoryDao = sponsorShowHistoryDao;
    }

    public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
        this.sponsorInfoService = sponsorInfoService;
    }

    public void setSponsorLifecycleEventDao(
            ISponsorLifecycleEventDao sponsorLifecycleEventDao) {
        this.sponsorLifecycleEventDao = sponsorLifecycleEventDao;
    }

}
