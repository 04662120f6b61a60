/*
 * Unit-tests PaymentImpl on its own by wiring it in setUp with a platform-info test object, an
 * in-memory PaymentOrderDao that holds a single order, and a facade stub whose methods do nothing.
 * setUp builds fresh collaborators and a sample order before each test method, so an order stored
 * by one test never reaches another. The insert test expects amounts of zero or below to be
 * rejected and a positive one accepted. The confirm test builds a signed callback order from the
 * inserted one and expects a changed actual amount to raise an exception.
 */
package zalleren.ead.payment.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidAuditException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlyDiscount;
import zalleren.ead.payment.InvalidPaymentException;
import zalleren.ead.payment.dao.PaymentOrderDao;
import zalleren.ead.payment.util.IPlatformInfo;
import zalleren.ead.payment.util.PlatformInfoTest;
import zalleren.ead.util.MoneyTool;

public class PaymentImplTest extends TestCase {
	/**
	 * 支付接口实现
	 */
	private PaymentImpl payment = null;
	/**
	 * 平台编号接口，在测试中
	 */
	private IPlatformInfo platformInfo = null;
	/**
	 * 支付订单DAO接口
	 */
	private PaymentOrderDao paymentOrderDao = null;
	/**
	 * 资金转账远程服务接口的模拟实现
	 */
	private static class AccountHistoryFacadeMock implements AccountHistoryFacade{

		/**
		 * Every query in this stub returns null, false or 0, and every write except the two
		 * counted payment inserts is a no-op, so PaymentImpl sees no balances or histories.
		 */
		@Override
		public AgentAccountHistory getAgentAHById(long aId) {			
			return null;
		}

		@Override
		public AgentBalance getAgentBalance(Long aId) {
			return null;
		}

		@Override
		public SponsorAccountHistory getSponsorAHById(long sId) {
			return null;
		}

		@Override
		public SponsorBalance getSponsorBalance(Long sId) {
			return null;
		}

		@Override
		public boolean getSponsorCouldRefund(long sponsorId) {
			return false;
		}

		@Override
		public List<?> getUnauditedAH(boolean isAgent, String fromUserName,
				String toUserName, Long fromTime, Long toTime) {
			return null;
		}

		/**
		 * Counts calls so a test can check how many agent payment records PaymentImpl tried to
		 * post; it starts at 0 for each new stub.
		 */
		public int inserrtAgentPaymentAHCalled = 0;
		
		@Override
		public Serializable inserrtAgentPaymentAH(AgentAccountHistory aah)
				throws BalanceNotEnoughException {
			inserrtAgentPaymentAHCalled ++;
			return null;
		}
		
		/**
		 * The same kind of call counter for sponsor payment records.
		 */
		public int inserrtSponsorPaymentAHCalled = 0;

		@Override
		public Serializable inserrtSponsorPaymentAH(SponsorAccountHistory sah)
				throws BalanceNotEnoughException {
			inserrtSponsorPaymentAHCalled ++;
			return null;
		}

		@Override
		public void insertSponsorDepositByAgent(SponsorAccountHistory sah)
				throws BalanceNotEnoughException, InvalidDepositException {
		}

		@Override
		public void insertSubmitAgentAH(AgentAccountHistory aah)
				throws BalanceNotEnoughException, InvalidDepositException {
		}

		@Override
		public Serializable insertSubmitSponsorAH(SponsorAccountHistory sah)
				throws BalanceNotEnoughException, InvalidDepositException,
				InvalidRefundException {
			return null;
		}

		@Override
		public String updateAppendAHRemark(boolean isAgent, long ahId,
				String apdRmk) throws BalanceNotEnoughException {
			return null;
		}

		@Override
		public void updateAuditAH(boolean isAgent, long asId, String auId,
				boolean isPassed) throws BalanceNotEnoughException,
				InvalidAuditException, InvalidDepositException,
				InvalidRefundException {
		}

		@Override
		public List<?> getUnauditedRate(boolean isAgent, String fromUserName,
				String toUserName, Long fromTime, Long toTime) {
			return null;
		}

		@Override
		public void updateAuditRate(boolean isAgent, long asId, String auId,
				boolean isPassed) throws BalanceNotEnoughException,
				InvalidAuditException, InvalidDepositException,
				InvalidRefundException {
		}

		@Override
		public List<AgentAccountHistory> getAgentCashFlow(Long toUserId,
				Long fromTime, Long toTime) {
			return null;
		}

		@Override
		public List<SponsorAccountHistory> getSponsorCashFlow(Long toUserId,
				Long fromTime, Long toTime) {
			return null;
		}

		@Override
		public List<Long> getAllDistinctToUserId() {
			return null;
		}

		@Override
		public List<Long> getDistinctToUserIdOfUnpassedSponsorMonthly() {
			return null;
		}

		@Override
		public List<?> getUnauditedMonthlySponsorFlag(Long fromTime, Long toTime) {
			return null;
		}

		@Override
		public List<SponsorMonthlyDiscount> getSponsorMonthlyDiscountBySponsorId(
				Long sponsorId) {
			return null;
		}

		@Override
		public List<?> getUnauditedMonthlySponsorDiscount(String fromUserName,
				String toUserName, Long fromTime, Long toTime) {
			return null;
		}

		@Override
		public int getAuditStatusBySahId(long sahId) {
			return 0;
		}

		@Override
		public Serializable insertSubmitSponsorAHList(List<SponsorAccountHistory> sahList)
				throws BalanceNotEnoughException, InvalidDepositException,
				InvalidRefundException {
			return null;
		}

		@Override
		public Serializable insertSubmitAgentAHList(List<AgentAccountHistory> aahList)
				throws BalanceNotEnoughException, InvalidDepositException {
			return null;
		}
		
	}
	/**
	 * 资金转账的远程服务接口
	 */
	private AccountHistoryFacadeMock accountHistoryFacade = null;

	/**
	 * 测试用支付订单
	 */
	private PaymentOrder po = null;

	@Override
	protected void setUp() {
		// TestCase.setUp declares Exception, but this override declares none, so the checked
		// exception has to be caught here.
		try {
			super.setUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		platformInfo = new PlatformInfoTest();
		// Stores one order in memory and gives it the fixed id 14591 on both insert and update,
		// which mirrors a database assigning the key.
		paymentOrderDao = new PaymentOrderDao (){
			private long id = 14591;
			private PaymentOrder order = null;
			@Override
			public PaymentOrder getPaymentOrderById(long id) {
				// The parameter hides the field, so this.id is the fixed 14591; only that id finds
				// the stored order, and any other id returns null, as it also does before anything
				// is inserted.
				if(id == this.id) {
					return order;
				}
				return null;
			}

			@Override
			public Serializable insertPaymentOrder(PaymentOrder po) {
				order = po;
				// Mutates the caller's order, so after insertPaymentOrder the test's po carries id
				// 14591, which the confirm test then copies into the callback order.
				po.setPoId(id);
				return po.getPoId();
			}

			@Override
			public void updatePaymentOrder(PaymentOrder po) {
				order = po;
				po.setPoId(id);
			}
			
		};
		// Seller and platform ids come from the same platformInfo that is later given to
		// PaymentImpl, so the order matches the platform the implementation checks against.
		po = new PaymentOrder(0,1,1,5200,0);
		po.setOrderDate("2010-02-26 01:31:18");
		po.setCreateTime(new Date());
		po.setCurCode("00");
		po.setPayMethod("epay");
		po.setReturnAttach("PbWbBPXJnfrCT9m5iu2Y");
		po.setSellerId(platformInfo.getSellerId());
		po.setPlatformId(platformInfo.getPlatformId());
		po.setPayAccountId("payer@mail.example");
		
		accountHistoryFacade = new AccountHistoryFacadeMock();
		// All three collaborators are set before any test calls PaymentImpl.
		payment = new PaymentImpl();
		payment.setPlatformInfo(platformInfo);
		payment.setPaymentOrderDao(paymentOrderDao);
		payment.setAccountHistoryFacade(accountHistoryFacade);		
	}

	@Override
	protected void tearDown() {
		try {
			// Caught for the same reason as in setUp, because this override declares no checked
			// exception.
			super.tearDown();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		payment = null;
		platformInfo = null;
		paymentOrderDao = null;
		accountHistoryFacade = null;		
	}

	/*
	 * Test method for 'zalleren.ead.payment.domain.PaymentImpl.insertPaymentOrder(PaymentOrder)'
	 */
	public void testInsertPaymentOrder() {
		try {
			payment.insertPaymentOrder(po);
		} catch (InvalidPaymentException e) {
			fail(e.getMessage());
		}
		try {
			// The same po object is reused, and it already holds id 14591, so each later insert
			// overwrites the single stored order.
			po.setActualAmount(0);
			payment.insertPaymentOrder(po);
			fail("err in chechek amount");
		} catch (InvalidPaymentException e) {		
		}
		try {
			// A negative amount is expected to be rejected just like zero.
			po.setActualAmount(-1);
			payment.insertPaymentOrder(po);
			fail("err in chechek amount");
		} catch (InvalidPaymentException e) {		
		}
		try {
			// Restores a positive amount to show that rejection depends on the amount and not on
			// the earlier failed calls.
			po.setActualAmount(5200);
			payment.insertPaymentOrder(po);
		} catch (InvalidPaymentException e) {
			fail(e.getMessage());		
		}
	}

	/*
	 * Test method for 'zalleren.ead.payment.domain.PaymentImpl.confirmPaymentOrder(PaymentOrder, String)'
	 */
	public void testConfirmPaymentOrder() {
		try {
			// Inserting first puts the order in the DAO under id 14591, so the callback below can
			// refer to it.
			payment.insertPaymentOrder(po);
		} catch (InvalidPaymentException e) {
			fail(e.getMessage());
		}
		PaymentOrder backOrder = new PaymentOrder();
		backOrder.setRemark("userIp:127.0.0.1");
		backOrder.setNotifyType("back");
		backOrder.setPayAccountId(po.getPayAccountId());
		backOrder.setSellerId(po.getSellerId());
		backOrder.setPlatformId(po.getPlatformId());
		backOrder.setPoId(po.getPoId());
		backOrder.setOrderSn("2010022613JY03207297");
		backOrder.setEwTime("2010-02-26 01:31:18");
		backOrder.setTradeType("1");
		backOrder.setOrderDate(po.getOrderDate());
		backOrder.setReturnAttach(po.getReturnAttach());
		backOrder.setPayStatus("1");
		// The trade amount string is derived from the stored cent amount with MoneyTool, so it
		// agrees with the actual amount copied on the next line.
		backOrder.setTradeAmount(MoneyTool.centToMoneyFormat(po.getActualAmount())); 
		backOrder.setActualAmount(po.getActualAmount());
		backOrder.setCurCode(po.getCurCode());
		backOrder.setTradeMode("2");
		backOrder.setHandFee("0.26");
		backOrder.setPayMethod("epay");
		try {
			String sign = "369fdcba80b3a33980d7fe4c16c00759a2c551645900a310ab6fcaea2a373a155bce6e210b051dc831996ff26d034e8a9ee768c9f105037e846397399d0101bb3066c4619ad071f385d57dcf9001969dd14cd22db69a56060485d0b71d6cdb70edbbc4cf657e72dc5ad78f038dfd0c3e4d49f7e2834f26cd386050bff2287799";
			// Any exception from this first confirmation is discarded; the test only asserts on
			// the second call.
			payment.confirmPaymentOrder(backOrder,sign);
		} catch (Exception e) {}
		// Changes the actual amount from the order's value to 52 while keeping the same signature,
		// so the callback no longer matches the stored order.
		backOrder.setActualAmount(52);
		try {
			String sign = "369fdcba80b3a33980d7fe4c16c00759a2c551645900a310ab6fcaea2a373a155bce6e210b051dc831996ff26d034e8a9ee768c9f105037e846397399d0101bb3066c4619ad071f385d57dcf9001969dd14cd22db69a56060485d0b71d6cdb70edbbc4cf657e72dc5ad78f038dfd0c3e4d49f7e2834f26cd386050bff2287799";
			payment.confirmPaymentOrder(backOrder,sign);
			// Reached only if the mismatched confirmation returns normally, which the test treats
			// as failure.
			fail("err testConfirmPaymentOrder");
		} catch (Exception e) {
		}
	}

	/*
	 * Test method for 'zalleren.ead.payment.domain.PaymentImpl.repairPaymentOrder(long, String)'
	 */
	public void testRepairPaymentOrder() {
		
	}

}
