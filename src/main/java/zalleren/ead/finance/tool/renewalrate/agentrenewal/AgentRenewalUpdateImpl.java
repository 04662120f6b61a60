/*
 * Computes monthly renewal figures for each agent and stores them. For a given date it works out
 * the month's range as two yyyyMMdd numbers and looks up the agent's sponsor ids through
 * sponsorQueryDao. It passes those ids to Renewal.calRenewalInfo for a sponsor type and writes one
 * AgentRenewal row per agent and type through agentRenewalDao. updateAll does this for every agent
 * and for types 1 to 3, while update does it for one agent and one caller-chosen type. All four
 * collaborators are set through the setters and must be present before either update method runs.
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
 * 刷新代理商月续签率的实现类
 */
public class AgentRenewalUpdateImpl implements AgentRenewalUpdate{

    private  static Log logger = LogFactory.getLog(AgentRenewalUpdateImpl.class);

    //用于获得所有代理商ID的Dao
    private AgentQueryDao agentDao = null;

    //用于获得指定代理商下所有广告主ID的dao
    private SponsorQueryDao sponsorQueryDao = null;

    //用于计算广告主续签率
    private Renewal renewal = null;

    //用于保存计算后的代理商续签率数据到指定的表
    private AgentRenewalDao agentRenewalDao = null;

    /**
     * 更新所有代理商的月续签率（类型1到3）
     */
    public void updateAll(Date date) {

        // type is reused as the loop counter below. month is the given date formatted as yyyyMM
        // and read as a six-digit int, the value stored in each row.
        long beginDate = 0;
        long endDate = 0;
        int type = 1;
        int month = 0;

        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyyMM");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        month = Integer.valueOf(sdfMonth.format(date));
        //得到本月第一天
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 before the month is added so that adding one month never clamps.
        // From day 31, one month ahead in a 30-day month would land on day 30, but from day 1 it
        // always lands on day 1 of the next month. Calendar rolls December into January of the
        // next year.
        beginDate = Long.valueOf(sdfDay.format(cal.getTime()));
        //得到下月第一天
        cal.add(Calendar.MONTH, 1);
        endDate = Long.valueOf(sdfDay.format(cal.getTime()));

        logger.info("beginDate : " + beginDate + " endDate : " + endDate);

        // The agent list is read once, and an empty list saves nothing. No exception is caught
        // here, so a failure for one agent stops all remaining agents.
        List<Long> agentIdList = getAgentList();
        logger.info("agentIdList size : " + agentIdList.size());
        for(Long agentId : agentIdList) {
            logger.info("agentId : " +  agentId);

            // The sponsor list is fetched once per agent and reused for all three types.
            List<Long> sponsorList = sponsorQueryDao.getSponsorIdsByAgent(agentId);
            logger.info("sponsorList size : " + sponsorList.size());
            for(type = 1; type <= 3; type++) {
                RenewalInfo info = getRate(beginDate, endDate, sponsorList, type);
                // One row is saved for each (agentId, month, type). The rate is passed on as
                // Renewal returns it, a fraction, as update() saves it too.
                AgentRenewal ar = new AgentRenewal(agentId, month, (byte)type,
                        info.getSponsorNum(), info.getRenewalSponsorNum(),
                        info.getRenewalTimes(), info.getNoBalanceSponsrNum(),
                        info.getRenewalRate());

                logger.info("Begin to save in DB.  agentId : " + agentId
                        + " sponsorType : " + type);
                // Each pass builds and saves a new AgentRenewal. agentRenewalDao decides what
                // happens when a row for the same agent, month and type is already stored.
                agentRenewalDao.setAgentRenewalInfo(ar);
                logger.info("Save successsfully");
            }
        }
    }

    /**
     * 更新一个代理商在一个月里指定类型的续签率，续签率以小数保存
     * @param agentId
     * @param date
     * @param sponsorType
     */
    public void update(long agentId, Date date, int sponsorType) {

        // Derives the range in the same way as updateAll, but only for one agent and one type.
        // sponsorType is cast to byte without a check, so values outside -128 to 127 wrap.
        long beginDate = 0;
        long endDate = 0;
        int month = 0;

        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyyMM");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        month = Integer.valueOf(sdfMonth.format(date));

        //得到本月第一天
        cal.set(Calendar.DAY_OF_MONTH, 1);
        beginDate = Long.valueOf(sdfDay.format(cal.getTime()));

        //得到下月第一天
        cal.add(Calendar.MONTH, 1);
        // endDate is the first day of the next month, as in updateAll, so the last day of this
        // month is counted too.
        endDate = Long.valueOf(sdfDay.format(cal.getTime()));

        logger.info("beginDate : " + beginDate + " endDate : " + endDate);

        List<Long> sponsorList = sponsorQueryDao.getSponsorIdsByAgent(agentId);

        RenewalInfo info = getRate(beginDate, endDate, sponsorList, sponsorType);

        AgentRenewal ar = new AgentRenewal(agentId, month, (byte)sponsorType,
                info.getSponsorNum(), info.getRenewalSponsorNum(),
                info.getRenewalTimes(), info.getNoBalanceSponsrNum(),
                info.getRenewalRate());
        agentRenewalDao.setAgentRenewalInfo(ar);
    }

    /**
     * 返回所有代理商ID列表
     * @return
     */
    public List<Long> getAgentList() {
        // Maps each Agent to its id, keeping the order in which agentDao returns them.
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
    public RenewalInfo getRate(long beginDate, long endDate, List<Long> sponsorList,
                            int sponsorType) {
        logger.info("begin");

        // Copies the boxed ids into the long array that calRenewalInfo takes. A null element would
        // throw NullPointerException on unboxing. An empty list becomes an empty array and is
        // passed on unchanged.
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
