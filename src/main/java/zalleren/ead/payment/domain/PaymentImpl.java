/*
 * Runs the online top-up lifecycle of a payment order for user type 1, backed by sponsor records,
 * and user type 2, backed by agent records. insertPaymentOrder refuses monthly-settled sponsors
 * during the settlement window, checks the fields and stores the order at status 1.
 * confirmPaymentOrder verifies the platform's callback and signature and matches it against the
 * stored order. It saves status 2, then insertAccountHistory writes the account history and saves
 * status 3. repairPaymentOrder finishes an order left at 2, under the same PaymentImpl.class lock.
 */
package zalleren.ead.payment.domain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.payment.InvalidPaymentException;
import zalleren.ead.payment.dao.PaymentOrderDao;
import zalleren.ead.payment.service.PaymentService;
import zalleren.ead.payment.util.IPlatformInfo;
import zalleren.ead.payment.util.SignTool;
import zalleren.ead.util.MoneyTool;

public class PaymentImpl implements PaymentInterface,PaymentService {
	
	private final static Log logger = LogFactory.getLog(PaymentImpl.class);
	
	/**
	 * The four collaborators are injected through the setters below and must all be set before the
	 * public methods run.
	 */
	private PaymentOrderDao paymentOrderDao;
	private AccountHistoryFacade accountHistoryFacade;
	private SponsorBalanceQueryDao sponsorBalanceDao;
	private IPlatformInfo platformInfo;
	
	/**
	 * With these defaults the settlement window runs from 23:00 on a month's last day for 10
	 * hours, to 09:00 on the 1st.
	 */
	private int startHour = 23;
	private int endHour = 10;
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}	

	public void setSponsorBalanceDao(SponsorBalanceQueryDao sponsorBalanceDao) {
		this.sponsorBalanceDao = sponsorBalanceDao;
	}
	public void setPlatformInfo(IPlatformInfo platformInfo) {
		this.platformInfo = platformInfo;
	}
	public void setAccountHistoryFacade(AccountHistoryFacade accountHistoryFacade) {
		this.accountHistoryFacade = accountHistoryFacade;
	}
	public void setPaymentOrderDao(PaymentOrderDao paymentOrderDao) {
		this.paymentOrderDao = paymentOrderDao;
	}

	/**
	 * The settlement check runs first, so a sponsor inside the window is refused even for a valid
	 * order; status is forced to 1 whatever the caller set, and the DAO must return a Long
	 * identifier for the cast.
	 */
	public long insertPaymentOrder(PaymentOrder po) throws InvalidPaymentException {
		
		// 月度结算的客户在结算期间中不允许进行充值
		checkMonthlySponsorPaymentOrder(po);
		
		// 验证客户金额的合法性
		checkPaymentOrder(po);
		//设置payment_order的status为“初始"
		po.setStatus(1);
		Long poId = (Long)paymentOrderDao.insertPaymentOrder(po);
		return poId;
	}
	
	/**
	 * 判断月度结算的客户在结算期时不允许充值：结算期从本月最后一天的startHour点开始，持续endHour小时。
	 * @param po
	 * @return
	 * @throws InvalidPaymentException
	 */
	private PaymentOrder checkMonthlySponsorPaymentOrder(PaymentOrder po) throws InvalidPaymentException {
		// Only user type 1 with a balance record of settlement type 1 is checked; other users, and
		// sponsors without a balance record, pass.
		if(po.getUserType() == 1) {
			SponsorBalance sb = sponsorBalanceDao.getSponsorBalance(po.getUserId());
			if(null != sb && sb.getSettlementType() == 1) {
				// Example with the defaults at 1 March 05:00 in a non-leap year: minus 10 hours
				// gives 28 Feb 19:00, plus a month 28 Mar, day 1 gives 1 Mar, minus a day 28 Feb.
				// So the window is 28 Feb 23:00 to 1 Mar 09:00, and 05:00 is refused.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.HOUR_OF_DAY, -endHour); // a window that began last month still covers the early hours of the 1st
				// 设置到本月最后一天
				cal.add(Calendar.MONTH, 1); // add month
				cal.set(Calendar.DATE, 1); // set date in month
				cal.add(Calendar.DATE, -1); // minus 1 day to get the last day in month.
				cal.set(Calendar.HOUR_OF_DAY, startHour); // set hour
				cal.set(Calendar.MINUTE, 0); // set minute
				cal.set(Calendar.SECOND, 0); // set second
				long startTime =  cal.getTimeInMillis(); // 休息时间开始时间点
				cal.add(Calendar.HOUR_OF_DAY, endHour); // add endHour hours
				long endTime =  cal.getTimeInMillis(); // 休息时间结束时间点
				long currentTime = System.currentTimeMillis();
				logger.info("current time:" + currentTime + ", start time:" + startTime + ", end time:" + endTime);
				// Both ends are inclusive.
				if(currentTime >= startTime && currentTime <= endTime) {
					String msg = "由于系统正在进行月度结算，请稍后再做支付，谢谢配合！";
					throw new InvalidPaymentException(msg);
				}
			}
		}
		return po;
	}
	
	
	/**
	 * The first failing check throws: actualAmount must be positive, the user type 1 or 2 with a
	 * positive id, payStatus not already a paid value (null passes), and orderDate and
	 * payAccountId present.
	 */
	private PaymentOrder checkPaymentOrder(PaymentOrder po) throws InvalidPaymentException{
		String msg = null;
		
		if(po.getActualAmount()<=0){
			msg = "支付金额不合法，Amount: " + po.getActualAmount();
			throw new InvalidPaymentException(msg);
		}
		
		int ut = po.getUserType();
		if( !(2==ut || 1==ut) 
				|| po.getUserId()<=0){
			msg = "用户类型或ID不合法，UserType："+ut 
				+",UserId: "+po.getUserId();
			throw new InvalidPaymentException(msg);
		}
		
		if(isPayedSatus(po.getPayStatus())){
			msg = "支付不合法：status" + po.getPayStatus();
			throw new InvalidPaymentException(msg);
		}
		
		if(po.getOrderDate() == null){
			msg = "支付不合法：platformTradeTime is null";
			throw new InvalidPaymentException(msg);
		}
		
		if(po.getPayAccountId() == null){
			msg = "支付不合法：payAccount Id is null";
			throw new InvalidPaymentException(msg);
		}
			
		return po;
	}
	
	
	/**
	 * Builds the string the callback's signature is checked against: sixteen fields in this fixed
	 * order with no separators, so a null field appends "null" and any reordering breaks
	 * verification. actualAmount goes in through centToFloatFormat, and the whole string is
	 * URL-encoded as UTF-8.
	 */
	private String getBackOrderToSign(PaymentOrder order) 
										throws UnsupportedEncodingException{
		StringBuilder builder = new StringBuilder();
		builder.append(order.getSellerId());
		builder.append(order.getPayAccountId());
		builder.append(order.getPlatformId());	
		builder.append(String.valueOf(order.getPoId()));
		builder.append(order.getOrderSn());
		builder.append(order.getEwTime());	
		builder.append(order.getTradeType());
		builder.append(order.getOrderDate());
		builder.append(order.getReturnAttach());
		builder.append(order.getPayStatus());	
		builder.append(order.getTradeAmount());
		builder.append(MoneyTool.centToFloatFormat(order.getActualAmount()));	
		builder.append(order.getCurCode());	
		builder.append(order.getTradeMode());	
		builder.append(order.getLogisticType());	
		builder.append(order.getHandFee());
		String result = builder.toString();
		logger.debug(result);
		return URLEncoder.encode(result, "UTF-8");
	}
	
	//对方通知我方成功的状态
	private boolean isPayedSatus(String status){
		// Only the strings "1", "2" and "3" count as paid, and null gives false; this is the
		// platform's payStatus, separate from the internal int status 1, 2, 3.
		if ( "1".equals(status)
				|| "2".equals(status)
				|| "3".equals(status)
				){
			return true;
		}else
			return false;
	}
	
	/**
	 * 
	 * @param epayBackOrderResult
	 * @param sign
	 * @return 0:成功 1：状态失败 2：金额错误 3：币种错误 4：非法调用
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws SignatureException
	 */
	private int checkOrder(
			PaymentOrder epayBackOrderResult, String sign
			) 
								throws UnsupportedEncodingException, InvalidKeyException, 
								NoSuchAlgorithmException, InvalidKeySpecException, 
								SignatureException {
		
		
		// The first failing check decides the code, so an order with both a wrong status and a
		// wrong amount returns 1.
		if( !isPayedSatus(epayBackOrderResult.getPayStatus()) ){
			return 1;
		}
		// tradeAmount must equal actualAmount formatted by centToFloatFormat; a null tradeAmount
		// or curCode throws instead of returning a code.
		if(!epayBackOrderResult.getTradeAmount().equals(MoneyTool.centToFloatFormat(epayBackOrderResult.getActualAmount()))){
			return 2;
		}
		if(!epayBackOrderResult.getCurCode().equals("00")){
			return 3;
		}
		if(!SignTool.verifySHA1withRSASigature(
				platformInfo.getNtesPublicKey(),
				sign, getBackOrderToSign(epayBackOrderResult))){
			return 4;
		}
		
		return 0;
	}
	
	
	
	/** 确认订单,并且改变相应汇款人账户余额
	 * @param po 订单信息
	 * @param sign 网银签名
	 * @throws InvalidPaymentException
	 * @throws BalanceNotEnoughException
	 */
	public void confirmPaymentOrder(PaymentOrder po, String sign) throws InvalidPaymentException, BalanceNotEnoughException{
		
		PaymentOrder poDb = null;
		//使增加余额的整个过程串行化
		synchronized (PaymentImpl.class) {
			// Every exception in this block, including InvalidPaymentException from the checks, is
			// logged and wrapped in a new InvalidPaymentException, so the real reason is in its
			// cause.
			try{
	
				/*
				 * 第一步检查支付平台返回的信息中记录的状态、金额、
				 * 币种及签名是否正确，若有错误则抛出异常。
				 */
				int checkResult = checkOrder(po, sign);
				if (checkResult!=0) {
						throw new InvalidPaymentException("订单初始验证错误:"+checkResult+",订单状态:"+po.getPayStatus()+
								"订单金额："+po.getTradeAmount()+" 实际交易金额"+po.getActualAmount());
				}
		
				/*
				 * 第二步通过poId查询数据库中的订单记录。
				 */
				poDb = paymentOrderDao.getPaymentOrderById(po.getPoId());
				if (null == poDb) {
					String msg = "数据库中没有对应记录";
					throw new InvalidPaymentException(msg);
				}
				
				/*
				 * 第三步检查数据库中订单的状态：已支付过则视为重复
				 * 支付直接返回，状态不为初始则抛出异常，然后与回传
				 * 订单内容比较。
				 */
				if (isPayedSatus(poDb.getPayStatus())) {
					// checkPaymentOrder refuses a paid payStatus at insert, and checkWithDbPo
					// copies the callback's paid status in before status 2 is saved. A repeated
					// callback therefore returns here without crediting again, and an order left
					// at 2 is finished only by repairPaymentOrder.
					String msg = "重复的支付，订单已被支付过，"+toLogString(poDb);
					logger.info(msg);
					return;
				}
				checkDbPoStatus(poDb);
				// Nothing is saved until this comparison has passed.
				poDb = checkWithDbPo(po, poDb); //经过检查将订单信息填入数据库订单中
			}catch(Exception e){
				logger.error(e);
				throw new InvalidPaymentException(e);
			}
			
			// Status 2 is saved, then the account history is written, both inside the lock. If that
			// later step fails, the order stays at 2, which repairPaymentOrder accepts.
			poDb.setStatus(2); //收到支付信息
			paymentOrderDao.updatePaymentOrder(poDb);
			// This runs outside the try, so BalanceNotEnoughException reaches the caller
			// unwrapped.
			insertAccountHistory(poDb);
		}
		//end-of-synchronized(PaymentImpl.class)
	}
	
	/**
	 * Credits actualAmount through one history record: a sponsor record with cashFlow for type 1,
	 * an agent record with costFlow for type 2. Status 3 is saved only after the insert returns,
	 * so a failure there leaves the order at 2.
	 */
	private void insertAccountHistory(PaymentOrder poDb) throws BalanceNotEnoughException{
		/*
		 * 根据用户类型写入充值的账户历史，完成后将订单状态设为已支付。
		 */
		if(1 == poDb.getUserType()){
			SponsorAccountHistory sah = new SponsorAccountHistory();
			sah.setToUserId(poDb.getUserId());
			sah.setActualBalance(poDb.getActualAmount());
			sah.setVirtualBalance(0); //不存在虚拟充值，因而全部按照实充算
			sah.setCoupon(poDb.getCoupon());
			sah.setOperatorIp(poDb.getRemark()+"[OnlinePay]");
			sah.setBillNo("PaymentOrderId:"+poDb.getPoId());
			sah.setVoucherNo("OrderSn:"+poDb.getOrderSn());
			sah.setCashFlow(sah.getActualBalance());
			accountHistoryFacade.inserrtSponsorPaymentAH(sah);
		}else if(2 == poDb.getUserType()){
			AgentAccountHistory aah = new AgentAccountHistory();
			aah.setToUserId(poDb.getUserId());
			aah.setActualBalance(poDb.getActualAmount());
			aah.setVirtualBalance(0); //不存在虚拟充值，因而全部按照实充算
			aah.setCoupon(poDb.getCoupon());
			aah.setOperatorIp(poDb.getRemark()+"[OnlinePay]");
			aah.setBillNo("PaymentOrderId:"+poDb.getPoId());
			aah.setVoucherNo("OrderSn:"+poDb.getOrderSn());
			aah.setCostFlow(aah.getActualBalance());
			accountHistoryFacade.inserrtAgentPaymentAH(aah);
		}else{
			logger.error("用户类型不合法，UserType："+poDb.getUserType());
		}
		poDb.setStatus(3); //完成支付
		paymentOrderDao.updatePaymentOrder(poDb);
	}
	
	
	/*
	 * 数据库中订单的状态必须为初始状态，否则抛出错误：订单状态不正常。
	 */
	private PaymentOrder checkDbPoStatus(PaymentOrder poDb) throws InvalidPaymentException{
		if (1 != poDb.getStatus()) {
			String msg = "订单状态不正常，"+toLogString(poDb);
			throw new InvalidPaymentException(msg);
		}
		
		return poDb;
	}
	
	
	/**将回传订单与数据库中的订单比较，一致时把回传信息填入数据库订单
	 * @param po
	 * @param poDb
	 * @return
	 * @throws InvalidPaymentException
	 */
	private PaymentOrder checkWithDbPo(PaymentOrder po, PaymentOrder poDb) throws InvalidPaymentException{
		if (null == poDb) {
			String msg = "数据库中没有对应记录，"+toLogString(po);
			throw new InvalidPaymentException(msg);
		}
		
		// String fields are compared ignoring case; orderSn, ewTime, tradeMode and handFee need
		// only be non-null because their callback values are copied in below. A null compared
		// field in poDb throws rather than failing the match.
		if( poDb.getActualAmount() == po.getActualAmount() 
		&& poDb.getSellerId().equalsIgnoreCase(po.getSellerId()) 
		&& poDb.getPayAccountId().equals(po.getPayAccountId()) 
		&& poDb.getPlatformId().equalsIgnoreCase(po.getPlatformId()) 
		&& po.getOrderSn()!=null
		&& po.getEwTime()!=null
		&& poDb.getTradeType().equalsIgnoreCase(po.getTradeType()) 
		&& poDb.getOrderDate().equalsIgnoreCase(po.getOrderDate()) 
		&& poDb.getReturnAttach().equalsIgnoreCase(po.getReturnAttach()) 
		&& poDb.getCurCode().equalsIgnoreCase(po.getCurCode()) 
		&& po.getTradeMode() != null
		&& po.getHandFee() != null
		&& poDb.getLogisticType().equalsIgnoreCase(po.getLogisticType()) 
	    ){
			// A differing pay method is appended, so stored "A" and callback "B" become "A|B".
			if(!poDb.getPayMethod().equalsIgnoreCase(po.getPayMethod()))
				poDb.setPayMethod(poDb.getPayMethod()+"|"+po.getPayMethod());
			poDb.setNotifyType(po.getNotifyType());
			poDb.setTradeAmount(po.getTradeAmount());
			poDb.setPayStatus(po.getPayStatus());
			poDb.setOrderSn(po.getOrderSn());
			poDb.setEwTime(po.getEwTime());
			poDb.setPaymentTime(new Date());
			poDb.setRemark(po.getRemark());
			poDb.setHandFee(po.getHandFee());
			poDb.setTradeMode(po.getTradeMode());
			return poDb;
		}else{
			String msg = "订单信息与数据库中不一致，"
				+"po:\n"+toLogString(po)
				+"\npoDb:\n"+toLogString(poDb);
			throw new InvalidPaymentException(msg);
		}
	}

	/**
	 * Returns null for a null order; otherwise one line of key fields, each prefixed with "|".
	 */
	private String toLogString(PaymentOrder po){
		if(null == po) return null;
		StringBuffer sb = new StringBuffer();
		sb.append("|poId:"+po.getPoId());
		sb.append("|actualAmount:"+po.getActualAmount());
		sb.append("|orderDate:"+po.getOrderDate());
		sb.append("|orderSn:"+po.getOrderSn());
		sb.append("|payOrderSn:"+po.getPayOrderSn());
		sb.append("|payMethod:"+po.getPayMethod());
		sb.append("|payStatus:"+po.getPayStatus());
		sb.append("|curCode:"+po.getCurCode());
		sb.append("|returnAttach:"+po.getReturnAttach());
		return sb.toString();
	}
	
	 /**
	  * Finishes an order at status 2 by writing its account history and saving status 3. pswd must
	  * be non-null and match the stored returnAttach ignoring case, and exceptions here are not
	  * wrapped.
	  */
	 public PaymentOrder repairPaymentOrder(long poId, String pswd) 
     throws InvalidPaymentException, BalanceNotEnoughException{
	  synchronized (PaymentImpl.class) {
		PaymentOrder poDb = paymentOrderDao.getPaymentOrderById(poId);
		if (null == poDb) {
			String msg = "数据库中没有对应记录";
			throw new InvalidPaymentException(msg);
		}
		/*
		 * 订单状态必须为已收到支付信息但尚未入账，否则不能入账。
		 */
		if (2 != poDb.getStatus()) {
			String msg = "订单状态不正常";
			throw new InvalidPaymentException(msg);
		}
		
		/*
		 * 将传入的验证信息与数据库中订单的returnAttach比较，
		 * 不一致则抛出错误。
		 */
		if(!pswd.equalsIgnoreCase(poDb.getReturnAttach())){
			String msg = "验证信息有误，poId:"+poId;
			throw new InvalidPaymentException(msg);
		}
		
		insertAccountHistory(poDb);
		return poDb;
	  }
	}
}
