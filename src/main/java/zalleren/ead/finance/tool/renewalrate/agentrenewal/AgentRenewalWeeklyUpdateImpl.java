/*
 * Computes renewal figures for each agent over the seven days ending on a given date and stores
 * them. updateAll turns the date into a yyyyMMdd end number and a begin number seven days earlier.
 * For every agent it then fetches the sponsor ids, asks Renewal.calRenewalInfo for types 1 to 3,
 * and saves one AgentRenewal row per agent and type. Weekly rows carry 0 in the month field and
 * the end-date number as their week tag. The four collaborators are injected through the setters
 * and must be set before updateAll runs.
 */
package zalleren.ead.finance.tool.renewalrate.agentrenewal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.dao.AgentRenewalDao;
import zalleren.ead.finance.hibernate.AgentRenewal;
import zalleren.ead.finance.tool.renewalrate.Renewal;
import zalleren.ead.finance.tool.renewalrate.RenewalInfo;

/**
 * 刷新代理商周续签率的实现类
 */
public class AgentRenewalWeeklyUpdateImpl implements AgentRenewalWeeklyUpdate {

    private  static Log logger = LogFactory.getLog(AgentRenewalWeeklyUpdateImpl.class);

    //用于获得所有代理商ID的Dao
    private AgentQueryDao agentDao = null;

    //用于获得指定代理商下所有广告主ID的dao
    private SponsorQueryDao sponsorQueryDao = null;

    //用于计算广告主续签率
    private Renewal renewal = null;

    //用于保存计算后的代理商续签率数据到指定的表
    private AgentRenewalDao agentRenewalDao = null;

    /**
     * 更新所有代理商的周续签率（类型1到3）
     */
    public void updateAll(Date date) {

        long beginDate = 0;
        long endDate = 0;
        int type = 1;
        int month = 0;
        int week = 0;

        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // endDate is the given day itself. Calendar.add below rolls across month and year ends, so
        // a window ending on day 3 of a month begins on a day near the end of the previous month.
        endDate = Long.valueOf(sdfDay.format(cal.getTime()));

        //得到七天前的日期
        cal.add(Calendar.DATE, -7);
        beginDate =  Long.valueOf(sdfDay.format(cal.getTime()));

        //添加周的标志，使用endDate的日期
        week=(int)endDate;

        // week is the eight-digit endDate number narrowed to int, which fits well below
        // Integer.MAX_VALUE. Every row saved by this run is tagged with the day the window ends
        // on.
        logger.info("beginDate : " + beginDate + " endDate : " + endDate);

        // The agent list is read once, and an empty list saves nothing. No exception is caught, so
        // a failure for one agent stops all remaining agents.
        List<Long> agentIdList = getAgentList();
        logger.info("agentIdList size : " + agentIdList.size());
        for(Long agentId : agentIdList) {
            logger.info("agentId : " +  agentId);

            List<Long> sponsorList = sponsorQueryDao.getSponsorIdsByAgent(agentId);
            logger.info("sponsorList size : " + sponsorList.size());
            for(type = 1; type <= 3; type++) {
                RenewalInfo info = getRate(beginDate, endDate, sponsorList, type);
                // Month is passed as 0 here, unlike in the monthly update, and week is the extra
                // last argument. The sponsor list fetched above is reused for all three types.
                AgentRenewal ar = new AgentRenewal(agentId, 0, (byte)type,
                        info.getSponsorNum(), info.getRenewalSponsorNum(),
                        info.getRenewalTimes(), info.getNoBalanceSponsrNum(),
                        info.getRenewalRate(),week);

                logger.info("Begin to save in DB.  agentId : " + agentId
                        + " sponsorType : " + type);
                agentRenewalDao.setAgentRenewalInfo(ar);
                logger.info("Save successsfully");
            }
        }
    }

    /**
     * 返回所有代理商ID列表
     * @return
     */
    private List<Long> getAgentList() {
        // Maps each Agent to its id in the order agentDao returns them, as the monthly class does,
        // but this method is private.
        List<Agent> list = agentDao.getAllAgent();
        List<Long> result = new ArrayList<Long>();
        for(Agent agent : list) {
            result.add(new Long(agent.getAgentId()));
        }
        return result;
    }

    /**
     * 计算指定广告主列表在给定日期范围内的续签信息
     * @param beginDate
     * @param endDate
     * @param sponsorList
     * @param sponsorType
     * @return
     */
    private RenewalInfo getRate(long beginDate, long endDate, List<Long> sponsorList,
                            int sponsorType) {
        logger.info("begin");

        // Unboxes each id into the array that calRenewalInfo takes. A null id would throw
        // NullPointerException, and an empty list is passed on as an empty array.
        long[] sponsorIds = new long[sponsorList.size()];
        for(int i = 0; i < sponsorIds.length; i++) {
            sponsorIds[i] = sponsorList.get(i);
        }

        RenewalInfo info = renewal.calRenewalInfo(beginDate, endDate, sponsorIds,
                sponsorType);
        logger.info("finish");
        return info;
    }

    /**
     * The getters and setters below inject and expose the four collaborators and hold no other
     * logic.
     */
    public AgentQueryDao getAgentDao() {
        return agentDao;
    }

    public void setAgentDao(AgentQueryDao agentDao) {
        this.agentDao = agentDao;
    }

    public SponsorQueryDao getSponsorQueryDao() {
        return sponsorQueryDao;
    }

    public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
        this.sponsorQueryDao = sponsorQueryDao;
    }

    public Renewal getRenewal() {
        return renewal;
    }

    public void setRenewal(Renewal renewal) {
        this.renewal = renewal;
    }

    public AgentRenewalDao getAgentRenewalDao() {
        return agentRenewalDao;
    }

    public void setAgentRenewalDao(AgentRenewalDao agentRenewalDao) {
        this.agentRenewalDao = agentRenewalDao;
    }


}
