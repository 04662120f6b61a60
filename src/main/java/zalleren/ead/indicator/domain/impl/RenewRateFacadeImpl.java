/*
 * Computes renewal-rate statistics grouped by any mix of time period, agent, industry and
 * customer-service user. stat runs two grouped count queries for each requested sponsor type: one
 * for sponsors needing renewal and one for those that renewed. merge folds both result lists into
 * one RenewItem per group key, each pass filling a different column. After stat, filter attaches
 * display names to the same items and sum totals their columns, so callers run stat first. The
 * same GroupCondition must be passed to every step, because it decides the projection order, the
 * row parsing and the key format alike.
 */
package zalleren.ead.indicator.domain.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.dao.AgentDao;
import zalleren.ead.indicator.dao.CsUserDao;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.domain.RenewRateFacade;
import zalleren.ead.indicator.domain.bean.RenewItem;
import zalleren.ead.indicator.domain.bean.RenewRateItem;
import zalleren.ead.indicator.hibernate.Agent;
import zalleren.ead.indicator.hibernate.CsUser;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.util.CriteriaTool;
import zalleren.ead.indicator.util.DateTool;
import zalleren.ead.industry.dao.IIndustryTypeDao;
import zalleren.ead.industry.domain.IIndustryFacade;
import zalleren.ead.industry.hibernate.IndustryType;

public class RenewRateFacadeImpl implements RenewRateFacade {

    private FinanceEventDao financeEventDao;
    private AgentDao agentDao;
    private CsUserDao csUserDao;
    private IIndustryTypeDao industryTypeDao;
    private IIndustryFacade industryFacade;

    /**
     * Chooses which criteria getStatRenewDetachedCriteria builds. RENEWED_SPONSOR also adds a sum
     * of actualBalance, which statRenewSponsor reads as an extra trailing column.
     */
    enum SEARCH_TYPE {
        RENEWED_SPONSOR, NEEDRENEW_SPONSOR
    }

    /**
     * Names the RenewItem field that merge writes for a given pass.
     */
    enum COLUMN {
        newRenewNum, newTotalNum, oldRenewNum, oldTotalNum, allRenewNum, allTotalNum, allRenewAmount, newRenewAmount, oldRenewAmount
    }

    private static final Log logger = LogFactory.getLog(RenewRateFacadeImpl.class);

    public List<RenewItem> stat(QueryCondition qc, GroupCondition gc) {

        Map<String, RenewItem> map = new HashMap<String, RenewItem>();

        // Sponsor types 1 and 2 fill the new and old columns, and any other value, including 0,
        // fills the all columns. merge overwrites rather than adds, so a duplicated sponsor type
        // simply rewrites the same columns.
        for (Integer integer : qc.getSponsorTypes()) {
            int sponsorType = integer;

            // The renewed criteria is one branch of the needing-renewal disjunction, so within any
            // group the renewed distinct count never exceeds the total.
            List<RenewRateItem> totals = statRenewSponsor(qc, gc, SEARCH_TYPE.NEEDRENEW_SPONSOR, sponsorType);
            List<RenewRateItem> renews = statRenewSponsor(qc, gc, SEARCH_TYPE.RENEWED_SPONSOR, sponsorType);

            //合并
            logger.debug("size 1:" + totals.size());
            logger.debug("size 2:" + renews.size());
            if (sponsorType == 1) {
                merge(map, totals, gc, COLUMN.newTotalNum);
                // The same renews list is merged twice, once for its sponsor count and once for
                // its summed amount.
                merge(map, renews, gc, COLUMN.newRenewNum);
                merge(map, renews, gc, COLUMN.newRenewAmount);
            } else if (sponsorType == 2) {
                merge(map, totals, gc, COLUMN.oldTotalNum);
                merge(map, renews, gc, COLUMN.oldRenewNum);
                merge(map, renews, gc, COLUMN.oldRenewAmount);
            } else {
                merge(map, totals, gc, COLUMN.allTotalNum);
                merge(map, renews, gc, COLUMN.allRenewNum);
                merge(map, renews, gc, COLUMN.allRenewAmount);
            }

        }

        // Results come out in HashMap iteration order, so the list has no defined order.
        List<RenewItem> results = new ArrayList<RenewItem>();
        for (String key : map.keySet()) {
            RenewItem val = map.get(key);
            results.add(val);
        }

        return results;
    }

    /**
     * Fills in names on the given items in place. The agent and customer-service lookups are
     * cached per call, so items that share an id hit the DAO once. All industry types are loaded
     * up front into an id map, even when there is no industry grouping or ris is null.
     */
    public void filter(List<RenewItem> ris, GroupCondition gc) {
        Map<Long, Agent> agentCache = new HashMap<Long, Agent>();
        Map<Long, CsUser> csUserCache = new HashMap<Long, CsUser>();

        Map<Integer, IndustryType> industryCache = new HashMap<Integer, IndustryType>();

        List<IndustryType> industryTypes = industryTypeDao.getAllIndustryType();
        for (IndustryType industryType : industryTypes) {
            industryCache.put(industryType.getId(), industryType);
        }

        if (ris != null) {
            for (RenewItem item : ris) {

                if (gc.isGroupByAgent()) {
                    long agentId = item.getAgentId();
                    Agent agent = agentCache.get(agentId);
                    if (agent == null) {
                        agent = agentDao.get(agentId);
                        agentCache.put(agentId, agent);
                    }
                    if (agent != null) {
                        item.setAgentName(agent.getName());
                    }
                }

                if (gc.isGroupByIndustry()) {
                    int industryTypeId = item.getIndustryType();

                    IndustryType industry = industryCache.get(industryTypeId);
                    if (industry != null) {
                        item.setIndustryTypeName(industry.getName());
                    }
                }


                if (gc.isGroupByCsUser()) {
                    long csUserId = item.getCsUserId();
                    CsUser csUser = csUserCache.get(csUserId);
                    if (csUser == null) {
                        csUser = csUserDao.getCsUser(csUserId);
                        csUserCache.put(csUserId, csUser);
                    }
                    if (csUser != null) {
                        item.setCsUserName(csUser.getName());
                    }
                }


            }
        }
    }

    public void setFinanceEventDao(FinanceEventDao financeEventDao) {
        this.financeEventDao = financeEventDao;
    }

    /**
     * Builds the grouping key from the same dimensions, in the same order, as the projection. For
     * example, with time grouping off and grouping by agent 15 and industry 3, the key is
     * "-1###15###3". The key has no sponsor-type part, so rows from the new, old and all passes
     * that share a group land in one RenewItem.
     */
    private String getKey(GroupCondition gc, RenewRateItem item) {
        StringBuffer sb = new StringBuffer();

        // -1: no time grouping
        int timeview = gc.getTimeGroupType();
        if (timeview == -1) {
            sb.append(-1);
        } else {
            sb.append(item.getStatTime());
        }

        if (gc.isGroupByAgent()) {
            sb.append("###");
            sb.append(item.getAgentId());
        }

        if (gc.isGroupByIndustry()) {
            sb.append("###");
            sb.append(item.getIndustryType());
        }

        if (gc.isGroupByCsUser()) {
            sb.append("###");
            sb.append(item.getCsUserId());
        }

        return sb.toString();
    }

    /**
     * The first row for a key creates a RenewItem and copies the group ids and stat time into it.
     * Each row then sets, rather than accumulates, the one column chosen by the caller.
     */
    private void merge(Map<String, RenewItem> map, List<RenewRateItem> list, GroupCondition gc, COLUMN column) {

        if (list != null) {
            for (RenewRateItem item : list) {
                int num = item.getNum();
                String key = getKey(gc, item);

                RenewItem ritm = map.get(key);
                if (ritm == null) {
                    ritm = new RenewItem();
                    ritm.setAgentId(item.getAgentId());
                    ritm.setCsUserId(item.getCsUserId());
                    ritm.setIndustryType(item.getIndustryType());
                    ritm.setStatTime(item.getStatTime());

                    map.put(key, ritm);
                }

                switch (column) {
                    case newRenewNum:
                        ritm.setNewRenewNum(num);
                        break;
                    case newTotalNum:
                        ritm.setNewTotalNum(num);
                        break;
                    case oldRenewNum:
                        ritm.setOldRenewNum(num);
                        break;
                    case oldTotalNum:
                        ritm.setOldTotalNum(num);
                        break;
                    case allRenewNum:
                        ritm.setAllRenewNum(num);
                        break;
                    case allTotalNum:
                        ritm.setAllTotalNum(num);
                        break;
                    case allRenewAmount:
                        ritm.setAllRenewAmount(item.getAmount());
                        break;
                    case newRenewAmount:
                        ritm.setNewRenewAmount(item.getAmount());
                        break;
                    case oldRenewAmount:
                        ritm.setOldRenewAmount(item.getAmount());
                        break;
                }
            }
        }
    }

    /**
     * Row positions must mirror the projection order in getStatRenewDetachedCriteria: time, agent,
     * industry, customer-service user, distinct count, then the amount for renewed queries. The
     * index i advances only past the dimensions that are actually grouped.
     */
    private List<RenewRateItem> statRenewSponsor(QueryCondition qc, GroupCondition gc, SEARCH_TYPE type, int sponsorType) {
        DetachedCriteria query = getStatRenewDetachedCriteria(qc, gc, type, sponsorType);

        List list = financeEventDao.complexQuery(query, 0, Integer.MAX_VALUE);
        List<RenewRateItem> results = new LinkedList<RenewRateItem>();
        RenewRateItem item;
        if (list != null) {
            for (Object o : list) {
                item = new RenewRateItem();

                // With no grouping, a needing-renewal query has only the count projection, so
                // Hibernate returns a bare scalar instead of an Object[]; the else branch handles
                // that case.
                if (o.getClass().isArray()) {
                    int i = 0;
                    Object[] os = (Object[]) o;
                    if (gc.getTimeGroupType() != -1) {
                        item.setStatTime((String) os[i++]);
                    }
                    if (gc.isGroupByAgent()) {
                        item.setAgentId((Long) os[i++]);
                    }

                    if (gc.isGroupByIndustry()) {
                        item.setIndustryType((Integer) os[i++]);
                    }

                    if (gc.isGroupByCsUser()) {
                        item.setCsUserId((Long) os[i++]);
                    }

                    item.setNum((Integer) os[i++]);
                    if (type == SEARCH_TYPE.RENEWED_SPONSOR) {
                        // A SQL sum over no rows is null, so a missing amount is stored as 0.
                        Long amount = (Long) os[i++];
                        if (amount != null) {
                            item.setAmount(amount);
                        } else {
                            item.setAmount(0L);
                        }
                    }

                } else {
                    Integer num = (Integer) o;
                    item.setNum(num);
                }
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Applies the same date and selection filters as RenewAndOverdueFacadeImpl.get, then adds the
     * event conditions and the grouping projection.
     */
    private DetachedCriteria getStatRenewDetachedCriteria(QueryCondition qc, GroupCondition gc, SEARCH_TYPE type, int sponsorType) {
        DetachedCriteria query = DetachedCriteria.forClass(FinanceEvent.class).add(
                Restrictions.ge("statDate", DateTool.toString(qc.getFromTime()))).add(
                Restrictions.le("statDate", DateTool.toString(qc.getToTime())));

        CriteriaTool.addRestrictions(query, "agentId", qc.getSelectAgents());
        CriteriaTool.addRestrictions(query, "csUserId", qc.getSelectCsUserId());
        CriteriaTool.addRestrictions(query, "sponsorId", qc.getSelectedSponsors());
        CriteriaTool.addRestrictions(query, "industryType", qc.getSelectIndustryTypes());

        // Sponsor type 1 requires depositSeqMerged == 2 and type 2 requires it to be above 2. The
        // needing-renewal branch ORs these tests with the matching eventType 3 test, whose
        // thresholds sit one lower.
        if (type == SEARCH_TYPE.RENEWED_SPONSOR) {//续费事件

            query.add(Restrictions.eq("eventLabel", 2));
            if (sponsorType != 0) {
                if (sponsorType == 1) {
                    query.add(Restrictions.eq("depositSeqMerged", 2));
                } else if (sponsorType == 2) {
                    query.add(Restrictions.gt("depositSeqMerged", 2));
                }
            }
        } else {
            //应续费或逾期
            if (sponsorType != 0) {
                if (sponsorType == 1) {//新单
                    query.add(Restrictions.or(Restrictions.and(Restrictions.eq("eventLabel", 2), Restrictions.eq("depositSeqMerged", 2)),
                            Restrictions.and(Restrictions.eq("eventType", 3), Restrictions.eq("depositSeqMerged", 1))));
                } else if (sponsorType == 2) {//老单
                    query.add(Restrictions.or(Restrictions.and(Restrictions.eq("eventLabel", 2), Restrictions.gt("depositSeqMerged", 2)),
                            Restrictions.and(Restrictions.eq("eventType", 3), Restrictions.gt("depositSeqMerged", 1))));
                }
            } else {
                query.add(Restrictions.or(Restrictions.eq("eventLabel", 2), Restrictions.eq("eventType", 3)));
            }
        }


        ProjectionList projectionList = Projections.projectionList();

        // Time group types 1 to 4 group by the week, month, quarter and year columns. Any other
        // value except -1 falls back to statDate. statRenewSponsor casts this column to String.
        if (gc.getTimeGroupType() != -1) {
            String groupby = "statDate";
            switch (gc.getTimeGroupType()) {
                case 1: {//周
                    groupby = "statWeek";
                    break;
                }
                case 2: {//月
                    groupby = "statMonth";
                    break;
                }
                case 3: {//季
                    groupby = "statQuater";
                    break;
                }
                case 4: {//年
                    groupby = "statYear";
                    break;
                }
            }
            projectionList.add(Projections.groupProperty(groupby));
        }

        if (gc.isGroupByAgent()) {
            projectionList.add(Projections.groupProperty("agentId"));
        }
        if (gc.isGroupByIndustry()) {
            projectionList.add(Projections.groupProperty("industryType"));
        }

        if (gc.isGroupByCsUser()) {
            projectionList.add(Projections.groupProperty("csUserId"));
        }

        //按广告主去重计数
        projectionList.add(Projections.countDistinct("sponsorId"));
        if (type == SEARCH_TYPE.RENEWED_SPONSOR) {
            projectionList.add(Projections.sum("actualBalance"));
        }
        //add the projection list
        query.setProjection(projectionList);
        return query;
    }

    public void setAgentDao(AgentDao agentDao) {
        this.agentDao = agentDao;
    }

    public void setCsUserDao(CsUserDao csUserDao) {
        this.csUserDao = csUserDao;
    }

    public void setIndustryTypeDao(IIndustryTypeDao industryTypeDao) {
        this.industryTypeDao = industryTypeDao;
    }

    /**
     * Adds every count and amount column across the items. Because each group counts distinct
     * sponsors separately, a sponsor that appears in two groups adds 2 to the totals. A null or
     * empty list returns a fresh RenewItem unchanged.
     */
    public RenewItem sum(List<RenewItem> items) {
        RenewItem sum = new RenewItem();
        if (items != null) {
            for (RenewItem item : items) {
                sum.setAllRenewAmount(item.getAllRenewAmount() + sum.getAllRenewAmount());
                sum.setAllRenewNum(item.getAllRenewNum() + sum.getAllRenewNum());
                sum.setAllTotalNum(item.getAllTotalNum() + sum.getAllTotalNum());

                sum.setNewRenewAmount(item.getNewRenewAmount() + sum.getNewRenewAmount());
                sum.setNewRenewNum(item.getNewRenewNum() + sum.getNewRenewNum());
                sum.setNewTotalNum(item.getNewTotalNum() + sum.getNewTotalNum());

                sum.setOldRenewAmount(item.getOldRenewAmount() + sum.getOldRenewAmount());
                sum.setOldRenewNum(item.getOldRenewNum() + sum.getOldRenewNum());
                sum.setOldTotalNum(item.getOldTotalNum() + sum.getOldTotalNum());
            }
        }
        return sum;
    }
}
