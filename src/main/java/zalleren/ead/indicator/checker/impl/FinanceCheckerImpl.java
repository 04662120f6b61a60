/*
 * Reconciles sponsor and agent account histories and builds monthly revenue reports from them. The
 * check methods pair agent history rows with sponsor history rows or with each other, and print a
 * count of rows with no partner. The report methods filter the loaded histories, group
 * FinanceRecords by sponsor or agent, walk day by day from a fixed start to today, and write CSV
 * files under ../data and batch rows into the monthly tables on each first of the month. Matching
 * claims a row by writing FINANCE_CHECKED into its remark or operatorIp, so later steps skip it. A
 * finished marker row closes each report run.
 */
package zalleren.ead.indicator.checker.impl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentRevenueMonthly;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorRevenueMonthly;
import zalleren.ead.indicator.checker.AgentCostRatio;
import zalleren.ead.indicator.checker.AgentFinance;
import zalleren.ead.indicator.checker.FinanceRecord;
import zalleren.ead.indicator.checker.IFinanceChecker;
import zalleren.ead.indicator.checker.IFinanceLoader;
import zalleren.ead.indicator.checker.SponsorFinance;
import zalleren.ead.indicator.dao.AgentRevenueMonthlyDao;
import zalleren.ead.indicator.dao.SponsorRevenueMonthlyDao;
import zalleren.ead.indicator.util.DateTool;

/**
 * Its instance state is the injected loader and DAOs plus agentFileWriter, so a report run on one
 * instance should finish before another starts.
 */
public class FinanceCheckerImpl implements IFinanceChecker {
    /**
     * Supplies every history, cost and cost-return list, and the set of monthly-settlement sponsor
     * ids, that the checks and reports work on.
     */
    @Autowired
    IFinanceLoader financeLoader;
    @Autowired
    AgentQueryDao agentDao;
    @Autowired
    SponsorQueryDao sponsorDao;
    @Autowired
    @Qualifier("sponsorRevenueMonthlyDao")
    SponsorRevenueMonthlyDao sponsorRevenueMonthlyDao;
    
    @Autowired
    AgentRevenueMonthlyDao agentRevenueMonthlyDao;
    
    /**
     * Marker text written into a loaded row's remark or operatorIp once a match has claimed it, so
     * no other record can match that row again in the same run.
     */
    public static final String FINANCE_CHECKED = "_FIN_CHECKED_";
    
    /**
     * Shared by every method that prints a timestamp as yyyy-MM-dd HH:mm:ss, including the CSV
     * writers and printCostRatio.
     */
    public static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    
    /**
     * Opened by createAgentSummaryFile, written by saveAgentSummaryToFile once per monthly step,
     * and closed by closeAgentSummaryFile, so those calls must come in that order.
     */
    FileWriter agentFileWriter;
    
    /**
     * For each agent, checks that every agent history row of type 4 and then of type 5 has a
     * sponsor history row with the same type, this agent as fromUserId and the same actual
     * balance, and prints the id of each row left without one.
     */
    public void checkAgentAccountHistory() {
        List<Agent> agents = agentDao.getAllAgent();
        
        // The set is only used for the size printed next; it does not filter the sponsor rows.
        Set<Long> monthlySponsorIds = financeLoader.getMonthlySettlementSponsorIdsSet();
        System.out.println("monthlySponsorIds size:" + monthlySponsorIds.size());
        
        // Loaded once for all agents, so a sponsor row claimed while checking one agent stays
        // claimed for every later agent.
        List<SponsorAccountHistory> sponsorHistories = financeLoader
        .listSponsorHistories(0);
        
        int totalSize = sponsorHistories.size();
        System.out.println("sponsorHistories size from " + totalSize +
                " to " + sponsorHistories.size());
        
        int count = 0;
        int fault = 0;
        for (Agent agent : agents) {
            System.out.println("正在检查：" + agent.getAgentId() + "--"
                    + agent.getName());
            List<AgentAccountHistory> agentHistories = financeLoader
                    .listAgentHistories(agent.getAgentId());
            
            // First pass handles type 4 rows; the next loop repeats the same match for type 5, so
            // count adds up both types.
            for (AgentAccountHistory agentAccountHistory : agentHistories) {
                boolean found = false;
                if (agentAccountHistory.getOperateType() == 4) {
                    count++;
                    // Linear scan over every sponsor row, so the cost grows with agent rows times
                    // sponsor rows.
                    for (SponsorAccountHistory sponsorAccountHistory : sponsorHistories) {
                        if (sponsorAccountHistory.getOperateType() == 4
                                && sponsorAccountHistory.getFromUserId() == agent
                                        .getAgentId()
                                && sponsorAccountHistory.getActualBalance() == agentAccountHistory
                                        .getActualBalance()) {
                            // Only an unclaimed sponsor row counts; marking its remark means two
                            // agent rows with the same balance need two distinct sponsor rows, and
                            // a claimed candidate lets the scan go on to the next one.
                            if (!sponsorAccountHistory.getRemark().equals(FINANCE_CHECKED)) {
                                sponsorAccountHistory.setRemark(FINANCE_CHECKED);
                                found = true;
                                break;
                            }
                        }
                    }
                    // A miss is only printed to stderr and counted; nothing else changes.
                    if (!found) {
                        System.err.println("错误："
                                + agentAccountHistory.getAahId());
                        fault++;
                    }
                }
            }
            
            // Same matching as the type 4 pass above, now for type 5; claims from the first pass
            // carry over, although a type 5 row can only match a type 5 sponsor row anyway.
            for (AgentAccountHistory agentAccountHistory : agentHistories) {
                boolean found = false;
                if (agentAccountHistory.getOperateType() == 5) {
                    count++;
                    for (SponsorAccountHistory sponsorAccountHistory : sponsorHistories) {
                        if (sponsorAccountHistory.getOperateType() == 5
                                && sponsorAccountHistory.getFromUserId() == agent
                                        .getAgentId()
                                && sponsorAccountHistory.getActualBalance() == agentAccountHistory
                                        .getActualBalance()) {
                            if (!sponsorAccountHistory.getRemark().equals(FINANCE_CHECKED)) {
                                sponsorAccountHistory.setRemark(FINANCE_CHECKED);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        System.err.println("错误："
                                + agentAccountHistory.getAahId());
                        fault++;
                    }
                }
            }
        }
        
        System.out.println("共检测" + count + "组，错误" + fault + "组");
    }
    
    /**
     * 检查AAH表中操作类型为13的记录，是否都有一条备注被其包含的类型为4的记录与之对应
     */
    public void checkAAH13() {
        // The agent list drives the loop; each agent's type 13 rows are matched only against that
        // same agent's history list.
        List<Agent> agents = agentDao.getAllAgent();
        
        financeLoader.listSponsorHistories(0);
        
        int count = 0;
        int fault = 0;
        for (Agent agent : agents) {
            System.out.println("正在检查：" + agent.getAgentId() + "--"
                    + agent.getName());
            List<AgentAccountHistory> agentHistories = financeLoader
                    .listAgentHistories(agent.getAgentId());

            for (AgentAccountHistory agentAccountHistory : agentHistories) {
                boolean found = false;
                // Type 13 rows whose remark is exactly "settled agent agentProfit" are left out of
                // both count and fault.
                if (agentAccountHistory.getOperateType() == 13
                        && !agentAccountHistory.getRemark().equals(
                                "settled agent agentProfit")) {
                    count++;
                    // Scans the same list that the outer loop walks, picking the first type 4 row
                    // whose remark occurs inside the type 13 remark.
                    for (AgentAccountHistory aah : agentHistories) {
                        // Setting the matched type 4 remark to FINANCE_CHECKED both claims it and
                        // changes its text, so a later type 13 row cannot match it; an empty type
                        // 4 remark is contained in any remark and so matches the first type 13 row
                        // seen.
                        if (aah.getOperateType() == 4 && !aah.getRemark().equals(FINANCE_CHECKED)
                                && agentAccountHistory.getRemark().contains(aah.getRemark())) { 
                            found = true;
                            aah.setRemark(FINANCE_CHECKED);
                            break;
                        }
                    }
                    if (!found) {
                        System.err.println("错误："
                                + agentAccountHistory.getAahId());
                        fault++;
                    }
                }
            }
        }
        
        System.out.println("共检测" + count + "组，错误" + fault + "组");
    }
    
    /**
     * Returns the first unclaimed agent history row that mirrors a sponsor row, claiming it
     * through operatorIp, or null when none qualifies.
     */
    private AgentAccountHistory findAssociateAAH(SponsorAccountHistory sah,
            List<AgentAccountHistory> aahList) {
        for (AgentAccountHistory aah : aahList) {
            // A match needs the same operate type, the same fromUserId, audit times less than
            // 5*60*1000 = 300000 ms apart, and an equal actual balance; a gap of 299999 ms
            // matches, 300000 does not.
            if (aah.getOperateType() == sah.getOperateType()
                    && aah.getFromUserId() == sah.getFromUserId()
                    && Math.abs(aah.getAuditTime() - sah.getAuditTime()) < 5*60*1000
                    && aah.getActualBalance() == sah.getActualBalance()) {
                // Claimed rows are skipped, so two identical sponsor rows pair with two different
                // agent rows, taken in list order.
                if (!aah.getOperatorIp().equals(FINANCE_CHECKED)) {
                    aah.setOperatorIp(FINANCE_CHECKED);
                    return aah;
                }
            }
        }
        return null;
    }
    
    /**
     * 1分钟内,备注含给定客户ID、与类型为4,5的记录同一经销商的返点记录
     * @param sponsorId
     * @param aah
     * @param aahList
     * @return
     */
    private AgentAccountHistory findAssociateProfit(long sponsorId,
            AgentAccountHistory aah, List<AgentAccountHistory> aahList) {
        // Without a partner row from findAssociateAAH there is nothing to anchor the time window
        // and agent on.
        if (aah == null) {
            return null;
        }
        // For type 5 the profit row only needs the same toUserId, an audit time under 60000 ms
        // away and a remark containing the sponsor id as text, so any remark with those digits
        // inside it qualifies.
        if (aah.getOperateType() == 5) {
            for (AgentAccountHistory agentAccountHistory : aahList) {
                // The partner row was already claimed by findAssociateAAH, so the claimed check
                // below stops it being returned as its own profit row.
                if (Math.abs(aah.getAuditTime()
                        - agentAccountHistory.getAuditTime()) < 1*60*1000 
                        && aah.getToUserId() == agentAccountHistory
                                .getToUserId()) {
                    if (agentAccountHistory.getRemark() != null
                            && agentAccountHistory.getRemark().contains(
                                    "" + sponsorId)) {
                        // Claiming through operatorIp keeps one profit row from being attached to
                        // two sponsor records.
                        if (!agentAccountHistory.getOperatorIp().equals(FINANCE_CHECKED)) {
                            agentAccountHistory.setOperatorIp(FINANCE_CHECKED);
                            return agentAccountHistory;
                        }
                    }
                }
            }
        } else if(aah.getOperateType() == 4) {
            // For type 4 the profit remark must also contain the partner row's remark; "" + a null
            // remark gives the text "null".
            for (AgentAccountHistory agentAccountHistory : aahList) {
                if (aah.getToUserId() == agentAccountHistory.getToUserId()
                        && agentAccountHistory.getRemark() != null 
                        && Math.abs(aah.getAuditTime()
                                - agentAccountHistory.getAuditTime()) < 1*60*1000
                        && agentAccountHistory.getRemark().contains(
                                "" + sponsorId)
                        && agentAccountHistory.getRemark()
                                .contains("" + aah.getRemark())) {
                    if (!agentAccountHistory.getOperatorIp().equals(FINANCE_CHECKED)) {
                        agentAccountHistory.setOperatorIp(FINANCE_CHECKED);
                        return agentAccountHistory;
                    }
                }
            }
        }
        return null;
    }
  
    
    /**
     * Builds the FinanceRecord for one sponsor row: deposit types 1, 3, 11, 16 and 41 carry only
     * the sponsor row, types 4 and 5 also carry the partner agent row and its profit row, and any
     * other type returns null without claiming anything.
     */
    private FinanceRecord associateFinanceRecord(SponsorAccountHistory sah,List<AgentAccountHistory> aahList){
        FinanceRecord record = null;
        // Either branch that builds a record also claims the sponsor row by its operatorIp.
        switch (sah.getOperateType()) {
        case 1:
        case 3:
        case 11:
        case 16:
        case 41:
            record = new FinanceRecord();
            record.setSah(sah);
            // 标明此入账已经处理过
            sah.setOperatorIp(FINANCE_CHECKED);
            break;
        case 4:
        case 5:
            record = new FinanceRecord();
            record.setSah(sah);
            // The partner lookup must run before the profit lookup, because findAssociateProfit
            // reads the partner's type, time, toUserId and remark and returns null when no partner
            // was found.
            record.setAah(findAssociateAAH(sah, aahList));
            // The sponsor row's toUserId is the sponsor id that the profit row's remark must
            // contain.
            record.setProfit(findAssociateProfit(sah.getToUserId(), record.getAah(), aahList));
            // 标明此入账已经处理过
            sah.setOperatorIp(FINANCE_CHECKED);
            break;
        default:
            break;
        }
        return record;
    }
    
    /**
     * Turns every type 4 and type 5 sponsor row into a FinanceRecord, in list order; all other
     * types are skipped here and handled by genAdvancedFinanceRecords.
     */
    private List<FinanceRecord> genBasicFinanceRecords(
            List<SponsorAccountHistory> sahList,
            List<AgentAccountHistory> aahList) {
        List<FinanceRecord> financeRecords = new ArrayList<FinanceRecord>();
        
        int size = sahList.size();
        int count = 0;
        for (SponsorAccountHistory sah : sahList) {
            // Progress is printed before count is raised, so it shows rows 0, 500, 1000 and so on
            // of size.
            if (count%500==0) {
                System.out.println("正在处理"+count+"/"+size+"，入资序号"+sah.getSahId()+",类型："
                        +sah.getOperateType());
            }
            count++;
            if (sah.getOperateType() != 4 && sah.getOperateType() != 5) {
                // 非返点的跳过
                continue;
            }
            // For types 4 and 5 a record is always built, so the null check only guards the
            // default branch.
            FinanceRecord record = associateFinanceRecord(sah, aahList);
            if(record!=null){
                financeRecords.add(record);
            }
        }
        
        return financeRecords;
    }
    
    /**
     * Same walk as genBasicFinanceRecords but keeps only deposit types 1, 3, 11, 16 and 41, so
     * each sponsor row becomes a record in at most one of the two passes.
     */
    private List<FinanceRecord> genAdvancedFinanceRecords(
            List<SponsorAccountHistory> sahList,
            List<AgentAccountHistory> aahList) {
        List<FinanceRecord> financeRecords = new ArrayList<FinanceRecord>();
        
        int size = sahList.size();
        int count = 0;
        for (SponsorAccountHistory sah : sahList) {
            if (count%500==0) {
                System.out.println("正在处理"+count+"/"+size+"，入资序号"+sah.getSahId()+",类型："
                        +sah.getOperateType());
            }
            count++;

            if ( sah.getOperateType() != 1
                    && sah.getOperateType() != 3
                    && sah.getOperateType() != 11
                    && sah.getOperateType() != 41
                    && sah.getOperateType() != 16) {
                continue;
            }
            FinanceRecord record = associateFinanceRecord(sah, aahList);
            if(record!=null){
                financeRecords.add(record);
            }
        }
        
        return financeRecords;
    }
    
    /**
     * Groups records by sponsor id into the map, appending to an existing SponsorFinance or
     * creating one; being a LinkedHashMap, sponsors keep the order in which their first record
     * arrived.
     */
    private void constructSponsorFinanceMap(
			LinkedHashMap<Long, SponsorFinance> sponsorFinanceMap,
			List<FinanceRecord> financeRecords) {
		// Called twice per report, so a second call appends advanced records after the basic ones
		// already grouped for the same sponsor.
		for (FinanceRecord financeRecord : financeRecords) {
		    SponsorFinance sf = sponsorFinanceMap.get(financeRecord
		            .getSponsorId());
		    if (sf != null) {
		        sf.getFinanceRecords().add(financeRecord);
		    } else {
		        sf = new SponsorFinance();
		        sf.setSponsorId(financeRecord.getSponsorId());
		        sf.getFinanceRecords().add(financeRecord);
		        
		        sponsorFinanceMap.put(sf.getSponsorId(), sf);
		    }
		}
	}
    
    /**
     * Rebuilds the whole sponsor monthly revenue table: it deletes all rows, filters histories,
     * pairs and groups records, assigns daily costs, then steps day by day writing CSV files each
     * month and DB rows only for recent months.
     */
    public void checkSponsorMonthlyReport() {
    	System.out.println("start to delete sponsorRevenueMonthly data");
    	// Every row is deleted up front, so a run that fails part way leaves the table holding
    	// only the months written so far.
    	this.sponsorRevenueMonthlyDao.deleteAllData();
    	
    	System.out.println("finish deleting sponsorRevenueMonthly data");
    	
    	// Start of the current month at 00:00:00 moved back six months; month steps with a later
    	// time are written to the DB, older ones only to files.
    	Calendar startDateForDB = Calendar.getInstance();
		startDateForDB.set(Calendar.DAY_OF_MONTH, 1);
		startDateForDB.set(Calendar.HOUR_OF_DAY, 0);
		startDateForDB.set(Calendar.MINUTE, 0);
		startDateForDB.set(Calendar.SECOND, 0);
    	// only the last months are written to db
		startDateForDB.add(Calendar.MONTH, -6);

    	int total = 0;
    	int count = 0;
        // Keyed by sponsor id in insertion order, so every file and batch lists sponsors in the
        // order their first record was grouped.
        LinkedHashMap<Long, SponsorFinance> sponsorFinanceMap = new LinkedHashMap<Long, SponsorFinance>();
        
        Set<Long> monthlySponsorIds = financeLoader.getMonthlySettlementSponsorIdsSet();
        System.out.println("monthlySponsorIds size:" + monthlySponsorIds.size());
        
        /**
         * 过滤数据：
         * 排除月结客户，只取auditStatus=3/4并且isCharged=1、
         * 备注不是"暂时撤资后重新入"的记录
         */
        
        List<SponsorAccountHistory> sponsorHistories = financeLoader
        .listSponsorHistories(0);
        
        int totalSize = sponsorHistories.size();
        List<SponsorAccountHistory> sah2 = new ArrayList<SponsorAccountHistory>();
        // Ids of sponsor rows that belong to monthly-settlement sponsors are printed before those
        // rows are dropped by the filter below.
        for (SponsorAccountHistory sponsorAccountHistory : sponsorHistories) {
        	if (monthlySponsorIds.contains(sponsorAccountHistory.getToUserId())) {
        		System.out.println(sponsorAccountHistory.getSahId());
        	}
        	
        	boolean isFiltered1 = !monthlySponsorIds.contains(sponsorAccountHistory.getToUserId());
        
        	// The null check on remark keeps rows with no remark; the single & evaluates both
        	// boolean sides but gives the same result as &&.
        	if ((isFiltered1
                    & (sponsorAccountHistory.getAuditStatus() == 3 || 
                    		sponsorAccountHistory.getAuditStatus() == 4)) 
                    	&& sponsorAccountHistory.getIsCharged()==1
                    	&& (sponsorAccountHistory.getRemark() == null || !sponsorAccountHistory.getRemark().equals("暂时撤资后重新入"))) {
                sah2.add(sponsorAccountHistory);
            }
        }
        // From here on only the filtered rows are used, for pairing, files and compute.
        sponsorHistories = sah2;
        System.out.println("sponsorHistories size from " + totalSize +
                " to " + sponsorHistories.size());
        List<AgentAccountHistory> agentHistories = financeLoader
        .listAgentHistories(0);
        List<AgentAccountHistory> aah2 = new ArrayList<AgentAccountHistory>();
        // Agent rows are only filtered on audit status 3 or 4 and isCharged 1, with no remark or
        // monthly-sponsor exclusion.
        for (AgentAccountHistory agentAccountHistory : agentHistories) {
            if ((agentAccountHistory.getAuditStatus() == 3 || 
            		agentAccountHistory.getAuditStatus() == 4)
                    	&& agentAccountHistory.getIsCharged()==1) {
                aah2.add(agentAccountHistory);
            }
        }
        agentHistories = aah2;
        System.out.println("客户入资数据"+sponsorHistories.size()+"条，" +
                "经销商入资数据"+agentHistories.size()+"条，");
        
        // 对初步返点纪录进行统计
        System.out.println("客户计算经销商入资类型");
        // The basic pass must run first: it claims partner and profit agent rows, and
        // computeBasicFinanceRecord below runs while each sponsor holds only its type 4 and 5
        // records.
        List<FinanceRecord> financeRecords = genBasicFinanceRecords(sponsorHistories, agentHistories);
        System.out.println("客户入资数据"+sponsorHistories.size()+"条，" +
                "含返点记录"+financeRecords.size()+"条，");
        // Records are grouped before the per-sponsor compute step, which works on each sponsor's
        // record list.
        constructSponsorFinanceMap(sponsorFinanceMap, financeRecords);

        for (SponsorFinance sf : sponsorFinanceMap.values()) {
            sf.computeBasicFinanceRecord();
        }
        
        System.out.println("客户计算更多的入资类型");
        // Deposit records are built and grouped after the basic compute, so sponsors seen only
        // here are added at the end of the map.
        List<FinanceRecord> advancedRecords = genAdvancedFinanceRecords(sponsorHistories, agentHistories);
        constructSponsorFinanceMap(sponsorFinanceMap, advancedRecords);
        
        for (SponsorFinance sf : sponsorFinanceMap.values()) {
        	sf.computeAdvancedFinanceRecord();
        }
        
        // finishCompute runs once both kinds of records are in place and before any daily cost is
        // assigned.
        for (SponsorFinance sf : sponsorFinanceMap.values()) {
            sf.finishCompute();
        }
        
        // Lists type 11 and 13 agent rows that no match claimed.
        saveHistoryToFile(sponsorHistories, agentHistories);
        
        // A failed write of sponsor_finance is printed and the report carries on.
        try {
            saveSFToFile("sponsor_finance", sponsorFinanceMap);
        } catch (Exception e1) {
            e1.printStackTrace();
            System.err.println("file write failed sponsor_finance");
        }
        System.out.println("正在加载消费数据");
        // 分页加载消费，分配到各客户
        int maxSize = 20000;
        // Pages through daily costs: with 45000 rows the loop loads 20000, 20000 and 5000 and
        // stops at the short page; an exact multiple ends with one empty page.
        int startPos = 0;
        int dailyCostCount = 0;
        
        do{
	        List<SponsorDailyCost> dailyCosts = financeLoader
	                .listSponsorDailyCosts(0, startPos, maxSize);
	        dailyCostCount=dailyCosts.size();
	        for (SponsorDailyCost sponsorDailyCost : dailyCosts) {
	            count++;
	            if (count%10000==0) {
	                System.out.println(" 分配 dailyCosts 数据中"+(count++)+"/"+dailyCostCount);
	            }
	            
	            // Each cost date is pushed one day forward and back one second, so a date at
	            // 00:00:00 becomes 23:59:59 of the same day, and the cost counts as spent by the
	            // end of that day.
	            Date sdcDate = sponsorDailyCost.getSdcDate();
	            // 移到当天的最后一秒
	            sdcDate = DateUtils.add(sdcDate, Calendar.DAY_OF_MONTH, 1);
	            sdcDate = DateUtils.add(sdcDate, Calendar.SECOND, -1);
	            sponsorDailyCost.setSdcDate(sdcDate);
	            
	            // Costs of sponsors with no grouped record have no SponsorFinance and are dropped.
	            SponsorFinance sf = sponsorFinanceMap.get(sponsorDailyCost.getSponsorId());
	            if (sf != null) {
	                sf.getDailyCosts().add(sponsorDailyCost);
	            }
	        }
	        // The next page starts right after the rows just read.
	        startPos+=dailyCostCount;
        
        }while(dailyCostCount==maxSize);
        // 所有消费统计完毕，按消费时间排序
        
        total = sponsorFinanceMap.values().size();
        count = 0;
        for (SponsorFinance sf : sponsorFinanceMap.values()) {
            count++;
            if (count%100==0) {
                System.out.println(" 分配 sponsorFinanceMap 数据中"+(count++)+"/"+total);
            }
            // Costs are sorted by their adjusted date so the daily compute can take them in time
            // order.
            Collections.sort(sf.getDailyCosts(), new Comparator<SponsorDailyCost>() {
                @Override
                public int compare(SponsorDailyCost o1, SponsorDailyCost o2) {
                    return o1.getSdcDate().compareTo(o2.getSdcDate());
                }
            });
        }
        
        // Bounds of the window in which type 12 rows are left out; Calendar months are zero-based,
        // and the set calls leave the milliseconds of the current time in place.
        Calendar cal = Calendar.getInstance();
        cal.set(2011, 2, 2, 12, 0, 0);
        Date start = cal.getTime();
        cal.set(2011, 2, 4, 12, 0, 0);
        Date end = cal.getTime();
        
        // set time to '2007-12-17 0:00:00'
        cal.set(2007, 11, 17, 0, 0, 0);
        
        // Only type 7 and, outside that window, type 12 agent rows are stored per agent as extra
        // rows; other types just make sure the agent has an entry.
        HashMap<Long, AgentFinance> agentMap = new HashMap<Long, AgentFinance>();
        for (AgentAccountHistory aah : agentHistories) {
            AgentFinance agentFinance = agentMap.get(aah.getToUserId());
            if (agentFinance == null) {
                agentFinance = new AgentFinance();
                agentFinance.setAgentId(aah.getToUserId());
                agentMap.put(aah.getToUserId(), agentFinance);
            }
            if (aah.getOperateType() == 7) {
                agentFinance.getExtraAAH().add(aah);
            } else if (aah.getOperateType() == 12
                    && (aah.getOperateTime() <= start.getTime() || aah
                            .getOperateTime() >= end.getTime())) {
                // 2011-03-02 12:00至2011-03-04 12:00之间的类型12不计入
                agentFinance.getExtraAAH().add(aah);
            }
        }
        
        // 文件头
        try {
          // Must run before the day loop, since every monthly computeAgentEnsureInput writes a
          // summary row through agentFileWriter.
          createAgentSummaryFile(); 
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        // 按天顺序计算消费，每月1日输出
        while (cal.getTime().before(new Date())) {
            // Each pass computes one day for every sponsor until the calendar passes the current
            // time, then moves cal forward by one day.
            System.out.println("正在计算消费数据" + cal.getTime());
            for (SponsorFinance sf : sponsorFinanceMap.values()) {
                sf.compute(cal.getTime());
            }
            // Only the first day of a month triggers output, which covers the month that just
            // ended.
            if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so on the first day of index 5 it is already the
                // 1-based number of the month before; index 0 becomes 12 of the previous year.
                int month = cal.get(Calendar.MONTH);

                if (month == 0) {
                    month = 12;
                    year--;
                }
                String filename = "sponsor_month_" + year + "_" + month;
                try {
                	// The ensure-input step, the file and the DB write share one try, so a failure
                	// in any of them skips the rest for that month only.
                	this.computeAgentEnsureInput(cal.getTime(), sponsorFinanceMap, agentMap);
                    saveSMRToFile(filename, sponsorFinanceMap);
                    // Subtracting 1 gives the month before; when that lands on month 00,
                    // subtracting 88 turns yyyy00 into (yyyy-1)12, since 100 - 12 = 88.
                    long revenueMonth = DateTool.getLongFromYearAndMonth(cal.getTime()) - 1;
                    // the previous month of January comes out as month 00
                    if (revenueMonth % 100 == 0) {
                    	// change it to December of the previous year
                    	revenueMonth = revenueMonth - 88;
                    }
                    // only months after startDateForDB go to db
                    if (cal.after(startDateForDB)) {
                    	// Only months after startDateForDB reach the DB; older months still get
                    	// their CSV file.
                    	saveSMRToDB(revenueMonth, filename, sponsorFinanceMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("file write failed:" + filename);
                }
            }
            
            cal.add(Calendar.DATE, 1);
        }
        
        // Add finished marker to db for sponsor monthly data
    	this.addFinishedSponsorRevenueMonth();
        // The finished marker is inserted before the summary file is closed, whatever the monthly
        // steps returned.
        try {
			closeAgentSummaryFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        System.out.println("sponsorHistories size from " + totalSize +
                " to " + sponsorHistories.size());
    }
    
    
    
    /**
     * For one month step, rebuilds each agent's list from the first getMaxRecord records of every
     * sponsor, flags extra rows audited before the date, and writes the ensure-input file plus a
     * summary block.
     */
    public void computeAgentEnsureInput(
    		Date date,
    		LinkedHashMap<Long, SponsorFinance> sponsorMap,
    		HashMap<Long, AgentFinance> agentMap) {
    	// clear
    	for (AgentFinance finance : agentMap.values()) {
    		// Lists are cleared first, since the same AgentFinance objects are reused for every
    		// month.
    		finance.getFinanceRecords().clear();
    	}
    	// fill
    	for (SponsorFinance finance : sponsorMap.values()) {
    		// Only the first getMaxRecord records are taken; the rest of a sponsor's list is not
    		// included for this month.
    		for (int i = 0; i < finance.getMaxRecord(); i++) {
    			FinanceRecord record = finance.getFinanceRecords().get(i);
    			// An agent seen only through sponsor records gets a new entry here, so the map may
    			// grow from month to month.
    			AgentFinance agentFinance = agentMap.get(record.getAgentId());
    			if (agentFinance == null) {
    				agentFinance = new AgentFinance();
    				agentFinance.setAgentId(record.getAgentId());
    				agentMap.put(record.getAgentId(), agentFinance);
    			}
    			agentFinance.getFinanceRecords().add(record);
    		}
    	}
    	
    	// mark extra records audited before the date
    	for (AgentFinance finance : agentMap.values()) {
    		for (AgentAccountHistory aah : finance.getExtraAAH()) {
    			// Flags are reset on each call, so an extra row counts only once the step's date
    			// has passed its audit time.
    			if (aah.getAuditTime() < date.getTime()) {
					aah.setOperatorIp("_FIN_CHECKED_");
				} else
					aah.setOperatorIp("");
			}
		}
    	
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	
    	// The month here is the raw zero-based Calendar.MONTH, without the adjustment used for
    	// sponsor_month file names.
    	String filename = "agent_ensureinput_"+cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH);
    	// Depends on createAgentSummaryFile having run; otherwise the summary write throws and is
    	// only printed here.
    	try {
    		saveAgentEnsureInputToFile(filename, agentMap);
			saveAgentSummaryToFile(date,filename, agentMap);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Creating the FileWriter truncates any existing file, so each report run starts the summary
     * afresh.
     */
    public void createAgentSummaryFile() throws Exception {
    	// Path is relative to the working directory.
    	File agentFile = new File("../data/agent_summary.csv");
    	this.agentFileWriter = new FileWriter(agentFile);
    	this.agentFileWriter.write("date, log_type, agent_id,  ensure_input, latency_input, returns(12), award_input(7)\n");
    }
    
    /**
     * A null writer means the file was never opened, and nothing is closed.
     */
    public void closeAgentSummaryFile() throws IOException {
    	if (this.agentFileWriter != null) {
    		this.agentFileWriter.close();
    	}
    }
    
    
    /**
     * Appends one DETAIL row per agent and a SUM row of the totals for the given date to the
     * shared summary file.
     */
    public void saveAgentSummaryToFile(Date date, String name, HashMap<Long, AgentFinance> agentMap) throws Exception {
    	System.out.println("Saving File "+name);
    	// Uses Ant's DateUtils to format the date, not the commons-lang DateUtils imported above.
    	String dateStr = org.apache.tools.ant.util.DateUtils.format(date, "yyyy-MM-dd");
    	// Totals are plain ints, so the SUM row wraps if the per-agent values add up past
    	// Integer.MAX_VALUE.
    	int totalEnsureInput=0, totalAwardInput=0, totalLatencyInput=0,totalReturns=0;
    	for (AgentFinance finance : agentMap.values()) {
    		int ensureInput = finance.getTotalEnsureInput();
    		int awardInput = finance.getTotalAwardInput();
    		int latencyInput = finance.getTotalLatencyInput();
    		int returns = finance.getTotalReturn();
    		// Nothing is flushed here; rows reach the file when closeAgentSummaryFile closes the
    		// writer.
    		this.agentFileWriter.write(dateStr + ",");
    		this.agentFileWriter.write("DETAIL,");
    		this.agentFileWriter.write(finance.getAgentId() + ",");
    		this.agentFileWriter.write(ensureInput+ ",");
    		this.agentFileWriter.write(latencyInput+ ",");
    		this.agentFileWriter.write(returns+ ",");
    		this.agentFileWriter.write(awardInput+ "\n");
    		totalEnsureInput += ensureInput;
    		totalAwardInput += awardInput;
    		totalLatencyInput += latencyInput;
    		totalReturns += returns;
    	}
    	this.agentFileWriter.write(dateStr + ",");
		this.agentFileWriter.write("SUM,");
		this.agentFileWriter.write("-,");
		this.agentFileWriter.write(totalEnsureInput+ ",");
		this.agentFileWriter.write(totalLatencyInput+ ",");
		this.agentFileWriter.write(totalReturns+ ",");
		this.agentFileWriter.write(totalAwardInput+"\n");
    }
    
    /**
     * Writes, per agent, a SUM row of total ensure input, then one DETAIL row per finance record
     * and one per flagged extra row.
     */
    public void saveAgentEnsureInputToFile(String name, HashMap<Long, AgentFinance> agentMap) throws Exception {
    	// Each call overwrites any file with the same name.
    	File file = new File("../data/"+name+".csv");
		FileWriter writer = new FileWriter(file);
		System.out.println("Saving File "+name);
		writer.write("log_type, agent_id, AAH_ID, SAH_ID, sponsor_id, PROFIT_ID, OPERATE_TYPE, date, ensure_input\n");
		for (AgentFinance finance : agentMap.values()) {
			writer.write("SUM,");
			writer.write(finance.getAgentId() + ",");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write(finance.getTotalEnsureInput() +"\n");
			for (FinanceRecord record: finance.getFinanceRecords()) {
				writer.write("DETAIL,");
				writer.write(record.getAgentId()+",");
				// Deposit-type records have no partner or profit row, so those columns show "-".
				if (record.getAah()!=null) {
					writer.write(record.getAah().getAahId()+",");
				} else {
					writer.write("-,");
				}
				writer.write(record.getSah().getSahId()+",");
				writer.write(record.getSponsorId()+",");
				if (record.getProfit()!=null) {
					writer.write(record.getProfit().getAahId()+",");
				} else {
					writer.write("-,");
				}
				writer.write(record.getSah().getOperateType()+",");
				writer.write(this.format.format(new Date(record.getSah().getOperateTime()))+",");
				writer.write(record.getEnsureInput()+"\n");
			}
			// 退/错资纪录
			for (AgentAccountHistory aah : finance.getExtraAAH()) {
				// extra data shown as debit
				if (aah.getOperatorIp().equals("_FIN_CHECKED_")) {
					// Only extra rows flagged by computeAgentEnsureInput appear, with their actual
					// balance written behind a minus sign.
					writer.write("DETAIL,");
					writer.write(aah.getToUserId()+",");
					writer.write(aah.getAahId()+",");
					writer.write("-,");
					writer.write("-,");
					writer.write("-,");
					writer.write(aah.getOperateType()+",");
					writer.write(this.format.format(new Date(aah.getOperateTime()))+",");
					writer.write("-"+aah.getActualBalance() + "\n");
				}
			}
		}
		writer.close();
    }
    
    /**
     * Writes one row per finance record of each agent, taken from its sponsor row, partner row and
     * profit row.
     */
    public void saveAMRToFile(String name, LinkedHashMap<Long, AgentFinance> hashMap) throws Exception {
		File file = new File("../data/"+name+".csv");
		FileWriter writer = new FileWriter(file);
		System.out.println("Saving File "+name);
		// The header names more columns than each row writes.
		writer.write("sponsor_id, agent_id, date, auditTime,  AAH, PROFIT,optype, seq, input, cost_return, cost_ratio, cost_left\n");
		for (AgentFinance finance : hashMap.values()) {
			for (FinanceRecord record : finance.getFinanceRecords()) {
				writer.write(record.getSponsorId()+",");
				writer.write(record.getAgentId()+",");
				Date date = new Date(record.getSah().getOperateTime());
				writer.write(this.format.format(date)+",");
				Date auditTime = new Date(record.getSah().getAuditTime());
				writer.write(this.format.format(auditTime)+",");
				if (record.getAah()==null) {
					writer.write("-,");
				} else {
					writer.write(record.getAah().getAahId()+",");
				}
				if (record.getProfit()==null) {
					writer.write("-,");
				} else {
					writer.write(record.getProfit().getAahId()+",");
				}

				writer.write(record.getSah().getOperateType()+",");
				writer.write(record.getSah().getDepositSeq()+",");
				writer.write(record.getInput()+",");
				writer.write(record.getCostReturn()+",");
				writer.write(this.formatFloat(record.getCostRation())+"\n");
			}
		}
		writer.close();
  }

   /**
    * Writes to error.csv the id, agent and type of every type 11 or 13 agent row that no pairing
    * step claimed through operatorIp.
    */
   public void saveHistoryToFile(List<SponsorAccountHistory> sahList ,List<AgentAccountHistory> aahList) {
    	try {
    		FileWriter writer = new FileWriter(new File("../data/error.csv"));
          
          for (AgentAccountHistory aah : aahList) {
        	  // Rows claimed by findAssociateAAH or findAssociateProfit carry the marker in
        	  // operatorIp and are left out.
        	  if (!aah.getOperatorIp().equals(FINANCE_CHECKED) && ( 
        		  aah.getOperateType()==11 ||
        		  aah.getOperateType()==13
        	  )) {
              	writer.write(aah.getAahId()+",");
              	writer.write(aah.getToUserId()+",");
              	writer.write(aah.getOperateType()+"\n");
          	}
          }
          writer.close();
        } catch (IOException e) {
         e.printStackTrace();
        }    	
    }
    /**
     * Writes every grouped record of every sponsor as one CSV row, before any daily cost is
     * assigned.
     */
    public void saveSFToFile(String name, LinkedHashMap<Long, SponsorFinance> hashMap) throws Exception {
		File file = new File("../data/"+name+".csv");
		FileWriter writer = new FileWriter(file);
		System.out.println("Saving File "+name);
		writer.write("sponsor_id, agent_id, date, AAH, PROFIT, SAH, optype, seq, input, cost_return, cost_ratio, cost_left\n");
		for (SponsorFinance finance : hashMap.values()) {
			for (FinanceRecord record : finance.getFinanceRecords()) {
				writer.write(record.getSponsorId()+",");
				writer.write(record.getAgentId()+",");
				Date date = new Date(record.getSah().getOperateTime());
				writer.write(this.format.format(date)+",");
				if (record.getAah()==null) {
					writer.write("-,");
				} else {
					writer.write(record.getAah().getAahId()+",");
				}
				if (record.getProfit()==null) {
					writer.write("-,");
				} else {
					writer.write(record.getProfit().getAahId()+",");
				}
				writer.write(record.getSah().getSahId()+",");
				writer.write(record.getSah().getOperateType()+",");
				writer.write(record.getSah().getDepositSeq()+",");
				writer.write(record.getInput()+",");
				writer.write(record.getCostReturn()+",");
				writer.write(this.formatFloat(record.getCostRation())+"\n");
			}
		}
		writer.close();
  }
    
    public float formatFloat(float input) {
    	// Rounds to four decimals with Math.rint, which rounds halves to even: 0.123456 becomes
    	// 1234.56, then 1235, then 0.1235.
    	float result= (float) (Math.rint(input*10000)/10000.0);
        return result;
    }
    
    /**
     * Writes, for sponsors with at least one counted record, a SUM row of totals followed by
     * DETAIL rows for the first getMaxRecord records.
     */
    public void saveSMRToFile(String name, LinkedHashMap<Long, SponsorFinance> hashMap) throws Exception {

    	int totalSize=0;
        File file = new File("../data/"+name+".csv");
		FileWriter writer = new FileWriter(file);
		System.out.println("Saving File "+name);
		writer.write("log_type, sponsor_id, agent_id, record_count, cost_count,"
				+ "   date, auditTime, aah_id, sah_id, profit_id, op_type, seq, input, cost, ratio, availabe_input, return,latency input, ensure input, cost_left \n");
		for (SponsorFinance finance : hashMap.values()) {
			//不等于0时写数据
			if (finance.getMaxRecord()==0) {
				continue;
			}
			
			writer.write("SUM,");
			writer.write(finance.getSponsorId() + ",");
			writer.write("-,");
			// indexRecord and indexCost are shown 1-based against their totals, e.g. index 2 of 5
			// records prints "3 of 5".
			writer.write((finance.getIndexRecord()+1)+" of "+finance.getMaxRecord()+",");
			writer.write((finance.getIndexCost()+1)+" of "+finance.getDailyCosts().size()+",");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write("-,");
			writer.write(finance.getTotalInput()+",");
			writer.write(finance.getTotalCost()+",");
			writer.write("-,");
			writer.write("-,");
			writer.write(finance.getTotalCostReturn()+",");
			writer.write(finance.getTotallatencyInput()+",");
			writer.write(finance.getTotalEnsureInput()+",");
			writer.write(finance.getCostLeft()+"\n");
			
			totalSize++;
			// totalSize counts both SUM and DETAIL rows for the final printout.
			for (int i=0;i < finance.getMaxRecord() ; i++) {
				FinanceRecord record = finance.getFinanceRecords().get(i);
				writer.write("DETAIL,");
				writer.write(record.getSponsorId() + ",");
				writer.write(record.getAgentId() + ",");
				writer.write("-,");
				writer.write("-,");
				Date date = new Date(record.getSah().getOperateTime());
				writer.write(this.format.format(date)+",");
				Date auditTime = new Date(record.getSah().getAuditTime());
				writer.write(this.format.format(auditTime)+",");
				if (record.getAah() == null) {
					writer.write("-,");
				} else {
					writer.write(record.getAah().getAahId() + ",");
				}
				if (record.getSah() == null) {
					writer.write("-,");
				} else {
					writer.write(record.getSah().getSahId() + ",");
				}
				if (record.getProfit() == null) {
					writer.write("-,");
				} else {
					writer.write(record.getProfit().getAahId() + ",");
				}
				writer.write(record.getSah().getOperateType() + ",");
				writer.write(record.getSah().getDepositSeq() + ",");
				// The input column comes from the sponsor's inputOfFinanceRecord, not from the
				// record alone.
				writer.write(finance.inputOfFinanceRecord(record) + ",");
				writer.write(record.getCost() + ",");
				writer.write( this.formatFloat(record.getCostRation()) + ",");
				writer.write(record.getAvailableInput() + ",");
				// The return column is cost times the record's ratio, written unrounded.
				writer.write(record.getCost() * record.getCostRation() + ",");
				writer.write(record.getLatencyInput() + ",");
				writer.write(record.getEnsureInput() + ",");
				writer.write("-\n");
				totalSize++;
			}
		}
		writer.close();
	    System.out.println("totalSize of "+name+" sponsor data:"+totalSize);
	}
    
    /**
     * Inserts the same SUM and DETAIL layout as saveSMRToFile into the monthly table, with log
     * type 1 for sums and 2 for details, in batches of up to 500 rows.
     */
    public void saveSMRToDB(long monthOfYear, String name, LinkedHashMap<Long, SponsorFinance> hashMap) throws Exception {
    	System.out.println("Saving data " + name + " to db");
    	// Zero stands in for op type on summary rows.
    	Short nullShortData = 0;
    	int size = 0;
    	List<SponsorRevenueMonthly> revenues = new ArrayList<SponsorRevenueMonthly>();
    	for (SponsorFinance finance : hashMap.values()) {
			//不等于0时写数据
			if (finance.getMaxRecord()==0) {
				continue;
			}
			SponsorRevenueMonthly sponsorRevenue = new SponsorRevenueMonthly();
			Short logTypeSum =  1;
			sponsorRevenue.setRevenueMonth((int)monthOfYear);
			sponsorRevenue.setLogType(logTypeSum);
			sponsorRevenue.setSponsorId((finance.getSponsorId()));
			// Summary rows use 0 for every id column and empty text for per-record fields.
			sponsorRevenue.setAgentId(0L); //agent_id
			sponsorRevenue.setRecordCount((finance.getIndexRecord()+1)+" of "+finance.getMaxRecord()); // record_count
			sponsorRevenue.setCostCount((finance.getIndexCost()+1)+" of "+finance.getDailyCosts().size()); // cost_count
			sponsorRevenue.setAahId(0L);  // aah_id
			sponsorRevenue.setSahId(0L); // sah_id
			sponsorRevenue.setProfitId(0); //profit_id
			sponsorRevenue.setOpType(nullShortData); // op_type
			sponsorRevenue.setSeq(0); // seq
			sponsorRevenue.setInput(finance.getTotalInput());// input
			sponsorRevenue.setCost(finance.getTotalCost()); // cost
			sponsorRevenue.setRatio(""); // ratio
			sponsorRevenue.setAvailableInput(0L); //availabe_input
			sponsorRevenue.setCostReturn(""+finance.getTotalCostReturn()); //return
			sponsorRevenue.setLatencyInput(new Long(finance.getTotallatencyInput())); //latency input
			sponsorRevenue.setEnsureInput(new Long(finance.getTotalEnsureInput())); //ensure input
			sponsorRevenue.setCostLeft(""+finance.getCostLeft()); //cost_left 
			revenues.add(sponsorRevenue);
			size++;
			// Summary rows add to size as well, but a batch is only sent after a detail row, so
			// one batch can hold a few more than 500 rows.
			for (int i=0;i < finance.getMaxRecord() ; i++) {
				SponsorRevenueMonthly sponsorRevenueDetail = new SponsorRevenueMonthly();
				Short logTypeDetail = 2;
				FinanceRecord record = finance.getFinanceRecords().get(i);
				sponsorRevenueDetail.setRevenueMonth((int)monthOfYear);
				sponsorRevenueDetail.setLogType(logTypeDetail);
				sponsorRevenueDetail.setSponsorId((record.getSponsorId()));
				sponsorRevenueDetail.setAgentId(record.getAgentId()); //agent_id
				sponsorRevenueDetail.setRecordCount(""); // record_count
				sponsorRevenueDetail.setCostCount(""); // cost_count
				Timestamp date = new Timestamp(record.getSah().getOperateTime());
				sponsorRevenueDetail.setOperateDate(date);
				Timestamp auditTime = new Timestamp(record.getSah().getAuditTime());
				sponsorRevenueDetail.setAuditTime(auditTime);
				sponsorRevenueDetail.setAahId(0L);  // aah_id
				if (record.getAah() != null) {
					sponsorRevenueDetail.setAahId(record.getAah().getAahId());  // aah_id
				}
				if (record.getSah() != null) {
					sponsorRevenueDetail.setSahId(record.getSah().getSahId()); // sah_id
				}
				if (record.getProfit() != null) {
					// The profit row id goes through its decimal text into an Integer, which
					// throws NumberFormatException when the id is beyond int range.
					sponsorRevenueDetail.setProfitId(new Integer(Long.toString(record.getProfit().getAahId()))); //profit_id
				} else {
					sponsorRevenueDetail.setProfitId(0); //null
				}
				
				// The op type also goes through text into a Short, so it must fit in a short.
				sponsorRevenueDetail.setOpType(new Short(Integer.toString(record.getSah().getOperateType()))); // op_type
				sponsorRevenueDetail.setSeq(record.getSah().getDepositSeq()); // seq
				sponsorRevenueDetail.setInput(finance.inputOfFinanceRecord(record));// input
				sponsorRevenueDetail.setCost(record.getCost()); // cost
				sponsorRevenueDetail.setRatio("" + this.formatFloat(record.getCostRation())); // ratio
				sponsorRevenueDetail.setAvailableInput(new Long(Integer.toString(record.getAvailableInput()))); //availabe_input
				sponsorRevenueDetail.setCostReturn(""+record.getCost() * record.getCostRation()); //return
				sponsorRevenueDetail.setLatencyInput(new Long(record.getLatencyInput())); //latency input
				sponsorRevenueDetail.setEnsureInput(new Long(record.getEnsureInput())); //ensure input
				sponsorRevenueDetail.setCostLeft(""); //cost_left 
				revenues.add(sponsorRevenueDetail);
				size++;
				// Once size reaches 500 the list is sent and cleared, keeping memory bounded on
				// large months.
				if (size >= 500) {
					System.out.println("save data to db:" + size + ", total:" + i );
					boolean result = this.sponsorRevenueMonthlyDao.insertBatchSponsorRevenueMonthly(revenues);
					
					System.out.println("insertBatchSponsorRevenueMonthly result :" + result+" for "+size+ ", total:" + i);
					// A failed batch throws, which stops the rest of this month's rows;
					// checkSponsorMonthlyReport prints the error and moves to the next day.
					if (!result) {
						throw new Exception("批量插入数据出错！");
					}
					// Counter and list are reset together so the next batch starts empty.
					size = 0;
					revenues.clear();
					System.out.println("update 500 SponsorRevenueMonthly to DB");
				}
			}
			
			
		}
    	// Sends whatever is left after the last full batch.
    	if (revenues.size() > 0) {
    		boolean result = this.sponsorRevenueMonthlyDao.insertBatchSponsorRevenueMonthly(revenues);
			
			System.out.println("insertBatchSponsorRevenueMonthly result :" + result+" for "+revenues.size());
			if (!result) {
				throw new Exception("批量插入数据出错！");
			}
			revenues.clear();
    	}
    }
    
    /**
     * 
     * insert finish date and marker (all zero) data to db.
     * 
     */
    private boolean addFinishedSponsorRevenueMonth() {
    	// Inserts one marker row for the current month; the result is printed and returned, and a
    	// failure is only printed.
    	List<SponsorRevenueMonthly> revenues = new ArrayList<SponsorRevenueMonthly>();
    	revenues.add(this.getFinishedSponsorRevenueMonth());
    	boolean result = this.sponsorRevenueMonthlyDao.insertBatchSponsorRevenueMonthly(revenues);
		
		System.out.println("addFinishedSponsorRevenueMonth result :" + result);
		if (result) {
			revenues.clear();
		} else {
			System.out.println("批量插入Sponsor finish 数据出错！");
		}
		return result;
    }
    
    /**
     * Builds the marker row: the current month from DateTool, log type 1, sponsor id 0 and zero or
     * empty values in every other field.
     */
    private SponsorRevenueMonthly getFinishedSponsorRevenueMonth() {
    	SponsorRevenueMonthly sponsorRevenue = new SponsorRevenueMonthly();
		Short logTypeSum =  1;
		
		Calendar curCal = Calendar.getInstance();
		long curMonth = DateTool.getLongFromYearAndMonth(curCal.getTime());
		Short nullShortData = 0;
		
		sponsorRevenue.setRevenueMonth((int)curMonth);
		sponsorRevenue.setLogType(logTypeSum);
		sponsorRevenue.setSponsorId((0L));
		sponsorRevenue.setAgentId(0L); //agent_id
		sponsorRevenue.setRecordCount(""); // record_count
		sponsorRevenue.setCostCount(""); // cost_count
		sponsorRevenue.setAahId(0L);  // aah_id
		sponsorRevenue.setSahId(0L); // sah_id
		sponsorRevenue.setProfitId(0); //profit_id
		sponsorRevenue.setOpType(nullShortData); // op_type
		sponsorRevenue.setSeq(0); // seq
		sponsorRevenue.setInput(0);// input
		sponsorRevenue.setCost(0); // cost
		sponsorRevenue.setRatio(""); // ratio
		sponsorRevenue.setAvailableInput(0L); //availabe_input
		sponsorRevenue.setCostReturn(""); //return
		sponsorRevenue.setLatencyInput(0L); //latency input
		sponsorRevenue.setEnsureInput(0L); //ensure input
		sponsorRevenue.setCostLeft(""); //cost_left
		return sponsorRevenue;
    }
    
    public void checkSponsorAccountHistory() {
    }
	
    /**
     * Inserts ten detail rows whose ids, counts and amounts are the loop index 0 to 9, all sharing
     * one revenue month.
     */
    public void testSaveDataToDB() {
    	
    	List<SponsorRevenueMonthly> revenues = new ArrayList<SponsorRevenueMonthly>();
    	Calendar.getInstance();
    	long monthOfYear = DateTool.toLong(new Date(14));
    		
    	long i=0;
		for (i=0; i < 10; i++) {
			
			SponsorRevenueMonthly sponsorRevenueDetail = new SponsorRevenueMonthly();
			Short logTypeDetail = 1;

			sponsorRevenueDetail.setRevenueMonth((int)monthOfYear);
			sponsorRevenueDetail.setLogType(logTypeDetail);
			sponsorRevenueDetail.setSponsorId((i));
			sponsorRevenueDetail.setAgentId(i); //agent_id
			sponsorRevenueDetail.setRecordCount("" + i); // record_count
			sponsorRevenueDetail.setCostCount("" + i); // cost_count
			Timestamp date = new Timestamp(System.currentTimeMillis());
			sponsorRevenueDetail.setOperateDate(date);
			sponsorRevenueDetail.setAahId(i);  // aah_id
			sponsorRevenueDetail.setSahId(i); // sah_id
			sponsorRevenueDetail.setProfitId((int)i); //profit_id
			sponsorRevenueDetail.setOpType((short)i); // op_type
			sponsorRevenueDetail.setSeq((int)i); // seq
			sponsorRevenueDetail.setInput((int)i);// input
			sponsorRevenueDetail.setCost((int)i); // cost
			sponsorRevenueDetail.setRatio("" + i); // ratio
			sponsorRevenueDetail.setAvailableInput(i); //availabe_input
			sponsorRevenueDetail.setCostReturn("" + i); //return
			sponsorRevenueDetail.setLatencyInput(i); //latency input
			sponsorRevenueDetail.setEnsureInput(i); //ensure input
			sponsorRevenueDetail.setCostLeft(""); //cost_left 
			revenues.add(sponsorRevenueDetail);
		}
		System.out.println("revenues size:" + revenues.size());
		boolean result = this.sponsorRevenueMonthlyDao.insertBatchSponsorRevenueMonthly(revenues);
		System.out.println("insertBatchSponsorRevenueMonthly result :" + result);
    }
    
    /**
     * Rebuilds the agent monthly revenue table: deletes all rows, groups audited agent rows by
     * agent, then on each first of the month computes balances, writes a CSV and, for recent
     * months, DB rows, ending with a finished marker.
     */
    public void checkAgentMonthlyReport() {
        System.out.println("start to delete agentRevenueMonthly data");
        // All rows are deleted before the rebuild, as in the sponsor report.
        this.agentRevenueMonthlyDao.deleteAllData();
        
        System.out.println("finish deleting agentRevenueMonthly data");
        
        List<AgentAccountHistory> accountHistories = financeLoader.listAgentHistories(0);
        HashMap<Long, AgentFinance> agentMap = new HashMap<Long, AgentFinance>();
        
        for (AgentAccountHistory agentAccountHistory : accountHistories) {
            // Unlike the sponsor report, rows of every type with audit status 3 or 4 are kept,
            // with no isCharged filter.
            if (agentAccountHistory.getAuditStatus() == 3 || 
            	agentAccountHistory.getAuditStatus() == 4) {
            	// Rows are grouped by toUserId, the agent they belong to.
            	AgentFinance finance = agentMap.get(agentAccountHistory.getToUserId());
            	
            	if (finance == null) {
            		finance = new AgentFinance();
            		agentMap.put(agentAccountHistory.getToUserId(), finance);
            		finance.setAgentId(agentAccountHistory.getToUserId());
            	} 
            	finance.getExtraAAH().add(agentAccountHistory);
            }
        }
        
        Calendar cal = Calendar.getInstance();
    	// set time to '2007-12-17 0:00:00'
    	cal.set(2007, 11, 17, 0, 0, 0);
        
    	System.out.println("正在计算经销商余额...");
    	
    	// Same six-month cut-off as in checkSponsorMonthlyReport.
    	Calendar startDateForDB = Calendar.getInstance();
		startDateForDB.set(Calendar.DAY_OF_MONTH, 1);
		startDateForDB.set(Calendar.HOUR_OF_DAY, 0);
		startDateForDB.set(Calendar.MINUTE, 0);
		startDateForDB.set(Calendar.SECOND, 0);
    	// only the last months are written to db
		startDateForDB.add(Calendar.MONTH, -6);
    	
    	// 按天推进，每月1日计算经销商余额
        while (cal.getTime().before(new Date())) {
            // Unlike the sponsor report, no work happens on other days; the loop only advances the
            // date.
            if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
            	System.out.println("正在计算:" + cal.getTime());
            	for (AgentFinance finance : agentMap.values()) {
            		// The balance for each agent is computed as of the first of the month before
            		// anything is written.
            		finance.computeLateInput(cal.getTime());
            	}
            	
            	try {
            		// Only IOException is caught here, so any other exception from the file write
            		// ends the whole report.
            		saveAMRToFile(cal.getTime(), agentMap);
                } catch (IOException e) {
    	            e.printStackTrace();
                }
            	
            	// The file is written every month; DB rows only after startDateForDB.
            	if(cal.after(startDateForDB)) {
            		// Same month arithmetic as the sponsor report: minus 1, and yyyy00 minus 88
            		// becomes (yyyy-1)12.
            		long revenueMonth = DateTool.getLongFromYearAndMonth(cal.getTime()) - 1;
                    // the previous month of January comes out as month 00
                    if (revenueMonth % 100 == 0) {
                    	// change it to December of the previous year
                    	revenueMonth = revenueMonth - 88;
                    }
            		try {
            			// A DB failure is printed, and the loop goes on to the next day.
            			saveAMRToDB(revenueMonth, agentMap);
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            }
            
            cal.add(Calendar.DATE, 1);
        }
        // insert finished flag to the agent revenue monthly table
        this.addFinishedAgentRevenueMonth();
    }
    
    /**
     * Writes agent_month_year_month.csv with a SUM row per agent holding the balance, then one
     * DETAIL row per extra row whose operatorIp holds the marker.
     */
    public void saveAMRToFile(Date date ,HashMap<Long, AgentFinance> agentMap) throws IOException {
    	int totalSize=0;
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		// Same zero-based month handling as the sponsor file name: on the first of a month it
		// names the month just ended.
		int month = cal.get(Calendar.MONTH);

		if (month == 0) {
		    month = 12;
		    year--;
		}
		
		String filename =  "agent_month_" + year + "_" + month;
		
    	File file = new File("../data/"+filename+".csv");
		FileWriter writer = new FileWriter(file);
		writer.write("log_type, agent_id, balance, aah_id, operate_time, audit_time, operate_type, actualBalance\n");
    	// Agents with no audited rows are left out of the file.
    	for (AgentFinance finance : agentMap.values()) {
    		// 只处理有数据的
    		if (finance.getExtraAAH().size()==0) {
				continue;
			}
    		// SUM rows count toward totalSize alongside DETAIL rows.
    		writer.write("SUM,");
            writer.write(finance.getAgentId() + ",");
            writer.write(finance.getBalance() + "\n");
            totalSize++;
    		for (AgentAccountHistory aah : finance.getExtraAAH()) {

    			// 只取标记为_FIN_CHECKED_的
       			if (aah.getOperatorIp().equals("_FIN_CHECKED_")) {
       				writer.write("DETAIL,");
       				writer.write("-,");
       				writer.write("-,");
       				writer.write(aah.getAahId() + ",");
       				writer.write(this.format.format(new Date(aah.getOperateTime())) + ",");
       				writer.write(this.format.format(new Date(aah.getAuditTime())) + ",");
       				writer.write(aah.getOperateType() + ",");
       				// The balance column uses AgentFinance.getRealBalance for the row, not its raw
       				// actual balance.
       				writer.write(AgentFinance.getRealBalance(aah) + "\n");
       				totalSize++;
       		    }
       			
    		}
    	}
    	writer.close();
    	System.out.println("totalSize of "+filename+" agentData:"+totalSize);
    }
    
    /**
     * Inserts one summary row per agent with rows and one detail row per flagged extra row,
     * sending batches once size reaches 500.
     */
    public void saveAMRToDB(long revenueMonth, HashMap<Long, AgentFinance> agentMap) throws Exception {
    	int size = 0;
    	List<AgentRevenueMonthly> revenues = new ArrayList<AgentRevenueMonthly>();
    	for (AgentFinance finance : agentMap.values()) {
    		// 只处理有数据的
    		if (finance.getExtraAAH().size()==0) {
    			continue;
    		}
    		AgentRevenueMonthly revenue = new AgentRevenueMonthly();
    		Short logTypeSum =  1;
    		Short zeroOpType = 0;
    		revenue.setRevenueMonth((int)revenueMonth);
    		revenue.setLogType(logTypeSum);
    		revenue.setAgentId(finance.getAgentId());
    		// The balance goes through its decimal text into a Long.
    		revenue.setBalance(new Long(Integer.toString(finance.getBalance())));
    		revenue.setAahId(0L);
    		revenue.setActualBalance(0L);
    		revenue.setOpType(zeroOpType);
    		// Summary rows take the current time as operate and audit time, not a time from the
    		// history.
    		revenue.setOperateTime(new Timestamp(System.currentTimeMillis()));
    		revenue.setAuditTime(new Timestamp(System.currentTimeMillis()));
    		revenues.add(revenue);
    		size++;
    		// Detail rows set agent id and balance to 0; they follow their summary row in the
    		// list, which groups them.
    		for (AgentAccountHistory aah : finance.getExtraAAH()) {
    			
    			// 只取标记为_FIN_CHECKED_的
    			if (aah.getOperatorIp().equals("_FIN_CHECKED_")) {
    				AgentRevenueMonthly revenueDetail = new AgentRevenueMonthly();
    				Short logTypeDetail = 2;
    				revenueDetail.setRevenueMonth((int)revenueMonth);
    				revenueDetail.setAahId(aah.getAahId());
    				revenueDetail.setLogType(logTypeDetail);
    				// The type goes through text into a Short, so it must fit in a short.
    				revenueDetail.setOpType(new Short(Integer.toString(aah.getOperateType())));
    				if (aah.getOperateType() > 0 && revenueDetail.getOpType() == 0) {
    					// check opType whether correct
    					System.out.println("aah.id:" + aah.getAahId() + "\t" + "aah.getOperateType():" + aah.getOperateType() + "\t ");
    				}
    				revenueDetail.setActualBalance((long)finance.getRealBalance(aah));
    				Timestamp operateTime = new Timestamp(aah.getOperateTime());
    				revenueDetail.setOperateTime(operateTime);
    				Timestamp auditTime = new Timestamp(aah.getAuditTime());
    				revenueDetail.setAuditTime(auditTime);
    				revenueDetail.setBalance(0L);
    				revenueDetail.setAgentId(0L);
    				size++;
    				revenues.add(revenueDetail);
    				// Failure throws here before the list is cleared, so the pending rows are not
    				// sent again.
    				if (size >= 500) {
    					System.out.println("save data to db:" + size);
    					
    					boolean result = agentRevenueMonthlyDao.insertBatchAgentRevenueMonthly(revenues);
    					
    					System.out.println("insertBatchAgentRevenueMonthly result :" + result+" for "+size);
    					if (result) {
    						size = 0;
    						revenues.clear();
    						System.out.println("update 500 AgentRevenueMonthly to DB");
    					} else {
    						throw new Exception("批量插入agent数据出错！");
    					}
    				}
    			}
    		}
    	}
    	// Sends the remainder after the last full batch.
    	if (revenues.size() > 0) {
    		boolean result = agentRevenueMonthlyDao.insertBatchAgentRevenueMonthly(revenues);
    		
    		System.out.println("insertBatchAgentRevenueMonthly result :" + result+" for "+size);
    		if (!result) {
    			throw new Exception("批量插入agent数据出错！");
    		}
    		size = 0;
    		revenues.clear();
			System.out.println("update " + revenues.size() + " AgentRevenueMonthly to DB");
		}
    }
    
    /**
     * 
     * insert finish date and marker (all zero) data to db.
     * 
     */
    private boolean addFinishedAgentRevenueMonth() {
    	List<AgentRevenueMonthly> revenues = new ArrayList<AgentRevenueMonthly>();
    	revenues.add(this.getFinishedAgentRevenueMonth());
    	boolean result = agentRevenueMonthlyDao.insertBatchAgentRevenueMonthly(revenues);
		
		System.out.println("addFinishedSponsorRevenueMonth result :" + result);
		if (result) {
			revenues.clear();
		} else {
			System.out.println("批量插入agent finish 数据出错！");
		}
		return result;
    }
    
    
    /**
     * Builds the agent marker row: the current month, log type 1 and zeros for agent, balance, ids
     * and type, with the current time for both timestamps.
     */
    private AgentRevenueMonthly getFinishedAgentRevenueMonth() {
    	AgentRevenueMonthly revenue = new AgentRevenueMonthly();
		Short logTypeSum =  1;
		Short zeroOpType = 0;
		
		Calendar curCal = Calendar.getInstance();
		long curMonth = DateTool.getLongFromYearAndMonth(curCal.getTime());
		
		revenue.setRevenueMonth((int)curMonth);
		revenue.setLogType(logTypeSum);
		revenue.setAgentId(0L);
		revenue.setBalance(0L);
		revenue.setAahId(0L);
		revenue.setActualBalance(0L);
		revenue.setOpType(zeroOpType);
		revenue.setOperateTime(new Timestamp(System.currentTimeMillis()));
		revenue.setAuditTime(new Timestamp(System.currentTimeMillis()));
		return revenue;
    }
    /**
     * Groups cost returns by sponsor and by agent, computes each agent's cost ratios, and prints
     * deposit ratios and then renew ratios as comma-separated lines.
     */
    public void checkCostReturns() {
        List<CostReturn> costReturns = financeLoader.listCostReturns(0);
        
        HashMap<Long, AgentFinance> agentFinanceMap = new HashMap<Long, AgentFinance>();
        HashMap<Long, AgentFinance> sponsorFinanceMap = new HashMap<Long, AgentFinance>();
        
        // Each cost return is added to both maps, so the same object sits in a sponsor entry and
        // an agent entry.
        for (CostReturn costReturn : costReturns) {
            AgentFinance finance = sponsorFinanceMap.get(costReturn.getSponsorId());
            if (finance == null) {
                finance = new AgentFinance();
                finance.setAgentId(costReturn.getSponsorId());
                sponsorFinanceMap.put(costReturn.getSponsorId(), finance);
            }
        
            finance.getCostReturns().add(costReturn);
        }
        
        for (CostReturn costReturn : costReturns) {
            AgentFinance finance = agentFinanceMap.get(costReturn.getAgentId());
            if (finance == null) {
                finance = new AgentFinance();
                finance.setAgentId(costReturn.getAgentId());
                agentFinanceMap.put(costReturn.getAgentId(), finance);
            }
        
            finance.getCostReturns().add(costReturn);
        }
        System.out.println("开户返点率");
        for (AgentFinance finance : agentFinanceMap.values()) {
            // computeCostRatio runs in this first loop, so the renew ratios printed in the second
            // loop are already computed.
            finance.computeCostRatio();
            printCostRatio(finance, finance.getDepositRatios());
        }
        System.out.println("续费返点率");
        for (AgentFinance finance : agentFinanceMap.values()) {
            printCostRatio(finance, finance.getRenewRatios());
        }
    }
    /**
     * Prints one line per ratio: the agent id, the from and to dates formatted by the shared
     * format, or "--" when null, then the ratio.
     */
    public void printCostRatio(AgentFinance finance ,List<AgentCostRatio> ratioList) {
        for (AgentCostRatio ratio : ratioList) {
            System.out.print(finance.getAgentId()+",");
            if (ratio.getFrom() != null) { 
                System.out.print(format.format(ratio.getFrom())+",");
            } else {
                System.out.print("--,");
            }
            if (ratio.getTo() != null) { 
                System.out.print(format.format(ratio.getTo())+",");
            } else {
                System.out.print("--,");
            }
            System.out.println(ratio.getRatio() + ",");
        }
    }

	/**
	 * Deletes both monthly tables and returns true only when both deletes succeed.
	 */
	public boolean clearRevenueData() {
		boolean ret = false;
		ret = this.agentRevenueMonthlyDao.deleteAllData();
		// With &&, the sponsor table is only cleared when the agent delete returned true.
		ret = ret && this.sponsorRevenueMonthlyDao.deleteAllData();
		return ret;
	}
}
