/*
 * Validates, audits and records money movements between agents and sponsors, and keeps the
 * commission ledger (cost-return rows) that goes with sponsor deposits. Submitted records pass the
 * check* methods, which confirm that both parties exist, are active and are linked, and are then
 * stored as pending (audit status 1) through AccountHistoryUpdater. The updateAudit* methods later
 * set status 3 (passed) or 2 (rejected). A passed sponsor record may also write cost-return or
 * extra-revenue rows. The insert*FromAgent and *ByAgent methods skip auditing: they write an
 * agent-side record and a sponsor or agent record with status 4 and "sys" as operator and auditor.
 */
package zalleren.ead.finance.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.domain.StatusChecker;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.coupon.domain.CouponCalculation;
import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.dao.AgentAHQueryDao;
import zalleren.ead.finance.dao.AgentDiscountDao;
import zalleren.ead.finance.dao.CostReturnDao;
import zalleren.ead.finance.dao.SponsorAHQueryDao;
import zalleren.ead.finance.dao.SponsorAccountHistoryDaoImpl;
import zalleren.ead.finance.dao.SponsorBalanceChangeDao;
import zalleren.ead.finance.dao.SponsorMonthlyDiscountDao;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.AgentDiscount;
import zalleren.ead.finance.hibernate.CostReturn;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.finance.service.AHSubmitService;
import zalleren.ead.util.DateTool;

/**
 * Most insert methods are synchronized on this instance, so a balance check and the writes after
 * it do not interleave with another synchronized call on the same object. updateAuditAH,
 * updateAuditRate and inserrtSponsorPaymentAH are not synchronized. Every collaborator is injected
 * through a setter and must be set before the methods that use it are called.
 */
public class AccountHistoryImpl implements AccountHistoryFacade, AHSubmitService {
    /**
     * Computes bonus virtual balance for sponsor deposits of operate type 1 or 2 and for online
     * payments.
     */
    private CouponCalculation   couponCalculation;

    /**
     * Performs the balance checks (checkAgentBalanceEnough, checkSponsorBalanceEnough), reads
     * balances and persists most history records. The type 42 audit, the rate audits and the
     * duplicate service-charge rejections write through the DAOs below instead.
     */
    private AccountHistoryUpdater accountHistoryUpdater;

    private AgentAHQueryDao agentAHQueryDao;
    private SponsorAHQueryDao sponsorAHQueryDao;
    private AgentQueryDao agentQueryDao;
    private SponsorQueryDao sponsorQueryDao;

    private CostReturnDao costReturnDao;
    private AgentDiscountDao agentDiscountDao;    
    /**
     * Reads and writes SponsorBalance rows directly. updateAuditAH uses it for the service-charge
     * flag and cash flow, and updateAuditRate uses it for the discount rate.
     */
    private SponsorBalanceChangeDao sponsorBalanceDao;
    /**
     * Saves a SponsorAccountHistory without going through accountHistoryUpdater. It is used where
     * an audit stores only a status or snapshot change, such as a rejected duplicate
     * service-charge audit.
     */
    private SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao;
    /**
     * Records service-charge income and its return, and mirrors appended remarks onto extra
     * revenue details.
     */
    private IExtraRevenueFacade extraRevenueFacade;
    private SponsorMonthlyDiscountDao sponsorMonthlyDiscountDao;
    public SponsorAccountHistoryDaoImpl getSponsorAccountHistoryDao() {
        return sponsorAccountHistoryDao;
    }

    public void setSponsorAccountHistoryDao(
            SponsorAccountHistoryDaoImpl sponsorAccountHistoryDao) {
        this.sponsorAccountHistoryDao = sponsorAccountHistoryDao;
    }


    private static final Logger logger = Logger.getLogger(AccountHistoryImpl.class);

    /**
     * Milliseconds a suspended sponsor must have been stopped before couldSponsorRefund allows a
     * refund. A sponsor stopped 800 ms ago gives false; one stopped 1500 ms ago gives true,
     * provided the suspended-for-refund status also holds.
     */
    private static final long refundSafelyInterval = 1000L;


    public void setAccountHistoryUpdater(AccountHistoryUpdater aAccountHistoryUpdater) {
        this.accountHistoryUpdater = aAccountHistoryUpdater;
    }

    public void setAgentAHQueryDao(AgentAHQueryDao aAgentAHQueryDao) {
        this.agentAHQueryDao = aAgentAHQueryDao;
    }

    public void setSponsorAHQueryDao(SponsorAHQueryDao aSponsorAHQueryDao) {
        this.sponsorAHQueryDao = aSponsorAHQueryDao;
    }

    public void setAgentQueryDao(AgentQueryDao aAgentQueryDao) {
        this.agentQueryDao = aAgentQueryDao;
    }

    public void setSponsorQueryDao(SponsorQueryDao aSponsorQueryDao) {
        this.sponsorQueryDao = aSponsorQueryDao;
    }

    public void setCouponCalculation(CouponCalculation aCouponCalculation) {
        this.couponCalculation = aCouponCalculation;
    }

    public SponsorBalanceChangeDao getSponsorBalanceDao() {
        return sponsorBalanceDao;
    }

    public void setSponsorBalanceDao(SponsorBalanceChangeDao sponsorBalanceDao) {
        this.sponsorBalanceDao = sponsorBalanceDao;
    }

    /**
     * Returns pending records (audit status 1). For agents, both user names resolve to agent ids
     * and only the listed operate types match. For sponsors, fromUserName resolves to agent ids
     * and toUserName to sponsor ids, with no operate-type filter.
     */
    public List<?> getUnauditedAH(boolean isAgent, String fromUserName, String toUserName, Long fromTime, Long toTime) {
        if (isAgent) {
        	logger.info("isagent");
            List<Integer> operateTypes = new ArrayList<Integer>();
            operateTypes.add(1);
            operateTypes.add(3);
            operateTypes.add(4);
            operateTypes.add(5);
            operateTypes.add(6);
            operateTypes.add(7);
            operateTypes.add(11);
            operateTypes.add(12);
            operateTypes.add(16);

            return agentAHQueryDao.getAgentAHByStatusAndOperateType(
                    1,
                    agentQueryDao.getAgentIds(fromUserName, false),
                    agentQueryDao.getAgentIds(toUserName, false), operateTypes, fromTime, toTime, -1, -1);
        } else {
        	logger.info("fromUserName" + fromUserName);
        	logger.info("toUserName" + toUserName);
        	logger.info("fromTime" + fromTime);
        	logger.info("toTime" + toTime);
            return sponsorAHQueryDao.getSponsorAHByStatus(
                    1,
                    agentQueryDao.getAgentIds(fromUserName, false),
                    sponsorQueryDao.getSponsorIds(toUserName, null, false), fromTime, toTime, -1, -1);
        }
    }
    
    
    /**
     * Uses the same name-to-id resolution as getUnauditedAH, but queries status-1 rate-change
     * records, with no operate-type list on either side.
     */
    public List<?> getUnauditedRate(boolean isAgent, String fromUserName, String toUserName, Long fromTime, Long toTime) {
        if (isAgent) {
        	logger.info("isagent");
            return agentAHQueryDao.getAgentRateByStatus(
                    1,
                    agentQueryDao.getAgentIds(fromUserName, false),
                    agentQueryDao.getAgentIds(toUserName, false), fromTime, toTime, -1, -1);
        } else {
        	logger.info("fromUserName" + fromUserName);
        	logger.info("toUserName" + toUserName);
        	logger.info("fromTime" + fromTime);
        	logger.info("toTime" + toTime);
            return sponsorAHQueryDao.getSponsorRateByStatus(
                    1,
                    agentQueryDao.getAgentIds(fromUserName, false),
                    sponsorQueryDao.getSponsorIds(toUserName, null, false), fromTime, toTime, -1, -1);
        }
    }

    /**
     * 修改AgentAccountHistory或SponsorAccountHistory的审核状态
     * 当审核状态变为“通过”时，更新余额
     *
     * @param isAgent 是否为代理商的记录
     * @param asId Agent/SponsorAccountHistory的id
     * @param auId 审核人的ID，一般是自己的ID
     * @param isPassed 审核是否通过
     *
     * @return none   如果出现错误，则抛出异常
     */
    public void updateAuditAH(boolean isAgent, long asId, String auId, boolean isPassed) throws BalanceNotEnoughException, InvalidAuditException, InvalidDepositException, InvalidRefundException {
        logger.debug("调用函数内部updateAuditAH：updateAuditAccountHistory, isAgent: " + isAgent + ", asId: " + asId + ", auId: " + auId + ", isPassed: " + isPassed);
        if (isAgent) {
            // AgentAccountHistory
            int auStatus = isPassed ? 3
                    : 2;
            // A passing audit goes through checkAgentAHAudit, which throws unless the record is
            // pending and uncharged. A rejection skips that check, so any record found by id can
            // be set to status 2. The audit fields are set only after the check returns, so a
            // failed check leaves the record unchanged and unsaved.
            AgentAccountHistory aah = agentAHQueryDao.getAgentAHById(asId);
            if (isPassed) {
                // 审核尚未通过的，只可能更新为“通过”
                aah = checkAgentAHAudit(aah);   // 此函数应不能为null
            }
            aah.setAuditStatus(auStatus);
            aah.setAuditorId(auId);
            aah.setAuditTime(System.currentTimeMillis());
            
            
            // The audited agent record goes to the updater. Unlike the sponsor branch, no
            // extra-revenue or cost-return row is written for agents.
            accountHistoryUpdater.updateAgentAH(aah);
        } else {
            // SponsorAccountHistory
            logger.info("是广告商");
            int auStatus = isPassed ? 3
                    : 2;
            // Applies the same pass-only check as the agent branch, via checkSponsorAHAudit, which
            // also runs the deposit or refund validation matching the record's operate type.
            SponsorAccountHistory sah = sponsorAHQueryDao.getSponsorAHById(asId);
            if (isPassed) {
                // 审核尚未通过的，只可能更新为“通过”
                sah = checkSponsorAHAudit(sah);   // 此函数应不能为null
            }
            sah.setAuditStatus(auStatus);
            sah.setAuditorId(auId);
            sah.setAuditTime(System.currentTimeMillis());
            
            
            // ===========处理服务费收入=========
            SponsorBalance sbSc = sponsorBalanceDao.getSponsorBalance(sah.getToUserId());
            // For types 11 and 41, a service charge already marked as taken (flag 1) blocks the
            // audit whether it passes or rejects. The record is forced to status 2 and saved
            // before the exception, so the rejection stays stored even though the call fails.
            if (sah.getOperateType() == 11 ||
                    sah.getOperateType() == 41){
                
                //如果广告主服务费已扣除则不允许再次审核
                if (sbSc!=null ){
                    if(sbSc.getServiceChargeFlag() == 1){
                        //原先服务费已经被扣除
                        sah.setAuditStatus(2);
                        sponsorAccountHistoryDao.updateSponsorAH(sah); 
                        throw new InvalidAuditException("该客户服务费已扣除！请勿重复审核！该次审核失效！");
                    }
                }
                
                //审核通过时记录为服务费收入
                if (sah.getOperateType() == 11 && auStatus == 3){
                    // The credit amount is swapped into actualBalance only for the extra-revenue
                    // call and then restored, so the deposit logic and the updater below see the
                    // real amount. Example: actual 5000 with credit 300 gives a revenue row for
                    // 300, while the record keeps 5000.
                    int tempActualBalance = sah.getActualBalance();
                    sah.setActualBalance(sah.getCreditAmount());
                    extraRevenueFacade.insertExtraRevenueBySponsorAccountHistory(sah);
                    sah.setActualBalance(tempActualBalance);
                }
            }
            
            //如果当前执行的是充值操作，则新增加一条代垫佣金历史
            if (sah.getActualBalance() > 0 && auStatus == 3
                	&& (sbSc==null||sbSc.getSettlementType()!=1)){

                // Deposits of type 1 or 11 book commission against the AgentDiscount fetched for
                // agent id 1, not the record's own agent, and are passed with isVfd false, so the
                // renewal branch of insertCostReturnForDeposit is taken.
                if (sah.getOperateType() == 1
                    || sah.getOperateType() == 11){

                    AgentDiscount ad = agentDiscountDao.getAgentDiscount(1L);
                    if(sah.getToUserId() == 6286l){
                    	ad.setDepositRatio(new BigDecimal(0.375));
                    }
                    
                    if(sah.getToUserId() == 3098l){
                    	ad.setDepositRatio(new BigDecimal(0.32));
                    }
                    insertCostReturnForDeposit(sah, ad, false);
                } else {
                    //退款时解冻资金
                    if(sah.getOperateType() == 3
                    		|| sah.getOperateType() == 16 ){
                        // Refund types 3 and 16 call costReturnDao.defund for the sponsor with the
                        // refunded amount.
                        costReturnDao.defund(sah.getToUserId(), sah.getActualBalance());
                    }
                }
            }

            //===============广告商服务费返还审核通过，将之前扣掉的服务费从本期收入中扣除==============
            if(sah.getOperateType() == 42 
            		&& auStatus == 3){
                if(sbSc.getServiceChargeFlag()==0){
                    //原先服务费已经被返还
                    sah.setAuditStatus(2);
                    sponsorAccountHistoryDao.updateSponsorAH(sah); 
                    throw new InvalidAuditException("该客户服务费已返还！请勿重复审核！该次审核失效！");
                }
                sbSc.setServiceChargeFlag(0);
                sbSc.setServiceCharge(0);
                extraRevenueFacade.insertExtraRevenueBySponsorAccountHistory(sah);
                sah.setCashFlow(sah.getActualBalance());
                sah.setIsCharged(1);
                // Example: a balance cash flow of 10000 and a record amount of 2000 give 8000.
                // That value is copied into newCashFlow, alongside the unchanged actual and
                // virtual balances, as a snapshot.
                int currentCashFlow = sbSc.getCashFlow() - sah.getActualBalance();
                sbSc.setCashFlow(currentCashFlow);
                sah.setNewActualBal(sbSc.getActualBalance());
                sah.setNewCashFlow(sbSc.getCashFlow());
                sah.setNewVirtualBal(sbSc.getVirtualBalance());
                sponsorAccountHistoryDao.updateSponsorAH(sah);
                sponsorBalanceDao.updateSponsorBalance(sbSc);
                // Returning here keeps a type 42 record out of
                // accountHistoryUpdater.updateSponsorAH.
                return;
            }
            // Every other sponsor record, passed or rejected, is persisted through the updater.
            accountHistoryUpdater.updateSponsorAH(sah);
            logger.info("更新sponsorAH完毕");
        }
    }
    
    public void updateAuditRate(boolean isAgent, long asId, String auId, boolean isPassed) throws BalanceNotEnoughException, InvalidAuditException, InvalidDepositException, InvalidRefundException {
        logger.debug("updateAuditAccountHistory, isAgent: " + isAgent + ", asId: " + asId + ", auId: " + auId + ", isPassed: " + isPassed);
        logger.info("进入AccountHistoryImpl");
        // For agents, asId is an AgentDiscount id, and the linked history record comes from its
        // aahId. Passing marks the history record 3, sets status 1 on the discount returned by
        // getAgentDiscountByAuditStatus, and sets audit status 3 and status 0 on the new one.
        // Rejecting marks the history record and the new discount (status 1) and leaves the other
        // discount alone.
        if (isAgent) {
            int auStatus = isPassed ?3
                    :2;
            AgentDiscount ad = agentDiscountDao.getAgentDiscountById(asId);
            AgentAccountHistory aah = agentAHQueryDao.getAgentAHById(ad.getAahId());
            if (isPassed) {
                aah.setAuditStatus(auStatus);
                aah.setAuditorId(auId);
                aah.setAuditTime(System.currentTimeMillis());
                accountHistoryUpdater.updateAgentAH(aah);		
                AgentDiscount adOri = agentDiscountDao.getAgentDiscountByAuditStatus(ad.getAgentId());
                adOri.setStatus(1);
                agentDiscountDao.updateAgentDiscount(adOri);
                ad.setAuditStatus(auStatus);
                ad.setStatus(0);
                agentDiscountDao.updateAgentDiscount(ad);
            } else {
                aah.setAuditStatus(auStatus);
                aah.setAuditorId(auId);
                aah.setAuditTime(System.currentTimeMillis());
                accountHistoryUpdater.updateAgentAH(aah);
                ad.setAuditStatus(auStatus);
                ad.setStatus(1);
                agentDiscountDao.updateAgentDiscount(ad);
            }
        } else {
            int auStatus = isPassed ?3
                    :2;
            // For sponsors, asId is a history id. Passing copies the record's virtualBalance into
            // the sponsor balance's discount rate, so rate-change records carry the new rate in
            // that field. Neither branch checks the current audit status, and the record is saved
            // through sponsorAccountHistoryDao.
            SponsorAccountHistory sah = sponsorAHQueryDao.getSponsorAHById(asId);
            if (isPassed) {
            	logger.info("审核通过 更新sponsorbalance");
            	SponsorBalance sb = sponsorBalanceDao.getSponsorBalance(sah.getToUserId());
            	sb.setDiscountRate(sah.getVirtualBalance());
            	logger.info("折扣率:" + sb.getDiscountRate());
            	sponsorBalanceDao.updateSponsorBalance(sb);
            }
            sah.setAuditStatus(auStatus);
            sah.setAuditorId(auId);
            sah.setAuditTime(System.currentTimeMillis());
            logger.info("更新sponsorAH");
            logger.info("审核状态" + sah.getAuditStatus());
            logger.info("更新审核人：" + sah.getAuditorId());
            logger.info("更新审核时间：" + sah.getAuditTime());
            sponsorAccountHistoryDao.updateSponsorAH(sah);
        }
    }
    /**
     * 检查该Agent/SponsorAccountHistory对象提交的审核是否能够进行
     */
    private AgentAccountHistory checkAgentAHAudit(AgentAccountHistory aah) throws InvalidAuditException, BalanceNotEnoughException, InvalidDepositException {
        // Only a record still pending (status 1) and not yet charged (isCharged 0) can pass;
        // anything else throws with the record's key fields in the message. checkAgentAHValid runs
        // with a null source record, so the payer's balance is not checked here.
        if (1 == aah.getAuditStatus() &&
                0 == aah.getIsCharged()) {
            checkAgentAHValid(aah, null);
            return aah;
        } else {
            String msg = "InvalidAgentAHAudit, object string: " + aah
                    + ", AahId: " + aah.getAahId() + ", ToUserId: " + aah.getToUserId()
                    + ", OperateType: " + aah.getOperateType() + ", AuditStatus: " + aah.getAuditStatus()
                    + ", ActualBalance: " + aah.getActualBalance() + ", VirtualBalance: " + aah.getVirtualBalance()
                    + ", IsCharged: " + aah.getIsCharged();
            throw new InvalidAuditException(msg);
        }
    }
    private SponsorAccountHistory checkSponsorAHAudit(SponsorAccountHistory sah) throws InvalidAuditException, BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        // Deposit types 1, 2 and 21 get the deposit check; refund types 3, 8 and 16 get the refund
        // check. Other operate types pass on the status test alone.
        if (1 == sah.getAuditStatus() &&
                0 == sah.getIsCharged()) {
            int ot = sah.getOperateType();
            if (1 == ot
                    || 2 == ot
                    || 21 == ot) {
                checkSponsorDepositValid(sah, null);
            } else if (3 == ot
                    || 8 == ot
                    || 16 == ot) {
                checkSponsorRefundValid(sah, null);
            }
            return sah;
        } else {
            String msg = "InvalidSponsorAHAudit, object string: " + sah
                    + ", SahId: " + sah.getSahId() + ", ToUserId: " + sah.getToUserId()
                    + ", OperateType: " + sah.getOperateType() + ", AuditStatus: " + sah.getAuditStatus()
                    + ", ActualBalance: " + sah.getActualBalance() + ", VirtualBalance: " + sah.getVirtualBalance()
                    + ", IsCharged: " + sah.getIsCharged();
            throw new InvalidAuditException(msg);
        }
    }

    /**
     * 程序后台插入上级代理商给代理商充值的交易记录
     */
    public synchronized void insertAgentDepositFromAgent(AgentAccountHistory aah) throws BalanceNotEnoughException, InvalidDepositException {
        // Builds the payer-side record from the paying agent's id, with the same amounts, bill and
        // voucher numbers. checkAgentAHValid tests this record against the payer's balance.
        AgentAccountHistory from = new AgentAccountHistory(0L, aah.getFromUserId(),
                aah.getFromUserId(),
                6, aah.getActualBalance(),
                aah.getVirtualBalance(), "0", "sys",
                System.currentTimeMillis(), aah.getOperatorIp(), "sys",
                4,
                System.currentTimeMillis(),
                0,0,aah.getBillNo(), aah.getVoucherNo(), aah.getRemark());
        // Validation runs before aah is changed or anything is inserted, so a failed check leaves
        // aah as submitted and stores neither record.
        checkAgentAHValid(aah, from);
        // The recipient record is rewritten as an already-audited system entry of type 1. The
        // payer record is inserted before it.
        aah.setAuditStatus(4);
        aah.setOperateType(1);
        aah.setOperateTime(System.currentTimeMillis());
        aah.setAuditTime(System.currentTimeMillis());
        aah.setOperatorId("sys");
        aah.setAuditorId("sys");
        accountHistoryUpdater.insertAgentAH(from);
        accountHistoryUpdater.insertAgentAH(aah);
    }

    /**
     * Checks in order: the recipient exists and is active, its parent agent is fromUserId, the
     * payer exists and is active, and, only when a source record is given, the payer's balance
     * covers it. Failed existence or link checks throw InvalidDepositException; the balance check
     * is delegated to accountHistoryUpdater.
     */
    private AgentAccountHistory checkAgentAHValid(AgentAccountHistory aah, AgentAccountHistory from) throws BalanceNotEnoughException, InvalidDepositException {
        Agent a = agentQueryDao.getAgentById(aah.getToUserId());
        Agent aa = agentQueryDao.getAgentById(aah.getFromUserId());
        if (null != a && StatusChecker.isActive(a)) {
            if (a.getAgent().getAgentId() != aah.getFromUserId()) {
                String msg = "Inconsistent FromUser(agent), ToUserId(agent): "
                        + aah.getToUserId() + ", FromUserId: " + aah.getFromUserId()
                        + ", AgentId: " + a.getAgent().getAgentId();
                throw new InvalidDepositException(msg);
            }

            if (null != aa && StatusChecker.isActive(aa)) {
                if (null != from) {
                    accountHistoryUpdater.checkAgentBalanceEnough(from);
                }
                return aah;
            } else {
                String msg = "Nonexistent or inactive FromUser(agent), FromUserId: " + aah.getFromUserId();
                throw new InvalidDepositException(msg);
            }
        } else {
            String msg = "Nonexistent or inactive ToUser(agent), ToUserId: " + aah.getToUserId();
            throw new InvalidDepositException(msg);
        }
    }
    
    /**
     * 计算上级提成
     * 如果isVfd，限额内按首充返点比例计算，超出限额部分按续费比例计算
     * 如果不是isVfd，全部按续费比例计算
     */
    private int computeProfit(SponsorAccountHistory sah, AgentDiscount aDis, boolean isVfd){
        // Returns the agent's prepaid commission as an int, truncated by intValue. Without
        // first-deposit status, the whole amount uses the renewal ratio: 10000 at 0.05 gives 500.
        int profit = 0;
        int actualBalance = sah.getActualBalance();
        if(isVfd){
            int additional = 0;
            int amount = actualBalance;
            if(actualBalance > aDis.getDepositAmountLimit()){
                amount = aDis.getDepositAmountLimit();
                additional = actualBalance - amount;
            }
            //代理商返点
            BigDecimal actB = new BigDecimal(aDis.getDepositAmountLimit());
            profit = actB.multiply(aDis.getDepositRatio()).intValue();
            // Only the part above depositAmountLimit earns the renewal ratio. With a limit of
            // 200000 and a deposit of 250000, 50000 is multiplied by getRenewRatio and added.
            if(additional > 0){
                //超出部分返点为adDis.getRenewRatio()
                BigDecimal actB_addional = new BigDecimal(additional);
                profit += actB_addional.multiply(aDis.getRenewRatio()).intValue();
            }
            
        }else{
            //代理商续费
            BigDecimal actB = new BigDecimal(actualBalance);
            profit = actB.multiply(aDis.getRenewRatio()).intValue();
        }
        return profit;
    }
    /**
     * 广告商入账时，更新佣金表, 并计算代理商预付款的调整额
     */
    private synchronized int insertCostReturnForDeposit(SponsorAccountHistory sah, AgentDiscount aDis, boolean isVfd){
        // Writes commission ledger rows for one sponsor deposit and returns the settlement
        // adjustment, which is 0 for a first deposit or when nothing is settled. A non-positive
        // amount returns 0 with no row written.
        int adjustRet = 0;
        int actualBalance = sah.getActualBalance();
        if(actualBalance <= 0)
            return 0;
        // The sponsor's latest ledger row decides the renewal path below. It is null for a sponsor
        // with no rows.
        CostReturn costReturn = costReturnDao.getLastCRRecord(sah.getToUserId());
        // A first deposit overwrites the fetched row object (or a new one) with the in-limit part
        // and inserts it as sid 1. Example: a limit of 200000 and a deposit of 250000 give a
        // 200000 row at the deposit ratios ("DEP:200000,…") and a sid 2 row of 50000 at the
        // renewal ratios ("A-DEP:50000,…").
        if(isVfd){
            if(costReturn == null){
                costReturn = new CostReturn();
            }
            
            int additional = 0;
            int amount = actualBalance;
            if(actualBalance >aDis.getDepositAmountLimit() ){
                amount = aDis.getDepositAmountLimit();
                additional = actualBalance - amount;
            }
            
            costReturn.setAmount(amount);
            costReturn.setPaidRatio(aDis.getDepositRatio());
            costReturn.setToBePaid(amount);
            costReturn.setRatio(aDis.getDepositCostRatio());
            costReturn.setCreateTime(System.currentTimeMillis());
            costReturn.setComment("DEP:"+amount+","+DateTool.format(new Date(), null));
            costReturn.setSponsorId(sah.getToUserId());
            costReturn.setAgentId(aDis.getAgentId());
            costReturn.setSid(1);
            costReturnDao.insertDeposit(costReturn);
            
            if(additional > 0){
                //超出限额的部分按续费比例另记一条
                CostReturn addCR = new CostReturn();
                addCR.setAmount(additional);
                addCR.setPaidRatio(aDis.getRenewRatio());
                addCR.setToBePaid(additional);
                addCR.setRatio(aDis.getRenewCostRatio());
                addCR.setCreateTime(System.currentTimeMillis());
                addCR.setComment("A-DEP:"+additional+","+DateTool.format(new Date(), null));
                addCR.setSponsorId(sah.getToUserId());
                addCR.setAgentId(aDis.getAgentId());
                addCR.setSid(2);
                costReturnDao.insertDeposit(addCR);
            }
        }else{
            int amount = sah.getActualBalance();
            //对于非首充，统一按续费利率count
            
            if( costReturn!=null && costReturn.getRatio().compareTo(aDis.getRenewCostRatio()) == 0 
                    && costReturn.getPaidRatio().compareTo(aDis.getRenewRatio()) == 0 ){
                //如果购入的费率和之前的没变化的话，就直接填充
                String comment = "";
                // A negative toBePaid is settled against this renewal: toBePaid -3000 at ratio 0.5
                // gives adjustRet 1500 and the comment "RENEW:<amount>,Settle:3000,<date>". A zero
                // or positive toBePaid leaves adjustRet at 0.
                if(costReturn.getToBePaid()< 0 ){
                    //如果to_be_paid 为正则不管， 负的话则要结算成本
                    BigDecimal cost = new BigDecimal(-costReturn.getToBePaid());
                    adjustRet = cost.multiply(costReturn.getRatio()).intValue();
                    comment = "Settle:"+String.valueOf(-costReturn.getToBePaid()+",");
                }
                costReturnDao.addToCostReturn(amount, amount, costReturn.getId(),
                        "RENEW:"+amount+","+comment+DateTool.format(new Date(), null));
            }else{
                // When the ratios changed or no row exists, a new row is started with the next
                // sid, or sid 1 for a sponsor's first row. A negative toBePaid on the old row
                // becomes the positive toBePaid here.
                CostReturn costReturn1 = new CostReturn();
                costReturn1.setAmount(amount);
                int toBePaid = 0;
                
                if(costReturn == null){
                    //如果完全没有费率记录
                    costReturn1.setSid(1);
                }else{
                    costReturn1.setSid(costReturn.getSid()+1);
                    toBePaid = -costReturn.getToBePaid();
                }
                // toBePaid is positive only when a previous row exists with a negative toBePaid,
                // so costReturn is non-null in this block. Example: old toBePaid -400, amount 1000
                // and renewCostRatio 0.5 give adjustRet 200, a new toBePaid of 600 and the comment
                // "RENEW:1000,PROFIT:400,<date>". The old row is zeroed and tagged.
                if(toBePaid>0){
                    //如果有超续
                    //计算上级提成率
                    BigDecimal cost = new BigDecimal(toBePaid);
                    adjustRet = cost.multiply(aDis.getRenewCostRatio()).intValue();
                    costReturn1.setToBePaid(amount+costReturn.getToBePaid());
                    costReturn1.setComment("RENEW:"+amount+",PROFIT:"+toBePaid +"," + DateTool.format(new Date(), null));
                    //更新
                    costReturn.setToBePaid(0);
                    costReturn.setComment(costReturn.getComment() +" | ELIMINATE OVERFLOW.");
                    costReturnDao.updateCostReturnRecord(costReturn);
                }else{
                    //没有超续
                    costReturn1.setToBePaid(amount);
                    costReturn1.setComment("RENEW:"+amount+","+DateTool.format(new Date(), null));
                }
                costReturn1.setAgentId(aDis.getAgentId());
                costReturn1.setPaidRatio(aDis.getRenewRatio());
                costReturn1.setRatio(aDis.getRenewCostRatio());
                costReturn1.setSponsorId(sah.getToUserId());
                costReturnDao.insertDeposit(costReturn1);
            }
        }
        return adjustRet;
    }
    /**
     * 程序后台插入代理商给广告商充值的交易记录
     * 同时计算用于提成的工商 ／ 技服
     */
    public synchronized void insertSponsorDepositFromAgent(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidDepositException {
        
        // An agent without a discount row gets one created and stored, with a 200000 first-deposit
        // limit and fixed default ratios, before the deposit is validated. The row therefore
        // exists even if this deposit then fails.
        AgentDiscount agentDiscount = agentDiscountDao.getAgentDiscount(sah.getFromUserId());
        if(agentDiscount == null){
            logger.info("no record for agent:"+sah.getFromUserId());
            agentDiscount = new AgentDiscount();
            agentDiscount.setAgentId(sah.getFromUserId());
            agentDiscount.setDepositAmountLimit(200000);
            agentDiscount.setDepositCostRatio(new BigDecimal(0.30));
            agentDiscount.setDepositRatio(new BigDecimal(0.40));
            agentDiscount.setRenewRatio(new BigDecimal(0));
            agentDiscount.setRenewCostRatio(new BigDecimal(0.50));
            agentDiscountDao.addAgentDiscount(agentDiscount);
        }
        
        
        // True only for a sponsor with no balance row. Such a sponsor's first deposit below the
        // limit (200000 for the default row) throws before any record is built.
        boolean isVfd = checkSponsorFirstDepositValid(sah, agentDiscount.getDepositAmountLimit());
        
        // 计算用于提成的工商 ／ 技服
        int prepaidProfit = computeProfit(sah, agentDiscount, isVfd);

        // 注意，此处在日志表中记录的是：预付给代理商的提成
        long now = System.currentTimeMillis();
        // Prepaid commission record; it is written only when prepaidProfit is positive.
        AgentAccountHistory profit = new AgentAccountHistory(0L,
                1L,
                sah.getFromUserId(),
                11, prepaidProfit,
                0, "0", "sys", now, sah.getOperatorIp(), "sys",
                3, now,
                0,0,sah.getBillNo(), sah.getVoucherNo(), "pre-pay profit for deposit to:"+sah.getToUserId());
        
        // 注意，此处在日志表中记录的是：代理商为广告商充值的资金
        AgentAccountHistory from = new AgentAccountHistory(0L,
                sah.getFromUserId(),
                sah.getFromUserId(),
                5,
                sah.getActualBalance(), sah.getVirtualBalance(),
                "0", "sys", System.currentTimeMillis(),
                sah.getOperatorIp(), "sys",
                4,
                System.currentTimeMillis(),
                0,0,sah.getBillNo(), sah.getVoucherNo(), sah.getRemark());

        // When commission is prepaid, the payer record's amount is lowered by it for the balance
        // check only and then restored, so the stored record shows the full deposit. Example:
        // 10000 deposited with 500 commission is checked as 9500 and stored as 10000.
        if(prepaidProfit > 0){
            from.setActualBalance(from.getActualBalance() - prepaidProfit);
            checkSponsorDepositValid(sah, from);
            from.setActualBalance(from.getActualBalance() + prepaidProfit);
            // The commission record is written right after validation, before the ledger rows and
            // the two transfer records.
            accountHistoryUpdater.insertPrepaidAgentProfit(profit, sah);
        } else {
            checkSponsorDepositValid(sah, from);
        }
        insertCostReturnForDeposit(sah, agentDiscount, isVfd);
        
        //continue with original procedure.
        sah.setAuditStatus(4);
        // The sponsor record becomes an audited system deposit of type 5 (status 4) with isCharged
        // 0. The payer record is inserted before it.
        sah.setOperateType(5);
        sah.setOperateTime(System.currentTimeMillis());
        sah.setAuditTime(System.currentTimeMillis());
        sah.setOperatorId("sys");
        sah.setAuditorId("sys");
        sah.setIsCharged(0);
        accountHistoryUpdater.insertAgentAH(from);
        accountHistoryUpdater.insertSponsorAH(sah);
    }
    
    /**
     * 添加Agent向Sponsor充值的历史记录
     */
    public synchronized void insertSponsorDepositByAgent(SponsorAccountHistory sah) throws BalanceNotEnoughException,
            InvalidDepositException {

        // Unlike insertSponsorDepositFromAgent, a missing discount row defaults to all-zero
        // ratios. The first-deposit limit is then set on this object to the deposit amount, so a
        // new sponsor always meets the minimum, and the whole amount counts as within the limit
        // with no excess part.
        AgentDiscount agentDiscount = agentDiscountDao.getAgentDiscount(sah.getFromUserId());
        logger.info("1");
        if(agentDiscount == null){
            logger.info("no record for agent:"+sah.getFromUserId());
            agentDiscount = new AgentDiscount();
            agentDiscount.setAgentId(sah.getFromUserId());
            agentDiscount.setDepositAmountLimit(200000);
            //默认不提佣金
            agentDiscount.setDepositCostRatio(new BigDecimal(0));
            agentDiscount.setDepositRatio(new BigDecimal(0));
            agentDiscount.setRenewRatio(new BigDecimal(0));
            agentDiscount.setRenewCostRatio(new BigDecimal(0));
            agentDiscountDao.addAgentDiscount(agentDiscount);
        }
        //不管充多少，作为一次首充看待计算佣金
        agentDiscount.setDepositAmountLimit(sah.getActualBalance());
        logger.info("1");
        boolean isVfd = checkSponsorFirstDepositValid(sah, agentDiscount.getDepositAmountLimit());
        // 计算用于提成的工商 ／ 技服
        int prepaidProfit = computeProfit(sah, agentDiscount, isVfd);

        // 注意，此处在日志表中记录的是：代理商为广告商充值的资金
        AgentAccountHistory from = new AgentAccountHistory(0L,
                sah.getFromUserId(),
                sah.getFromUserId(),
                5,
                sah.getActualBalance(), sah.getVirtualBalance(),
                "0", "sys", System.currentTimeMillis(),
                sah.getOperatorIp(), "sys",
                4,
                System.currentTimeMillis(), 1, 0, sah.getBillNo(), sah.getVoucherNo(), sah.getRemark());

        // 校验时从该条交易中暂时减去预付利润
        if(prepaidProfit > 0){
            sah.setActualBalance(sah.getActualBalance() - prepaidProfit);
            checkSponsorDepositValid(sah, from);
            // 恢复原来的金额
            sah.setActualBalance(sah.getActualBalance() + prepaidProfit);
        } else {
            checkSponsorDepositValid(sah, from);
        }
        insertCostReturnForDeposit(sah, agentDiscount, isVfd);
        
        
        //以下为原充值流程
        sah.setAuditStatus(4);
        // Uses the same finishing steps as insertSponsorDepositFromAgent; no prepaid commission
        // record is written on this path.
        sah.setOperateType(5);
        sah.setOperateTime(System.currentTimeMillis());
        sah.setAuditTime(System.currentTimeMillis());
        sah.setOperatorId("sys");
        sah.setAuditorId("sys");
        sah.setIsCharged(0);
        accountHistoryUpdater.insertAgentAH(from);
        accountHistoryUpdater.insertSponsorAH(sah);
    }

    /**
     * @param minFirstDeposit 代理商给广告商第一次冲值的最低额
     * @return 首充返回true
     */
    public boolean checkSponsorFirstDepositValid(SponsorAccountHistory sah, int minFirstDeposit) throws InvalidDepositException {
        if(accountHistoryUpdater == null){
            logger.error("initialize error");
        }
        // Returns true only when the updater finds no balance row for the sponsor; in that case an
        // amount below minFirstDeposit throws, for example 150000 against 200000. A sponsor that
        // has a row returns false with no amount check.
        SponsorBalance sb = accountHistoryUpdater.getSponsorBalance(sah.getToUserId());
        boolean res = false;
        if (null == sb) {
            if(sah.getActualBalance() < minFirstDeposit){
                String msg = "广告商第一次入资额小于最低限额，sponsorId: " + sah.getToUserId();
                throw new InvalidDepositException(msg);
            }
            res = true;
        }

        return res;
    }

    /**
     * Follows the same chain as checkAgentAHValid with a sponsor as recipient: the sponsor must
     * exist, be active and belong to fromUserId; the agent must exist and be active; and a given
     * source record must be covered by the agent's balance.
     */
    private SponsorAccountHistory checkSponsorDepositValid(SponsorAccountHistory sah, AgentAccountHistory from) throws BalanceNotEnoughException, InvalidDepositException {
        Sponsor s = sponsorQueryDao.getSponsorById(sah.getToUserId());
        Agent a = agentQueryDao.getAgentById(sah.getFromUserId());
        if (null != s && StatusChecker.isActive(s)) {
            if (s.getAgent().getAgentId() != sah.getFromUserId()) {
                String msg = "Inconsistent FromUser(agent), ToUserId(sponsor): "
                        + sah.getToUserId() + ", FromUserId: " + sah.getFromUserId()
                        + ", AgentId: " + s.getAgent().getAgentId();
                throw new InvalidDepositException(msg);
            }
            if (null != a && StatusChecker.isActive(a)) {
                if (null != from) {
                    accountHistoryUpdater.checkAgentBalanceEnough(from);
                }
            } else {
                String msg = "Nonexistent or inactive FromUser(agent), FromUserId: " + sah.getFromUserId();
                throw new InvalidDepositException(msg);
            }
            return sah;
        } else {
            String msg = "Nonexistent or inactive ToUser(sponsor), ToUserId: " + sah.getToUserId();
            throw new InvalidDepositException(msg);
        }
    }

    /**
     *  检查广告商退款是否合法，主要是广告商状态以及余额是否足够扣除
     *
     * @see #checkSponsorDepositValid
     */
    private SponsorAccountHistory checkSponsorRefundValid(SponsorAccountHistory sah, AgentAccountHistory from) throws InvalidRefundException, BalanceNotEnoughException {
        // Checks in order: the sponsor exists, it may refund (type 16 skips this test), it belongs
        // to fromUserId, the agent is active, and the sponsor's balance covers the record. Every
        // failure except the balance check throws InvalidRefundException.
        Sponsor s = sponsorQueryDao.getSponsorById(sah.getToUserId());
        Agent a = agentQueryDao.getAgentById(sah.getFromUserId());
        int opt = sah.getOperateType();
        if (null == s) {
            String msg = "Nonexistent ToUser(sponsor), ToUserId: " + sah.getToUserId();
            throw new InvalidRefundException(msg);
        } else if (16 != opt && !couldSponsorRefund(s)) {
            String msg = "This sponsor cannot refund, ToUserId: " + sah.getToUserId();
            throw new InvalidRefundException(msg);
        } else if (s.getAgent().getAgentId() != sah.getFromUserId()) {
            String msg = "Inconsistent FromUser(agent), ToUserId(sponsor): "
                    + sah.getToUserId() + ", FromUserId: " + sah.getFromUserId()
                    + ", AgentId: " + s.getAgent().getAgentId();
            throw new InvalidRefundException(msg);
        } else {
            if (null != a && StatusChecker.isActive(a)) {
                // For type 16, an uncovered refund is rejected and saved as status 2 by "sys"
                // before the exception is rethrown, so it drops out of the status-1 pending
                // queries. For other types the exception simply propagates.
                if (opt == 16) {
                    try {
                        accountHistoryUpdater.checkSponsorBalanceEnough(sah);
                    } catch (BalanceNotEnoughException bne) {
                        sah.setAuditStatus(2);
                        sah.setAuditTime(System.currentTimeMillis());
                        sah.setAuditorId("sys");
                        accountHistoryUpdater.updateSponsorAH(sah);
                        throw bne; 
                    }
                } else {
                    accountHistoryUpdater.checkSponsorBalanceEnough(sah);
                }
            } else {
                String msg = "Nonexistent or inactive FromUser(agent), FromUserId: " + sah.getFromUserId();
                throw new InvalidRefundException(msg);
            }
            return sah;
        }
    }

    public synchronized void insertSponsorRefundFromAgent(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidRefundException {
        // 注意，此处在日志表中记录的是：代理商下广告商支出的资金
        AgentAccountHistory from = new AgentAccountHistory(0L,
                sah.getFromUserId(),
                sah.getFromUserId(),
                4,
                sah.getActualBalance(), sah.getVirtualBalance(),
                "0", "sys", System.currentTimeMillis(),
                sah.getOperatorIp(), "sys",
                4,
                System.currentTimeMillis(),
                0,0,sah.getBillNo(), sah.getVoucherNo(), sah.getRemark());

        // Validation runs before anything changes. The sponsor record then becomes an audited
        // system entry of type 4.
        checkSponsorRefundValid(sah, from);
        sah.setAuditStatus(4);
        sah.setOperateType(4);
        sah.setOperateTime(System.currentTimeMillis());
        sah.setAuditTime(System.currentTimeMillis());
        sah.setOperatorId("sys");
        sah.setAuditorId("sys");
        
        //归还预付款给代理商
        int returnMoney = costReturnDao.defund(sah.getToUserId(), sah.getActualBalance());

        // defund runs only after validation, so a refused refund releases nothing. Its returned
        // amount decides whether the commission-return record below is written.
        accountHistoryUpdater.insertAgentAH(from);
        
        
        //需要为代理商添加退预付款利润的历史
        if(returnMoney > 0){
            // Written only when defund returned a positive amount. The updater first receives it
            // together with the sponsor record through insertRefundPrepaidAgentProfit, then stores
            // it as its own history entry.
            AgentAccountHistory preProfit = new AgentAccountHistory(0L,
                    sah.getFromUserId(),
                    sah.getFromUserId(),
                    13,
                    returnMoney, 0,
                    "0", "sys", System.currentTimeMillis(),
                    sah.getOperatorIp(), "sys",
                    4,
                    System.currentTimeMillis(),
                    0,0,sah.getBillNo(), sah.getVoucherNo(),
                    "return preProfit when deposit. toUserId: "+sah.getToUserId()+"." + sah.getRemark());
            
            
            accountHistoryUpdater.insertRefundPrepaidAgentProfit(preProfit, sah);
            accountHistoryUpdater.insertAgentAH(preProfit);
        }
        
        // The sponsor record is inserted last, after all agent-side records.
        accountHistoryUpdater.insertSponsorAH(sah);
    }

    /**
     * 检查交易历史的有效性，并将其填充
     */
    private AgentAccountHistory checkInsertSubmitAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException, InvalidDepositException {
        // The payer is overwritten with the recipient's parent agent, so the parent-match test in
        // checkAgentAHValid cannot fail on submitted data. The record is then reset to pending
        // (status 1, uncharged, audit time 0) for a later updateAuditAH.
        Agent a = agentQueryDao.getAgentById(aah.getToUserId());
        aah.setFromUserId(a.getAgent().getAgentId());
        checkAgentAHValid(aah, null);
        aah.setAuditStatus(1);
        aah.setIsCharged(0);  //还未扣除
        aah.setOperateTime(System.currentTimeMillis());
        aah.setAuditTime(0L);
        aah.setAuditorId("sys");
        return aah;
    }

    public synchronized void insertSubmitAgentAH(AgentAccountHistory aah) throws BalanceNotEnoughException, InvalidDepositException {
        checkInsertSubmitAgentAH(aah);
        accountHistoryUpdater.insertAgentAH(aah);
    }
    public synchronized Serializable insertSubmitAgentAHList(List<AgentAccountHistory> aahList) throws BalanceNotEnoughException, InvalidDepositException {
        // Every entry is validated before the batch insert, so one bad entry stops the whole list
        // from being stored. Entries checked before it have already been filled in, however.
        for(AgentAccountHistory aah: aahList){
            checkInsertSubmitAgentAH(aah);
        }
        return accountHistoryUpdater.insertAgentAHList(aahList);
    }

    /**
     * 检查交易历史的有效性，并将其填充
     */
    private SponsorAccountHistory checkInsertSubmitSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        // As for agents, the payer is taken from the sponsor's own agent. Types 1 and 2 get the
        // deposit check plus any positive coupon added to virtualBalance (virtual 0 with coupon
        // 200 gives 200). Type 21 gets only the deposit check, and types 3, 8 and 16 get the
        // refund check; other types are not validated.
        Sponsor s = sponsorQueryDao.getSponsorById(sah.getToUserId());
        sah.setFromUserId(s.getAgent().getAgentId());
        int ot = sah.getOperateType();
        if (1 == ot
                || 2 == ot) {
            checkSponsorDepositValid(sah, null);
            int va = couponCalculation.calcSponsorCoupon(sah);
            if (va > 0) {
                sah.setVirtualBalance(sah.getVirtualBalance() + va);
            }
        } else if (21 == ot) {
            checkSponsorDepositValid(sah, null);
        } else if (3 == ot
                || 8 == ot
                || 16 == ot) {
            checkSponsorRefundValid(sah, null);
        }
        
        if(s.getAgent().getAgentId() >= 8l && sah.getOperateType() == 1
                && sah.getOperateType() == 3 ){
            String msg = "Can't deposit/refund actual money to agent's sponsor.";
            throw new InvalidDepositException(msg);
        }
        // Reset to pending, so the record shows up in the status-1 queries such as getUnauditedAH.
        sah.setAuditStatus(1);
        sah.setIsCharged(0);  //未扣除
        sah.setOperateTime(System.currentTimeMillis());
        sah.setAuditTime(0L);
        sah.setAuditorId("sys");
        return sah;
    }
    
    public synchronized Serializable insertSubmitSponsorAHList(List<SponsorAccountHistory> sahList) throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        for(SponsorAccountHistory sah: sahList){
            checkInsertSubmitSponsorAH(sah);
        }
        return accountHistoryUpdater.insertSponsorAHList(sahList);
    }

    public synchronized Serializable insertSubmitSponsorAH(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        checkInsertSubmitSponsorAH(sah);
        return accountHistoryUpdater.insertSponsorAH(sah);
    }


    public AgentAccountHistory getAgentAHById(long aId) {
        return agentAHQueryDao.getAgentAHById(aId);
    }

    public SponsorAccountHistory getSponsorAHById(long sId) {
        return sponsorAHQueryDao.getSponsorAHById(sId);
    }

    public AgentBalance getAgentBalance(Long aId) {
        // A missing balance row yields a new zero-filled object for the id; it is not stored.
        AgentBalance ab = accountHistoryUpdater.getAgentBalance(aId);
        if (null == ab) {
            ab = new AgentBalance(aId.longValue(), 0, 0);
        }
        return ab;
    }

    public SponsorBalance getSponsorBalance(Long sId) {
        // Same for sponsors: the placeholder is built with the constructor values shown and is not
        // stored.
        SponsorBalance sb = accountHistoryUpdater.getSponsorBalance(sId);
        if (null == sb) {
            sb = new SponsorBalance(sId.longValue(), 0, 0, 10000, 0, 0, 0, 0L);
        }
        return sb;
    }
    
    private boolean couldSponsorRefund(Sponsor s) {
        long intv = System.currentTimeMillis() - s.getStopAccountTime();
        // Elapsed time is measured from the sponsor's stop-account time, and both conditions must
        // hold.
        return StatusChecker.isSuspendedForRefund(s) && intv > refundSafelyInterval;
    }


    public boolean getSponsorCouldRefund(long sponsorId) {
        Sponsor s = sponsorQueryDao.getSponsorById(sponsorId);
        // An unknown sponsor id gives false rather than an exception.
        if (null != s) {
            return couldSponsorRefund(s);
        } else {
            return false;
        }
    }

    /*
     * 在线支付为广告商充值
     */
    public Serializable inserrtSponsorPaymentAH(SponsorAccountHistory sah) throws BalanceNotEnoughException {
        //来源记为广告主所属代理商，未绑定时为0
        long fid = 0L;
        // Online payment. The payer is the sponsor's agent, left at 0 when the caught
        // NullPointerException shows there is none; a missing sponsor also lands here. The record
        // is stored already passed (status 3, type 1, payment type 5) without check* validation,
        // and the coupon replaces virtualBalance rather than adding to it.
        Sponsor s = sponsorQueryDao.getSponsorById(sah.getToUserId());
        try {
            fid = s.getAgent().getAgentId();
        } catch (NullPointerException e) {
            // 广告商未绑定代理商
        }
        sah.setFromUserId(fid);
        sah.setVirtualBalance(couponCalculation.calcSponsorCoupon(sah));
        sah.setAuditStatus(3);
        sah.setOperateType(1);
        sah.setIsCharged(0);
        sah.setPaymentType(5);
        sah.setOperateTime(System.currentTimeMillis());
        sah.setAuditTime(System.currentTimeMillis());
        sah.setOperatorId("OnlinePaySys");
        sah.setAuditorId("OnlinePaySys");
        
        // The type was just set to 1, so only a positive amount decides. The commission row uses
        // agent id 1's discount as a renewal, as in updateAuditAH.
        if(sah.getActualBalance() > 0 && sah.getOperateType() == 1){
            insertCostReturnForDeposit(sah, agentDiscountDao.getAgentDiscount(1L), false);
        }
        return accountHistoryUpdater.insertSponsorAH(sah);
    }

    public synchronized Serializable inserrtAgentPaymentAH(AgentAccountHistory aah) throws BalanceNotEnoughException {
        //来源记为上级代理商，未绑定时为0
        long fid = 0L;
        // Same pattern for agents: the payer is the parent agent or 0, and the record is stored as
        // passed with no validation and no commission row.
        Agent a = agentQueryDao.getAgentById(aah.getToUserId());
        try {
            fid = a.getAgent().getAgentId();
        } catch (NullPointerException e) {
            // 代理商未绑定上级代理商
        }
        aah.setFromUserId(fid);
        aah.setAuditStatus(3);
        aah.setOperateType(1);
        aah.setIsCharged(0);
        aah.setPaymentType(5);
        aah.setOperateTime(System.currentTimeMillis());
        aah.setAuditTime(System.currentTimeMillis());
        aah.setOperatorId("OnlinePaySys");
        aah.setAuditorId("OnlinePaySys");
        return accountHistoryUpdater.insertAgentAH(aah);
    }

    public String updateAppendAHRemark(boolean isAgent, long ahId, String apdRmk) throws BalanceNotEnoughException {
        String newRmk;
        if (isAgent) {
            AgentAccountHistory aah = agentAHQueryDao.getAgentAHById(ahId);
            // The new text is joined with "><", so "a" plus "b" gives "a><b"; a null remark is
            // replaced by the new text. The extra revenue detail gets the same text, with 1 for
            // agent records and 0 for sponsor records.
            newRmk = aah.getRemark() == null ? apdRmk : aah.getRemark() + "><" + apdRmk;
            aah.setRemark(newRmk);
            accountHistoryUpdater.updateAgentAH(aah);
            extraRevenueFacade.appendExtraRevenueDetailRemarkByAHId(ahId, 1, apdRmk);
        } else {
            SponsorAccountHistory sah = sponsorAHQueryDao.getSponsorAHById(ahId);
            newRmk = sah.getRemark() == null ? apdRmk : sah.getRemark() + "><" + apdRmk;
            sah.setRemark(newRmk);
            accountHistoryUpdater.updateSponsorAH(sah);
            extraRevenueFacade.appendExtraRevenueDetailRemarkByAHId(ahId, 0, apdRmk);
        }
        return newRmk;
    }

    public void setCostReturnDao(CostReturnDao costReturnDao) {
        this.costReturnDao = costReturnDao;
    }

    public void setAgentDiscountDao(AgentDiscountDao agentDiscountDao) {
        this.agentDiscountDao = agentDiscountDao;
    }
    
    public List<SponsorAccountHistory> getSponsorCashFlow(Long toUserId, Long fromTime, Long toTime){
        return sponsorAHQueryDao.getSponsorCashFlow(toUserId, fromTime, toTime);
    }

    public List<AgentAccountHistory> getAgentCashFlow(Long toUserId, Long fromTime, Long toTime){
        return agentAHQueryDao.getAgentCashFlow(toUserId, fromTime, toTime);
    }

    public List<Long> getAllDistinctToUserId(){
        // Both filter arguments are passed as null.
        return sponsorAccountHistoryDao.getAllDistinctToUserIds(null, null);
    }
    public List<Long> getDistinctToUserIdOfUnpassedSponsorMonthly(){
        List<Integer> opType = new ArrayList<Integer>();
        opType.add(51);
        // Returns sponsors that have a rejected (status 2) record of operate type 51.
        return sponsorAccountHistoryDao.getDistinctToUserIdByStatusAndOperateType(2, opType);
    }

    
    /**
     * 审核月结广告商扣除服务费的数据管理
     */
    public List<?> getUnauditedMonthlySponsorFlag(Long fromTime, Long toTime) {
        logger.info("fromTime" + fromTime);
        logger.info("toTime" + toTime);
        List<Integer> status = new ArrayList<Integer>();
        // The status list holds only 1, the pending status.
        status.add(1);
        return sponsorAHQueryDao.getMonthlySponsorAHByStatus(status, fromTime, toTime, -1, -1);
    }
    /**
     * 获取待审核的月结广告商折扣记录
     */
    public List<?> getUnauditedMonthlySponsorDiscount(String fromUserName, String toUserName, Long fromTime, Long toTime) {
        // Selects pending (status 1) records of operate type 32, with names resolved to agent and
        // sponsor ids as in getUnauditedAH.
        List<Integer> opt = new ArrayList<Integer>();
        opt.add(new Integer(32));
        List<Integer> status = new ArrayList<Integer>();
        status.add(1);
        
        return sponsorAHQueryDao.getSponsorAHByOpAndStatus(status, opt,
                agentQueryDao.getAgentIds(fromUserName, false),
                sponsorQueryDao.getSponsorIds(toUserName, null, false),
                fromTime, toTime, -1, -1);
    }
    /**
     * @return 审核状态，记录不存在时返回0
     */
    public int getAuditStatusBySahId(long sahId){
        SponsorAccountHistory sah = getSponsorAHById(sahId);
        // This class only stores statuses 1 to 4, so the 0 returned for a missing record cannot be
        // mistaken for a real status.
        if(null!=sah){
            return sah.getAuditStatus();
        }else{
            return 0;
        }  
    }

    public void setExtraRevenueFacade(IExtraRevenueFacade extraRevenueFacade) {
        this.extraRevenueFacade = extraRevenueFacade;
    }

    public void setSponsorMonthlyDiscountDao(SponsorMonthlyDiscountDao sponsorMonthlyDiscountDao) {
        this.sponsorMonthlyDiscountDao = sponsorMonthlyDiscountDao;
    }

    public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorId(Long sponsorId) {
        return sponsorMonthlyDiscountDao.getSponsorMonthlyDiscountBySponsorId(sponsorId, 3, 0);
    }
    
    
}
