/*
 * Keeps sponsor account balances in step with account-history records and answers balance queries
 * through Hibernate. Credit, debit and credit-limit changes borrow a session and lock the account
 * row with LockMode.UPGRADE through getSponsorBalanceForUpdate. They then change and save the row
 * and copy the new totals back onto the passed history object for the caller. The debit does not
 * begin its own transaction when SessionUtils reports one already exists, and it commits or rolls
 * back only a transaction it started. Queries build DetachedCriteria filters and page them with
 * findByCriteria.
 */
package zalleren.ead.finance.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.util.SessionUtils;

/*
 * 父类HibernateDaoSupport使用了模板设计模式，通过getHibernateTemplate得到
 * HibernateTemplate()对象，用getSession()得到Session对象。
 * */
public class SponsorBalanceDaoImpl
				extends HibernateDaoSupport
				implements SponsorBalanceQueryDao,
				SponsorBalanceChangeDao,
				SponsorBalanceSubtractDao{
	private static final Logger logger =
					Logger.getLogger(SponsorBalanceDaoImpl.class);
	
	
	/**
	 * Returns null when the template finds no row; Hibernate.initialize forces a proxy to load so
	 * the object can still be read after the session is released.
	 */
	public SponsorBalance getSponsorBalance(Long sId){
		SponsorBalance sb = getHibernateTemplate().get(SponsorBalance.class,sId);
		if (!Hibernate.isInitialized(sb)) Hibernate.initialize(sb);
		return sb;		
	}
	
	/**
	 * Writes the whole object without the row lock that the balance-changing methods take.
	 */
	public void updateSponsorBalance(SponsorBalance sb){
		getHibernateTemplate().saveOrUpdate(sb);
		logger.info("更新sponsorbalance完毕");
	}
	
	/**
	 * 为了保证广告主账户加钱，扣款时账户中的钱数正确，需要对帐户进行悲观锁定（更新），将锁模式设为LockMode.UPGRADE
	 */
	private SponsorBalance getSponsorBalanceForUpdate(Session session, Long sId){
		logger.info("更新sponsorbalance:getSponsorBalanceForUpdate");
		// LockMode.UPGRADE makes Hibernate read with a FOR UPDATE lock where the dialect supports
		// it, so the row stays locked until the transaction ends; the result is null when the
		// sponsor has no row.
		SponsorBalance sb = 
			(SponsorBalance) session.get(SponsorBalance.class,sId,LockMode.UPGRADE);	
		if (!Hibernate.isInitialized(sb))
			Hibernate.initialize(sb);
		return sb;		
	}
	
	
	
			
	/*
	 * 广告主充值，向广告主的账户里面加钱
	 * */
	public void addToSponsorBalance(SponsorAccountHistory sah,int depositStatus, boolean isDeposit){
		logger.info("更新sponsorbalance:addToSponsorBalance");
		/*取得参数中的object数据*/
		logger.debug("addToSponsorBalance, object string: "+sah
						+", SahId: "+sah.getSahId()
						+", ToUserId: "+sah.getToUserId()
						+", OperateType: "+sah.getOperateType()
						+", ActualBalance: "+sah.getActualBalance()
						+", VirtualBalance: "+sah.getVirtualBalance()
						+", IsCharged: "+sah.getIsCharged()
						+", depositStatus: "+depositStatus
						);
		
		/*向事务提交updateSponsorBalance的更新，只在事务提交后更新真正生效*/
		Session session = getSession();
		Transaction tx = session.beginTransaction();
		try {
			SponsorBalance sb = getSponsorBalanceForUpdate(session, new Long(sah.getToUserId()));
			// A missing account is created here with zero balances and the given depositStatus,
			// then saved together with this credit.
			if(null == sb){
				sb =new SponsorBalance(sah.getToUserId(),0,0,
										10000,depositStatus,0,0,0L,0,0,0);
			}
			// Operation type 11 stores the credited amount as a service charge and sets its flag;
			// type 51 zeroes the actual amount balance and discount type and sets settlement type
			// 1.
			if(sah.getOperateType() == 11){
				sb.setServiceCharge(sah.getCreditAmount());
				sb.setServiceChargeFlag(1);
			}else if(sah.getOperateType() == 51){
				sb.setActualAmountBalance(0);
				sb.setDiscountType(0);
				sb.setSettlementType(1);
			}
			sb.setDepositStatus(depositStatus);
		
			// depositNum counts deposits; its new value is copied onto the history as depositSeq
			// only after commit.
			if (isDeposit){
				sb.setDepositNum(sb.getDepositNum()+1);
			}
		
			/*更新广告主的余额*/
			int actualBalance = sb.getActualBalance() + sah.getActualBalance();
			int virtualBalance = sb.getVirtualBalance() + sah.getVirtualBalance();
			/*VCPC买量账户加总金额记录*/
			if (sb.getSettlementType() == 1 && (sah.getOperateType() == 1 || sah.getOperateType() == 2)){
				int actualAmountBalance = sb.getActualAmountBalance() + sah.getActualBalance();
				sb.setActualAmountBalance(actualAmountBalance);
				int virtulAmountBalance = sb.getVirtualAmountBalance() + sah.getVirtualBalance();
				sb.setVirtualAmountBalance(virtulAmountBalance);
			}
			int cashFlow = sb.getCashFlow() +sah.getCashFlow();
			logger.info("@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + cashFlow);
			sb.setActualBalance(actualBalance);
			sb.setVirtualBalance(virtualBalance);
			sb.setCashFlow(cashFlow);
			sah.setNewCashFlow(sb.getCashFlow());
			session.saveOrUpdate(sb);
			// The new actual and virtual balances reach sah only after a successful commit; on a
			// runtime failure the catch rolls back and rethrows.
			tx.commit();
		
			if (isDeposit){
				sah.setDepositSeq(sb.getDepositNum());
			}
			sah.setNewActualBal(actualBalance);
			sah.setNewVirtualBal(virtualBalance);
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}
	
	
	/**
	 * 从广告主的余额中扣去真钱和虚钱
	 */
	public boolean subtractFromSponsorBalance(SponsorAccountHistory sah, boolean
		isModLastTime){
		logger.info("更新sponsorbalance:subtractFromSponsorBalance");
		boolean isEnough=true;
		
		/*参数中的钱数为非正数时（为0或负数），无需扣款，直接返回*/
		if (!(sah.getActualBalance()>0 || sah.getVirtualBalance() > 0)){
			logger.warn("Not necessary subtraction, ActualBalance: "+
							sah.getActualBalance()+"; VirtualBalance: "+sah.getVirtualBalance());
			return isEnough;
		}
		
		/*设置事务，当不存在事务—SponsorBalance悲观锁定、更新、commit*/
		boolean transactionFlag=SessionUtils.isExistedTransaction(getSessionFactory());
		Transaction tx=null;
		Session session = getSession();
		// tx stays null when an outer transaction exists, so the commit and rollback below are
		// skipped and the outer owner decides the outcome.
		if (transactionFlag==false){
			tx =session.beginTransaction();
		}
		try {
			SponsorBalance sb = getSponsorBalanceForUpdate(session, new Long(sah.getToUserId()));
			// A missing account is not created by a debit: a transaction started here is committed
			// and false is returned, the only path that returns false.
			if(null == sb){
				if(transactionFlag == false){
					tx.commit();	
				}
				logger.fatal("Subtract from nonexistent sponsor account: " +
								sah.getToUserId());
				return false;
			}

			/*更新广告主的余额*/
			int atb = sb.getActualBalance() - sah.getActualBalance();
			int vrb =  sb.getVirtualBalance() - sah.getVirtualBalance();
			int costFlow = sb.getCashFlow() - sah.getCashFlow();
			// Settlement type 1 with operation type 3 or 8 also lowers the amount balances by the
			// same charge.
			if (sb.getSettlementType() == 1 && 
				(sah.getOperateType() == 3 || sah.getOperateType() == 8)){
				int actualAmountBalance = sb.getActualAmountBalance() - sah.getActualBalance();
				sb.setActualAmountBalance(actualAmountBalance);
				int virtualAmountBalance = sb.getVirtualAmountBalance() - sah.getVirtualBalance();
				sb.setVirtualAmountBalance(virtualAmountBalance);
			}
			Date currentDate=new Date();
			// lastModTime is stamped only when the caller asks for it and the combined balance
			// after the charge is zero or below, e.g. 30 actual and -40 virtual sum to -10.
			if(isModLastTime && (atb + vrb <= 0)){
				sb.setLastModTime(currentDate.getTime());
			}
			sb.setActualBalance(atb);
			sb.setVirtualBalance(vrb);
			sb.setCashFlow(costFlow);/*将新的广告主余额赋值给sah对象*/
			sah.setNewCashFlow(sb.getCashFlow());
			session.saveOrUpdate(sb);
			if (transactionFlag==false){
				tx.commit();
			}
		
			/*将新的广告主余额赋值给sah对象*/
			sah.setNewActualBal(atb);
			sah.setNewVirtualBal(vrb);
		
			return isEnough;
		} catch (RuntimeException e) {
			if (tx != null) {
				tx.rollback();
			}
			throw e;
		} finally {
			releaseSession(session);
		}
	}	
	
	
	/**
	 * Wraps the daily cost in a new history record that carries only the sponsor id and the two
	 * amounts. The debit leaves those amounts unchanged, so the values copied back equal the ones
	 * passed in.
	 */
	public boolean subtractFromSponsorBalance(SponsorDailyCost sdc, boolean isModLastTime) {
		logger.info("更新sponsorbalance:subtractFromSponsorBalance");
		SponsorAccountHistory sah = new SponsorAccountHistory();
		sah.setToUserId(sdc.getSponsorId());
		sah.setActualBalance(sdc.getActualCost());
		sah.setVirtualBalance(sdc.getVirtualCost());
		boolean isEnough = subtractFromSponsorBalance(sah, isModLastTime);
		sdc.setActualCost(sah.getActualBalance());
		sdc.setVirtualCost(sah.getVirtualBalance());
		return isEnough;	
	}
	
	
	
	public List<SponsorBalance> getSponsorBalanceAll(){
		return getHibernateTemplate().loadAll(SponsorBalance.class);
	}
	
	/*
	 * 获取符合条件的sponsorbalance 的list
	 * */
	@SuppressWarnings("unchecked")
	public List<SponsorBalance> getSponsorBalance(Integer status, Integer
					minBalance, Integer maxBalance, int firstResult, int maxResults){
			
		DetachedCriteria query = DetachedCriteria.forClass(SponsorBalance.class);
		
		if(null != status){
			query.add(Restrictions.eq("depositStatus", status));
		}
		if ( null != minBalance){
			// Both balance bounds are inclusive and compare the sum of ACTUAL_BALANCE and
			// VIRTUAL_BALANCE in SQL, where Hibernate replaces {alias} with the root table alias;
			// a null argument drops that filter.
			query.add(Restrictions.sqlRestriction("({alias}.ACTUAL_BALANCE "+ 
							" + {alias}.VIRTUAL_BALANCE) >= (?)", minBalance, Hibernate.INTEGER));
		}
		if ( null != maxBalance){
			query.add(Restrictions.sqlRestriction("({alias}.ACTUAL_BALANCE" +
								" + {alias}.VIRTUAL_BALANCE) <= (?)", maxBalance, Hibernate.INTEGER));
		}
		return (List<SponsorBalance>) getHibernateTemplate().findByCriteria(
			query, firstResult, maxResults);
	}
	
	public Map<Long,SponsorBalance> sponsorListtoMap
	(List<SponsorBalance> list){
		// Entries are keyed by sponsorId, and when two entries share an id the later one replaces
		// the earlier.
		Map<Long,SponsorBalance> map = new HashMap<Long,SponsorBalance>(list.size());
		for(int i=0; i<list.size(); i++){
			SponsorBalance sb = list.get(i);
			map.put(sb.getSponsorId(),sb);
		}
		return map;
	}
	
	/*设置广告主账户的超额授信值，返回原始的超额授信值*/
	public int setCreditLimit(long sponsorId, int ncl){
		/*悲观锁定、更新广告主账户，更新后立即提交*/
		Session session = getSession();		
		Transaction tx = session.beginTransaction();
		try {
			SponsorBalance sb = getSponsorBalanceForUpdate(session, sponsorId);
			// An absent account is created through the eight-argument constructor, and the
			// returned old value is whatever that constructor leaves in creditLimit.
			if(null == sb){
				sb = new SponsorBalance(sponsorId, 0,0,10000, 0,0,0,0L);
			}
			int res = sb.getCreditLimit();
			sb.setCreditLimit(ncl);
			session.saveOrUpdate(sb);
			tx.commit();
			return res;
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			releaseSession(session);
		}
	}

	@SuppressWarnings("unchecked")
	public List<SponsorBalance> getSponsorBalance(Long[] sponsorIds,Integer status, Integer minBalance,
					Integer maxBalance, int firstResult, int maxResults) {
		DetachedCriteria query = DetachedCriteria.forClass(SponsorBalance.class);
		
		if(null != status){
			query.add(Restrictions.eq("depositStatus", status));
		}
		/*把sql语句中的IN换成了等价的OR条件*/
		if(null != sponsorIds){
			Criterion criterion = null;
			// An empty array adds no condition and so filters like null; ids 5, 7 and 9 become
			// ((sponsorId = 5 or sponsorId = 7) or sponsorId = 9).
			if(sponsorIds.length > 0){
				criterion = Restrictions.eq("sponsorId", sponsorIds[0]);
				for (int i=1; i<sponsorIds.length;i++)
				{
					Criterion tmpCriterion = Restrictions.eq("sponsorId", sponsorIds[i]);
					criterion = Restrictions.or(criterion, tmpCriterion);
				}
				query.add(criterion);
			}
			
		}
		if ( null != minBalance){
			query.add(Restrictions.sqlRestriction("({alias}.ACTUAL_BALANCE "+ 
							" + {alias}.VIRTUAL_BALANCE) >= (?)", minBalance, Hibernate.INTEGER));
		}
		if ( null != maxBalance){
			query.add(Restrictions.sqlRestriction("({alias}.ACTUAL_BALANCE" +
								" + {alias}.VIRTUAL_BALANCE) <= (?)", maxBalance, Hibernate.INTEGER));
		}
		return (List<SponsorBalance>) getHibernateTemplate().findByCriteria(
			query, firstResult, maxResults);
	}
	
	@SuppressWarnings("unchecked")
	public List<SponsorBalance> getSponsorBalanceBySettlementType(int settlementType,
		int firstResult, int maxResults){
		DetachedCriteria query = DetachedCriteria.forClass(SponsorBalance.class);
		
		// Settlement type is the only filter; the result is paged through findByCriteria like the
		// other queries.
		query.add(Restrictions.eq("settlementType", settlementType));
		
		return (List<SponsorBalance>) getHibernateTemplate().findByCriteria(
			query, firstResult, maxResults);
	}

}
