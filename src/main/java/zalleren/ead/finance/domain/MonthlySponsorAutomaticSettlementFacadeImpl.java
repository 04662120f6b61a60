/*
 * Builds monthly settlement records for sponsors with settlement type 1, and applies audited
 * settlements to sponsor balances. updateAutomaticSettlementByTime walks the sponsors one at a
 * time. For each, it requires a status-3 contract covering the month, sums the month's consumption
 * through the static stat utility, and lets the virtual balance absorb consumption first. It then
 * picks a discount rate from the sponsor's valid discount rule and derives the income and the
 * amount to be paid. Results are written, and the reduced virtual balance saved, only when its
 * isUpdateToDB flag is true. auditSettlement later moves the settled income out of the actual
 * balances. Rates use 10000 to mean no discount.
 */
package zalleren.ead.finance.domain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.OtherStatQueryDao;
import zalleren.ead.adpublish.util.report.IStatUtil;
import zalleren.ead.adupdate.dao.BalanceChangeDao;
import zalleren.ead.adupdate.domain.SnapshotStateSingleton;
import zalleren.ead.adupdate.hibernate.SponsorBalanceChange;
import zalleren.ead.finance.dao.SponsorAccountHistoryDao;
import zalleren.ead.finance.dao.SponsorBalanceChangeDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.dao.SponsorMonthlyContractDao;
import zalleren.ead.finance.dao.SponsorMonthlyDiscountDaoImpl;
import zalleren.ead.finance.dao.SponsorMonthlyDiscountDetailDaoImpl;
import zalleren.ead.finance.dao.SponsorMonthlySettlementDao;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyContract;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscountDetail;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.stat.query.dao.IStatQueryResult;
import zalleren.ead.stat.query.dao.StatIdentifier;
import zalleren.ead.util.DateTool;

/**
 * 用途:系统自动运行结算处理
 * 资源:MonthlySponsor自动审核结算
 */
public class MonthlySponsorAutomaticSettlementFacadeImpl implements IMonthlySponsorAutomaticSettlementFacade
{ 
	private SponsorMonthlySettlementDao settlementDao ;
	private SponsorBalanceQueryDao sponsorBalanceDao;
	private SponsorBalanceChangeDao sponsorBalanceChangeDao;
	private SponsorMonthlyDiscountDaoImpl sponsorMonthlyDiscountDao;
	private SponsorMonthlyDiscountDetailDaoImpl sponsorMonthlyDiscountDetailDao;
	private SponsorAccountHistoryDao sponsorAccountHistoryDao;
	/**
	 * Static, so every instance shares one stat utility; the static getSponsorTotalConsumption
	 * also reads it, so it must be injected before any settlement run.
	 */
	private static IStatUtil statDao = null;
	private OtherStatQueryDao otherStatDao;
	private BalanceChangeDao balanceChangeDao;
	
	/**
	 * 查询首个消费日的起始月份(201201)
	 */
	private static final int START_MONTH=201201;
	public void setBalanceChangeDao(BalanceChangeDao balanceChangeDao) {
		this.balanceChangeDao = balanceChangeDao;
	}



	private SponsorMonthlyContractDao sponsorMonthlyContractDao;

	private static final Logger logger=Logger.getLogger(MonthlySponsorAutomaticSettlementFacadeImpl.class);
	
	

	public void setOtherStatDao(OtherStatQueryDao otherStatDao) {
		this.otherStatDao = otherStatDao;
	}

	public void setSponsorBalanceChangeDao(
			SponsorBalanceChangeDao sponsorBalanceChangeDao) {
		this.sponsorBalanceChangeDao = sponsorBalanceChangeDao;
	}

	public void setSponsorAccountHistoryDao(
			SponsorAccountHistoryDao sponsorAccountHistoryDao) {
		this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
	}

	public void setSponsorMonthlyDiscountDao(
			SponsorMonthlyDiscountDaoImpl sponsorMonthlyDiscountDao) {
		this.sponsorMonthlyDiscountDao = sponsorMonthlyDiscountDao;
	}

	public void setSponsorMonthlyDiscountDetailDao(
			SponsorMonthlyDiscountDetailDaoImpl sponsorMonthlyDiscountDetailDao) {
		this.sponsorMonthlyDiscountDetailDao = sponsorMonthlyDiscountDetailDao;
	}

	
	public void setSponsorBalanceDao(SponsorBalanceQueryDao sponsorBalanceDao) {
		this.sponsorBalanceDao = sponsorBalanceDao;
	}

	
	public void setSettlementDao(SponsorMonthlySettlementDao settlementDao) {
		this.settlementDao = settlementDao;
	}

	public IStatUtil getStatDao() {
		return statDao;
	}

	/**
	 * Assigns only while the shared field is still null, so the first non-null utility injected
	 * wins and later calls are ignored.
	 */
	public void setStatDao(IStatUtil statDao) {
		if (MonthlySponsorAutomaticSettlementFacadeImpl.statDao==null)
			MonthlySponsorAutomaticSettlementFacadeImpl.statDao = statDao;
	}

	
	/**
	 * 自动出结算单逻辑:
	 * 1. 只对月结广告主处理(结算类型为1)
	 * 2. 生成上个月该广告主的结算单并写入数据库
	 * 3. 折扣比率依据截止到某月的最后一天（到天）有效的折扣规则
	 */
	public boolean updateAutomaticSettlement() {	
		// Settles the last complete month and persists the results; for sponsors past their first
		// consumption month, discount rules are looked up as of the last day of the month before
		// that.
		Calendar calForSettlementMonth=DateTool.getLastDayOfLastMonth();
		Calendar calForLastDayOfTwoMonthBefore=DateTool.getLastDayOfTwoMonthBefore();
		logger.info("updateAutomaticSettlement "+calForSettlementMonth.getTime());
		return updateAutomaticSettlementByTime(calForSettlementMonth,calForLastDayOfTwoMonthBefore,true);
	}

	/**
	 * Settles the current month only up to yesterday and never writes, because it passes false for
	 * isUpdateToDB; the discount rule date is the last day of last month.
	 */
	public boolean updateAutomaticSettlementForTestCurrentMonth() {
		Calendar calForSettlementMonth=DateTool.getYesterday();
		Calendar calForLastDayOfOneMonthBefore=DateTool.getLastDayOfLastMonth();
		logger.info("updateAutomaticSettlementForTestCurrentMonth "+calForSettlementMonth.getTime());
		return updateAutomaticSettlementByTime(calForSettlementMonth,calForLastDayOfOneMonthBefore,false);
	}
	/**
	 * Same dates as updateAutomaticSettlement but runs without persisting, so only logs are
	 * produced.
	 */
	public boolean updateAutomaticSettlementForTestLastMonth() {
		Calendar calForSettlementMonth=DateTool.getLastDayOfLastMonth();
		Calendar calForLastDayOfTwoMonthBefore=DateTool.getLastDayOfTwoMonthBefore();
		logger.info("updateAutomaticSettlementForTestLastMonth "+calForSettlementMonth.getTime());
		return updateAutomaticSettlementByTime(calForSettlementMonth,calForLastDayOfTwoMonthBefore,false);
	}
	/**
	 * All day values are yyyyMMdd integers and the month is yyyyMM, taken from the calendar's own
	 * day. A calendar on day 29 of month 2 gives firstDay Y0201, lastDay Y0229 and 29 total days.
	 * A calendar on day 17, as yesterday, stops the range at day 17.
	 */
	private boolean updateAutomaticSettlementByTime(Calendar calForSettlementMonth,Calendar calForLastDayOfTwoMonthBefore,boolean isUpdateToDB){
		boolean ret=false;		
		int  yearOfSettlementMonth=calForSettlementMonth.get(Calendar.YEAR);
		int  monthOfSettlementMonth=calForSettlementMonth.get(Calendar.MONTH)+1;		
		int  firstDayOfSettlementMonth=yearOfSettlementMonth*10000+monthOfSettlementMonth*100+1;
		int  lastDayOfSettlementMonth=firstDayOfSettlementMonth+calForSettlementMonth.get(Calendar.DAY_OF_MONTH)-1;
		long lastTimeInMillisOfSettlementMonth=calForSettlementMonth.getTimeInMillis();
		int  totalDaysForSettlementMonth=calForSettlementMonth.get(Calendar.DAY_OF_MONTH);
		int  formattedMonthOfSettlementMonth=yearOfSettlementMonth*100+monthOfSettlementMonth;
		//非首个消费月时,使用结算月份的上月作为查询广告主折扣规则的日期
		long lastTimeInMillisOfLastDayOfTwoMonthBeforeForAuditDiscount=calForLastDayOfTwoMonthBefore.getTimeInMillis();
		logger.info("formattedMonthOfSettlementMonth:"+formattedMonthOfSettlementMonth+"\r\n"+
				"firstDayOfSettlementMonth:"+firstDayOfSettlementMonth+"\r\n"+
				"lastDayOfSettlementMonth:"+lastDayOfSettlementMonth+"\r\n"+
				"lastTimeInMillisOfSettlementMonth:"+lastTimeInMillisOfSettlementMonth+"\r\n"+
				"lastTimeInMillisOfLastDayOfTwoMonthBeforeForAuditDiscount:"+lastTimeInMillisOfLastDayOfTwoMonthBeforeForAuditDiscount);
			// Loads the balances of sponsors whose settlement type is 1; each is settled
			// independently inside the loop.
			List<SponsorBalance> sbs= sponsorBalanceDao.getSponsorBalanceBySettlementType(
					1, -1, -1);
			for(SponsorBalance sb: sbs)			{
				long sponsorId = sb.getSponsorId();
				boolean updateFlag=true; 
				// An existing row for this sponsor and month marks a rerun. updateFlag then
				// selects update instead of insert and triggers the virtual-amount give-back
				// below.
				SponsorMonthlySettlement settlement=settlementDao.getSettlementBySponsorAndMonth(sponsorId, formattedMonthOfSettlementMonth);
				if (null== settlement)	{
					settlement=new SponsorMonthlySettlement();
					updateFlag=false;
				}
				
				//1.查询该广告主本月是否有可用契约   
				if(!isExistingContractCoverSettlement(sponsorId,firstDayOfSettlementMonth,formattedMonthOfSettlementMonth))
					{continue;}
				//2.查询该广告主是否有本月确认的契约
				if(isConfirmed(sponsorId,firstDayOfSettlementMonth,formattedMonthOfSettlementMonth))
						settlement.setConfirmMonth(formattedMonthOfSettlementMonth);
				
				settlement.setSponsorId(sponsorId);
				settlement.setSettlemnetMonth(formattedMonthOfSettlementMonth);
				// On a rerun, give back the virtual amount the earlier settlement for this month used.
				if (updateFlag)
					sb.setVirtualAmountBalance(sb.getVirtualAmountBalance()
							+settlement.getTotalComsumption()-settlement.getTotalConsumptionOfIncome());
				//实际账户结果
				int actualMountBalance = sb.getActualAmountBalance();
				settlement.setActualAmountBalance(actualMountBalance);
				//结算月的总消费
				int totalConsumption = this.getTotalConsumptionBySponsorId(sponsorId,
						firstDayOfSettlementMonth,
						lastDayOfSettlementMonth);
				settlement.setTotalComsumption(totalConsumption);
				//计算实际消费
				int totalConsumptionAccordToIncome =(totalConsumption-sb.getVirtualAmountBalance())>0?
						(totalConsumption-sb.getVirtualAmountBalance()):0;
				// The virtual balance absorbs consumption first. With virtual 300 and consumption
				// 1000, the income-bearing consumption is 700 and the new virtual balance 0. With
				// virtual 1500, it is 0 and 500.
				settlement.setTotalConsumptionOfIncome(totalConsumptionAccordToIncome);
				
				//获取更新的virtualBalance
				int  virtualAmountBalance = sb.getVirtualAmountBalance()-totalConsumption>0?
						sb.getVirtualAmountBalance()-totalConsumption:0;
				settlement.setVirtualAmountBalance(virtualAmountBalance);
				sb.setVirtualAmountBalance(virtualAmountBalance);
				
				// Stays 10000, no discount, unless a discount rule yields another rate.
				int discountRate = 10000;
				//获取该广告主首个消费日
				int firstMonthDay=otherStatDao.getFirstMonthDayWithConsumptionBySponsorId(sponsorId, START_MONTH);
				int firstMonth=firstMonthDay/100;
				logger.info("sponsor id:"+sponsorId+", first consumption day:"+firstMonthDay);
				//如果首个消费月就是结算月
				if( firstMonth==formattedMonthOfSettlementMonth){
					// In the first consumption month, only the days from the first consumption day
					// onward count. A 30-day month with first consumption on day 11 gives
					// 30-11+1=20 days for the daily average. The rule is taken as valid at the end
					// of the settlement month.
					int realTotalDays=totalDaysForSettlementMonth-firstMonthDay%100+1;
					discountRate = getMonthlyDiscountBySponsorIdConsumption(sponsorId,
							totalConsumptionAccordToIncome,
							lastTimeInMillisOfSettlementMonth,realTotalDays);
					logger.info("first consumption month info:  sponsor id--"+sponsorId
							+", first consumption month --"+firstMonth
							+", settelment month --"+formattedMonthOfSettlementMonth
							+", real days:"+realTotalDays
							+", total consumption:"+totalConsumption
							+", discount rate:"+discountRate);
				}else{
					// Later months use the full month's days and the rule valid at the earlier
					// reference date passed in.
					discountRate = getMonthlyDiscountBySponsorIdConsumption(sponsorId,
							totalConsumptionAccordToIncome,
							lastTimeInMillisOfLastDayOfTwoMonthBeforeForAuditDiscount,totalDaysForSettlementMonth);
					logger.info("common consumption month info:  sponsor id--"+sponsorId
							+", first consumption month --"+firstMonth
							+", settelment month --"+formattedMonthOfSettlementMonth
							+", real days:"+totalDaysForSettlementMonth
							+", total consumption:"+totalConsumption
							+", discount rate:"+discountRate);					
				}
				//设置折扣比率
				settlement.setDiscountRate(discountRate);
				//根据实际消费,计算折扣后的实际收入
				int totalIncome = getMonthlyIncome(totalConsumptionAccordToIncome, discountRate);
				settlement.setTotalIncome(totalIncome);
				//获取首个消费月与当前月的相差月份
				int deltaMonths=getDeltaMonth(formattedMonthOfSettlementMonth,firstMonth);
				//历次结算单总次数
				int settlementMonthCount=settlementDao.getSettlementMonthCountBySponsorId(firstMonth,
						formattedMonthOfSettlementMonth,sponsorId);
				//如果结算单次数等于跨月总数,应支付金额扣除账户实际余额,否则应支付金额即实际收入
				if(	settlementMonthCount==deltaMonths){
					// The actual account balance offsets the income, floored at 0. Income 800 with
					// balance 500 gives 300; with balance 1000 it gives 0.
					int toBePaid=getMonthlyTobePaid(totalIncome,actualMountBalance);
					//根据实际收入,计算实际支付
					settlement.setToBePaid(toBePaid);
					logger.info("toBePaid: "+toBePaid+"(include actualMountBalance)"+
							", total month count since first consumption month:"+deltaMonths+
							", total settlement month count since first consumption month: "+settlementMonthCount);
				}else{
					logger.info("toBePaid: "+totalIncome+"(exclude actualMountBalance)"+
							", total month count since first consumption month:"+
							deltaMonths+", total settlement month count since first consumption month: "+
							settlementMonthCount);
					settlement.setToBePaid(totalIncome);
				}
				// Every settlement produced here gets payment status 1.
				settlement.setPaymentStatus(1);
				long curTime = System.currentTimeMillis();
				//有消费时审核状态为0,无消费时审核状态为3并记录审核时间
				if (settlement.getTotalComsumption().intValue()>0)
					settlement.setAuditStatus(0);
				else
				{
					// Zero consumption needs no review, so the record is marked audited with
					// status 3 right away.
					settlement.setAuditStatus(3);
					settlement.setAuditTime(curTime);
				}
				// Without persistence, the settlement and the sponsor's virtual balance change
				// only in memory.
				if(isUpdateToDB){
					if(updateFlag){
						settlementDao.updateSettlement(settlement);
					}
					else{
						settlementDao.insertSettlement(settlement);
					}	
					settlement.setCreateTime(curTime);
					// Persists the reduced virtual balance; a later rerun for the same month
					// first adds back the amount this settlement used.
					sponsorBalanceChangeDao.updateSponsorBalance(sb);
				}else
					logger.info("log info for test");
				
				logger.info("automatic settlement sponsor "+sponsorId+" in Month "+formattedMonthOfSettlementMonth);
				logger.info("manual--"+settlement);			
			}
		return ret;
	}

	 
	
	
	//根据实际消费,计算折扣后的实际收入
	private int getMonthlyIncome(int consumption,int discountRate) {
		//		金额=消费金额*折扣率,四舍五入取整
		int ret = (int) (consumption*(discountRate*0.0001)+0.5);
		// Rounds half up. Consumption 12345 at rate 8500 gives 12345*0.85=10493.25, plus 0.5,
		// truncated to 10493.
		return ret;
	}

	/**
	 * Looks up the sponsor's rule valid at the given time and reads its details. Type 1 uses the
	 * first detail's rate. Types 3 and 2 test the details in list order against daily or total
	 * consumption. No rule, no details or another type leaves 10000.
	 */
	private int getMonthlyDiscountBySponsorIdConsumption(long sponsorId, long consumption,
			long lastTimeInMillisOfSettlementTime,int days) {
		int ret=10000;
		SponsorMonthlyDiscount discount=
			sponsorMonthlyDiscountDao.getValidSponsorMonthlyDiscountBySponsorIdAndAuditTime(
				lastTimeInMillisOfSettlementTime, sponsorId);
		if (null!=discount){
			List<SponsorMonthlyDiscountDetail> discountDetails=
				sponsorMonthlyDiscountDetailDao.getSponsrMonthlyDiscDetailBySMDID(discount.getSmdId());
			if (null!=discountDetails&& discountDetails.size()>0)
			{
				//固定折扣只有一个
				if(discount.getDiscountType()==1){
					ret=discountDetails.get(0).getDiscountRate();
					logger.info("DISCOUNT_TYPE_FIX , discount Rate:"+ret
							+", sponsor:"+sponsorId
							+", consumption:"+consumption);
				}
				else{
					//根据天消费算
					if(discount.getDiscountType()==3){
						// Integer division: consumption 30000 over 20 days gives 1500 per day.
						long dailyConsumption=consumption/days;
						// The first detail yielding a rate below 10000 wins. A matching detail
						// with rate 10000 or more does not stop the scan. If nothing matches, the
						// last detail's result, 10000, is returned.
						for(int i=0;i<discountDetails.size();i++){
							SponsorMonthlyDiscountDetail detail= discountDetails.get(i);
							ret=getDiscountRateByCondition(detail,dailyConsumption);
							if(ret<10000)
								break;
						}
						logger.info("DISCOUNT_TYPE_DAYLY , discount Rate:"+ret
								+", sponsor:"+sponsorId
								+", consumption:"+consumption
								+", daily consumption:"+dailyConsumption);
						return ret;
					}
					//根据月消费算
					if(discount.getDiscountType()==2){
						for(int i=0;i<discountDetails.size();i++){
							SponsorMonthlyDiscountDetail detail= discountDetails.get(i);
							ret=getDiscountRateByCondition(detail,consumption);
							if(ret<10000)
								break;
						}
						logger.info("DISCOUNT_TYPE_MONTHLY , discount Rate:"+ret
								+", sponsor:"+sponsorId
								+", consumption:"+consumption);
						return ret;
					}
					logger.info("other discount type: "+discount.getDiscountType()
							+", discount Rate:"+ret
							+", sponsor:"+sponsorId
							+", consumption:"+consumption);
				}
								
			}
		}
		else{
			logger.info("non discount for sponsor "+sponsorId
					+", discount Rate:"+ret);
		} 
		return ret;
	}

	//折扣细则中的对比
	private int getDiscountRateByCondition(SponsorMonthlyDiscountDetail detail,long consumption){
		int ret=10000;
		switch(detail.getLogicSymbol())
		{
		//等于
		case 0:
			if(consumption==detail.getLeftOperand())
				ret=detail.getDiscountRate();
			break;
		//大于
		case 1:
			if(consumption>detail.getLeftOperand())
				ret=detail.getDiscountRate();
			break;
		//小于
		case 2:
			if(consumption<detail.getLeftOperand())
				ret=detail.getDiscountRate();
			break;
		//大于等于
		case 3:
			if(consumption>=detail.getLeftOperand())
				ret=detail.getDiscountRate();
			break;
		//小于等于
		case 4:
			if(consumption<=detail.getLeftOperand())
				ret=detail.getDiscountRate();
			break;
		//区间[左,右)
		case 5:	
			// Right bound is exclusive: with left 1000 and right 5000, consumption 5000 does not
			// match.
			if(consumption>=detail.getLeftOperand()&&consumption<detail.getRightOperand())
				ret=detail.getDiscountRate();				
				break;
			default:
				ret=10000;
				break;
		}
		logger.info("detail smdd_id:"+detail.getSmddId()+
				", logic:"+detail.getLogicSymbol()
				+", consumption:"+consumption+", rate:"+ret);
		return ret;
	}

	private int getMonthlyTobePaid(int income,int actualMountBalance) {
		//		金额=MAX{本结算单的实际收入-账户的实际余额,0}
		int ret = income-actualMountBalance>0?income-actualMountBalance:0;
		return ret;
	}

	/**
	 * Delegates to the static query so both the instance and static callers share one summing
	 * path.
	 */
	private int getTotalConsumptionBySponsorId(long sponsorId, int startDay,int endDay) {
		int ret=0;		
		ret = getSponsorTotalConsumption(sponsorId,startDay,endDay);
		return ret;
	}
	/**
	 * 获取广告主指定时段的总消费
	 * @param sponsorId
	 * @param startDay
	 * @param endDay
	 */
	public static int getSponsorTotalConsumption(long sponsorId, int startDay,
			int endDay) {
		//通过查询的条件
		int consumption=0;
		try
		{
			// Groups the summary by sponsor id and filters on this sponsor over the inclusive day
			// range. Only the first row's consumption is used, truncated to int; no rows give 0.
			List<StatIdentifier> groupList=new ArrayList<StatIdentifier>();
			groupList.add(StatIdentifier.AD_SPONSOR_ID);
			List<IStatQueryResult> slist = statDao.excuteQuerySummary(startDay,endDay, 
					sponsorId,
					StatIdentifier.AD_SPONSOR_ID,
					null,groupList);
			if (slist!=null && slist.size()>0)
				consumption=(int) slist.get(0).getConsumption();
		}catch(Exception e)
		{
			e.printStackTrace();
			// Failures are rethrown unchecked; the settlement loop does not catch them, so the
			// remaining sponsors are not processed.
			throw new RuntimeException(e);
		}		
		logger.info("total consumption:  "+ sponsorId+ "--from-"+ startDay+"-to-"+ endDay+":"+ consumption);
		return consumption;	
	}



	/**
	 * 手工/自动/测试结算总共接口
	 * @return
	 */
	public boolean auditSettlement(SponsorAccountHistory sah, SponsorMonthlySettlement sms) {
	// Only a history record with audit status 3 changes balances. Actual amount balance drops by
	// the income. Actual balance drops by the income but gets back the income-bearing consumption.
	// With income 800, consumption of income 1000 and actual balance 4000, the new actual balance
	// is 4200.
	if(sah.getAuditStatus() == 3)
	{
		SponsorBalance sb = sponsorBalanceDao.getSponsorBalance(sms.getSponsorId());
		int actualAmountBalance =sb.getActualAmountBalance()-sms.getTotalIncome();
		int actualBalance = sb.getActualBalance()-sms.getTotalIncome()+sms.getTotalConsumptionOfIncome();		
		sb.setActualAmountBalance(actualAmountBalance); 
		sb.setActualBalance(actualBalance);
		this.sponsorBalanceChangeDao.updateSponsorBalance(sb);		
		
		sah.setNewActualBal(actualBalance);
		
		// While a snapshot is being dumped, no balance change row is written and the history gets
		// status 7 instead.
		if(SnapshotStateSingleton.instance().isDumpingSnapshot())
		{
			sah.setAuditStatus(7);
		}
		else
		{
			// The change row carries the history's receiving user id and its actualBalance value.
			SponsorBalanceChange sbc = new SponsorBalanceChange(0L,sah.getToUserId(),sah.getActualBalance(),1);
			balanceChangeDao.insertSponsorBalanceChange(sbc);
		}
	}
	// Reached for every audit status, so history and settlement rows are always updated.
	sponsorAccountHistoryDao.updateSponsorAH(sah);
	settlementDao.updateSettlement(sms);
	return true;
	}

	//获取月的时间差
	private int getDeltaMonth(int curMonth, int minMonth) {
		int delta=0;
		if (minMonth<=curMonth){
			delta=(curMonth/100-minMonth/100)*12+curMonth%100-minMonth%100;
		}
		return delta;
	}
	
	


	//查询该广告主本月是否有可用生效契约
	private boolean isExistingContractCoverSettlement(long sponsorId, 
		int firstDay, int lastMonthOfYearForSettlementMonth)	{
		// True when any status-3 contract starts in the settlement month, or started strictly
		// before the month's first day and ends on or after it. A null list or any exception gives
		// false, and the caller then skips the sponsor.
		try{
			List <SponsorMonthlyContract>list=
				sponsorMonthlyContractDao.getSponsorMonthlyContract(
						new Long[] { sponsorId }, -1, -1);
			if(null==list){
				return false;
			}
			//判断契约中的日期是否覆盖结算月
			for(SponsorMonthlyContract smc: list){
				//只处理状态为3的契约
				if(smc.getStatus()!= 3){
					continue;
				}
				long startDateMillis=smc.getContractStartDate();
				long endDateMillis=smc.getContractEndDate();					
				//契约开始日期在所查询的月份
				Date startDate = new Date(startDateMillis);
				// Compares the contract start's yyyyMM text with the month integer written as a
				// decimal string.
				if (DateTool.formatMonthNoSplit(startDate).equals(lastMonthOfYearForSettlementMonth+"")){
					return true;
				}	
				//所查询的日期在所契约的开始结束期之间
				long firstDayMillis=DateTool.parseNoSplit(firstDay+"");
				// Strict > leaves a contract starting exactly at the first-day instant to the
				// month check above.
				if (firstDayMillis>startDateMillis
				&&firstDayMillis<=endDateMillis){
					return true;
				}	
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}	
	}

	/**
	 * Uses the same coverage tests as isExistingContractCoverSettlement but also requires a
	 * non-null, non-zero confirm time. It only sets the confirm month and never skips a sponsor.
	 */
	private boolean isConfirmed(long sponsorId, int firstDay,
			int lastMonthOfYearForSettlementMonth) {
		try{
			List <SponsorMonthlyContract>list=
				sponsorMonthlyContractDao.getSponsorMonthlyContract(
						new Long[] { sponsorId }, -1, -1);
			if(null==list){
				return false;
			}
			//判断契约中的日期是否覆盖结算月
			for(SponsorMonthlyContract smc: list){
				//只处理状态为3的契约
				if(smc.getStatus()!= 3){
					continue;
				}
				long startDateMillis=smc.getContractStartDate();
				long endDateMillis=smc.getContractEndDate();					
				//契约开始日期在所查询的月份
				Date startDate = new Date(startDateMillis);
				if (DateTool.formatMonthNoSplit(startDate).equals(lastMonthOfYearForSettlementMonth+"")
						&&null!=smc.getConfirmTime()&&smc.getConfirmTime()!=0){
					return true;
				}	
				//所查询的日期在所契约的开始结束期之间
				long firstDayMillis=DateTool.parseNoSplit(firstDay+"");
				if (firstDayMillis>startDateMillis
				&&firstDayMillis<=endDateMillis){
					//契约覆盖本月但起始日期在以前的情况,同样需要已确认
					if(null!=smc.getConfirmTime()&&smc.getConfirmTime()!=0)
					return true;
				}	
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}	

	}

	public void setSponsorMonthlyContractDao(
			SponsorMonthlyContractDao sponsorMonthlyContractDao) {
		this.sponsorMonthlyContractDao = sponsorMonthlyContractDao;
	}
}
