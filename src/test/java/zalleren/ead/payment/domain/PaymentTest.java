/*
 * Tests the payment service bean in three ways: storing orders with their checks and the monthly
 * settlement window, confirming an order from a platform notice signed with a test RSA key, and
 * repairing an order left at status 2. The @BeforeClass step inserts one agent and two sponsors
 * and points the shared platformInfo bean at the test ids and public key; @AfterClass puts the
 * bean's own public key back. order builds a request, notice derives the platform's answer from
 * it, sign signs that answer, and state and balance read the outcome from the database. Where a
 * test must change settlement hours or skip the proxy's advice, it takes the PaymentImpl from
 * behind the Spring proxy.
 */
package zalleren.ead.payment.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.finance.hibernate.PaymentOrder;
import zalleren.ead.payment.InvalidPaymentException;
import zalleren.ead.payment.service.PaymentService;
import zalleren.ead.payment.util.PlatformInfo;
import zalleren.ead.payment.util.PlatformInfoTest;
import zalleren.ead.util.MoneyTool;

/**
 * Online payment orders through bean "payment", confirmed by notices this test signs as the
 * platform would. Ids 9601xx.
 */
public class PaymentTest {
	/** Private half of PlatformInfoTest's key pair: only the (test) platform signs. */
	private static final String PLATFORM_PRIVATE_KEY = ""
			+ "MIIEuuCXZHJSIaomtsqD8r0UHUUJOYLAUWSmblQcYoXDOcOGBNIHPA3pkEB6OFhSZQbb6w6/Mj08z0a9ug62Jd1uCsMtOfiRu/9O"
			+ "Mh4zPN7oaDMTSMeO4OEXYmD05cjzY69e0PD0ogC5Qw17MiStQ9lazhXKARx/jNvJyM2Zn+m+5AhYkSW7SEl62GqKabjK5s6xBwzB"
			+ "S7PlsSFwOzFlkJlLzPS6EQiHtRt1DVWIbrfD/vebXBS8OU2WGzE0b5vyn0zJK4spn50o8KHKzY1PZbLfACO+a61wtTwqhho92a8T"
			+ "tCPpftI1k1XZjKuMQN1ajXNnlMquZOCxDLcI7tv+Q7DF3gwTT3oAGHAqHj6wk1Bv48WfDdDO7eh6CHtGxPnPNJh4jclYRpPNEBKX"
			+ "gf9dnf3RWm2XKg7p4FkoIcky35HdYHquS0CSjLNhtGHd0BZhJoyBioBT55KgYgCKKfURzGdQfXkpFBTiEhnH3zzi7r5xYx9id6cc"
			+ "C6Oi3ABkXV1IMsHbIJE99GtvSiCZGrpn0cWulIT32frObLXqRZGCTk4Vfzlu5xw3xcwU6Kkv+d0h52sL9gIJ01h5qdHEBiuABEt9"
			+ "YW/UwEvJ3QLk+V9oZXF253qANh0UuvVBmc0hnAxM2qvt26r96FJqZYp2hHShzL2JBO3zNr1MfazoxBL5pcO1JumPucFt6t2b4twU"
			+ "B1kgpB6fk5pjGaT6AXMtlYjCX/5YvT+YOTM7oICJlJBXrATJ8nhWsjyQuGQtKOHvXKtZwbBzOI751dOhKhgr/KPufFwEpCdtmHCh"
			+ "Jep/7I1MuLPA4pNpHr9vVxdXdwxnQmyz/+JoBzeO01rUPrsEKxrKClaLDA7jEiJoR4Pauz2ztPG5PojsLWJ2Yhw0qriIa4s+pvu3"
			+ "a9gp9o13q0j6qicVAngTpPFGnhnDrax+j3L5TvmkK/jnwhbuL45TP97NF9x61J4IfEba5xxH1R7wWufYAolKm9QXD6k2229k30Hv"
			+ "uWjASOinjiftLXPkEmLK446PabDoAgSwyuj2PQsRiq9XheaL+DpNOGOKiRSJySHRJ41ECdgM2Ym9kziMkQUOVLVddIcPRJ4RtGEK"
			+ "sQrnZP9vFoI8FjNzjg2TmmDwQJHNN76UHa7GPVDu0QI/AkMwwGZRZt6n3/ziLO8vp/aKG3wKGX+t7KaEfEPGISPFqNcrM3U4ibRK"
			+ "vqr/+wZMNo1n9YH1kl22vII8upNGZ8p/zGeN5mqA7SdIQ67mlZl8WOzB7PVFXsbrf4U/7/kKiUPHcrzHwWBdadS2C+ARUwcY7wsX"
			+ "YmtGBLi0k4fAKLIIwrtnUteumWJt//iKhAfTYq1p7fv+qhYPGYhd8tbC0pv8RUH+oCfW/VoMcbQ7GKiUNgJGAfvIZZ3GgkVtghjr"
			+ "SJKmYs6nuc4x7EPSL4sTCqrTbDTRvBmxev5CzwbqFSFJLOPDgVfweDNSri4raVb2Bk94ZUd8b5QC6WLvTvYiSkdivlSrC2bVZT2A"
			+ "6AvkSuqpKUc1A3yhvzyj2lc85ZXQZ07lSdV3cZDCRVHyhamD6Ei7R+AENUgraHenVuukxvsG4HccbaJGbHmMht4k+2miqbS+RmST"
			+ "MUjy2dZ7SQ94T3X7aeAK";

	private static JdbcTemplate db;
	private static PlatformInfo platform;
	/**
	 * Holds the bean's own public key so restore can put it back after all tests of the class.
	 */
	private static String savedKey;

	@BeforeClass
	public static void data() {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME, STATUS) VALUES (960100, 'rmPayAgent', 0)");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME, STATUS) VALUES (960101, 960100, 'rmPay', 'rmpay', 0),"
				+ " (960102, 960100, 'rmPayMonthly', 'rmpaym', 0)");
		// Sponsor 960101 starts at balance 1000 with settlement type 0; 960102 has settlement type
		// 1, the sponsor that the settlement-window checks refuse.
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, SETTLEMENT_TYPE) VALUES (960101, 1000, 0), (960102, 0, 1)");
		platform = (PlatformInfo) ProgramSupport.bean("platformInfo");
		savedKey = platform.getNtesPublicKey();
		platform.setPlatformId("TESTPLATFORM01");
		platform.setSellerId("TESTSELLER01");
		// The bean must verify with the public half of the pair whose private half sign() uses, or
		// no notice built here would pass; since order() copies the seller and platform ids from
		// the bean, every order carries the two test ids set just above.
		platform.setNtesPublicKey(new PlatformInfoTest().getNtesPublicKey());
	}

	@AfterClass
	public static void restore() {
		platform.setNtesPublicKey(savedKey);
	}

	/**
	 * Amounts are in cents, as notice and sign pass them to MoneyTool.centToFloatFormat; every
	 * field set here is one the signed text of a notice also uses.
	 */
	private static PaymentOrder order(long sponsorId, int amount) {
		PaymentOrder po = new PaymentOrder(0, 1, sponsorId, amount, 0);
		po.setOrderDate("2026-02-26 01:31:18");
		po.setCurCode("00");
		po.setPayMethod("epay");
		po.setReturnAttach("Attach" + sponsorId);
		po.setSellerId(platform.getSellerId());
		po.setPlatformId(platform.getPlatformId());
		po.setPayAccountId("payer@mail.example");
		po.setRemark("userIp:127.0.0.1");
		return po;
	}

	/** The platform's notice of a paid order and its SHA1withRSA signature (hex). */
	private static PaymentOrder notice(long poId, PaymentOrder po) {
		// Starting from a fresh order with the same sponsor and amount makes the shared fields
		// (date, attach, seller, platform, payer) equal to those of the stored order; only the
		// fields the platform fills in are added after.
		PaymentOrder n = order(po.getUserId(), po.getActualAmount());
		n.setPoId(poId);
		n.setOrderSn("2026022613JY03207297");
		n.setEwTime("2026-02-26 01:32:00");
		n.setPayStatus("1");
		n.setTradeAmount(MoneyTool.centToFloatFormat(po.getActualAmount()));
		n.setTradeMode("2");
		n.setHandFee("0.26");
		return n;
	}

	private static String sign(PaymentOrder n) throws Exception {
		// The fields are joined in this fixed order with no separator, so changing any one of them
		// after signing, as the handFee change in aSignedNoticeCreditsTheSponsorOnce does, breaks
		// the signature.
		String text = n.getSellerId() + n.getPayAccountId() + n.getPlatformId() + n.getPoId() + n.getOrderSn() + n.getEwTime()
				+ n.getTradeType() + n.getOrderDate() + n.getReturnAttach() + n.getPayStatus() + n.getTradeAmount()
				+ MoneyTool.centToFloatFormat(n.getActualAmount()) + n.getCurCode() + n.getTradeMode() + n.getLogisticType()
				+ n.getHandFee();
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(PLATFORM_PRIVATE_KEY.getBytes("US-ASCII")))));
		// The signature covers the URL-encoded UTF-8 form of the text, not the raw text.
		s.update(URLEncoder.encode(text, "UTF-8").getBytes("UTF-8"));
		return new String(Hex.encodeHex(s.sign()));
	}

	private static String state(long poId) {
		// CONCAT_WS skips NULL values, so an order with no pay status gives just its status, "1",
		// while a paid one gives "3 1".
		return db.queryForObject("SELECT CONCAT_WS(' ', STATUS, PAY_STATUS) FROM PAYMENT_ORDER WHERE PO_ID = ?", String.class, poId);
	}

	private static int balance(long sponsorId) {
		return db.queryForInt("SELECT ACTUAL_BALANCE FROM SPONSOR_BALANCE WHERE SPONSOR_ID = ?", sponsorId);
	}

	/**
	 * fail raises an AssertionError, which this catch does not take, so the test fails when the
	 * order is accepted; a refusal with any other message fails on the assertEquals.
	 */
	private static void refused(PaymentService service, PaymentOrder po, String message) {
		try {
			service.insertPaymentOrder(po);
			fail(message);
		} catch (InvalidPaymentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void ordersAreCheckedAndStored() throws Exception {
		PaymentService service = (PaymentService) ProgramSupport.bean("payment");
		// A valid order is stored at status 1 with the seller id of the platform bean; the
		// returned value is its PO_ID.
		long poId = service.insertPaymentOrder(order(960101, 5200));
		assertEquals("1 5200 TESTSELLER01", db.queryForObject("SELECT CONCAT_WS(' ', STATUS, ACTUAL_AMOUNT, SELLER_ID)"
				+ " FROM PAYMENT_ORDER WHERE PO_ID = ?", String.class, poId));
		refused(service, order(960101, 0), "支付金额不合法，Amount: 0");
		PaymentOrder po = order(960101, 100);
		po.setUserType(3);
		refused(service, po, "用户类型或ID不合法，UserType：3,UserId: 960101");
		po = order(960101, 100);
		po.setPayStatus("2");
		refused(service, po, "支付不合法：status2");
		// a monthly sponsor cannot pay in the settlement window (here moved to cover now)
		PaymentImpl impl = (PaymentImpl) ((Advised) service).getTargetSource().getTarget();
		Calendar lastDay = Calendar.getInstance();
		lastDay.add(Calendar.HOUR_OF_DAY, -2); // the window is looked up for now minus endHour
		lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
		lastDay.set(Calendar.HOUR_OF_DAY, 0);
		// Whole hours from now to lastDay, plus one because integer division drops the fraction.
		// At 12:30 on the 10th of a 31-day month, lastDay is 00:30 on the 31st (minutes are kept),
		// 492 hours ahead, so hoursBack is 493; counted back from midnight of the 31st, that start
		// lies at 11:00 on the 10th, before now.
		int hoursBack = (int) ((lastDay.getTimeInMillis() - System.currentTimeMillis()) / 3600000L) + 1;
		impl.setStartHour(-hoursBack);
		impl.setEndHour(2);
		try {
			refused(service, order(960102, 100), "由于系统正在进行月度结算，请稍后再做支付，谢谢配合！");
			// In the same window a sponsor with settlement type 0 is still accepted.
			service.insertPaymentOrder(order(960101, 100));
			// a window that began at 23:00 on the last day of last month still covers now
			Calendar monthStart = Calendar.getInstance();
			monthStart.set(Calendar.DAY_OF_MONTH, 1);
			monthStart.set(Calendar.HOUR_OF_DAY, 0);
			impl.setStartHour(23);
			// End hour = hours since the start of this month plus 2: at 12:30 on the 10th,
			// monthStart is 00:30 on the 1st, 228 hours back, so endHour is 230 and the window
			// reaches past now.
			impl.setEndHour((int) ((System.currentTimeMillis() - monthStart.getTimeInMillis()) / 3600000L) + 2);
			refused(service, order(960102, 100), "由于系统正在进行月度结算，请稍后再做支付，谢谢配合！");
		} finally {
			// Runs even when an assertion fails, so later orders through the shared bean are not
			// refused by a window left covering now.
			impl.setStartHour(23);
			impl.setEndHour(10);
		}
	}

	@Test
	public void aSignedNoticeCreditsTheSponsorOnce() throws Exception {
		// Calling the target directly bypasses whatever advice the proxy adds.
		PaymentImpl payment = (PaymentImpl) ((Advised) ProgramSupport.bean("payment")).getTargetSource().getTarget();
		PaymentOrder po = order(960101, 5200);
		long poId = payment.insertPaymentOrder(po);
		// Read after the insert, so the check below counts only what confirmation credits.
		int before = balance(960101);
		PaymentOrder n = notice(poId, po);
		String sign = sign(n);
		// A different hand fee no longer matches the signature, so the confirmation is refused and
		// the order stays at status 1 with no pay status.
		n.setHandFee("0.27");
		try {
			payment.confirmPaymentOrder(n, sign);
			fail();
		} catch (InvalidPaymentException e) {
			assertEquals("1", state(poId));
		}
		n.setHandFee("0.26");
		payment.confirmPaymentOrder(n, sign);
		// Status 3 with pay status 1, and the balance rises by the order's 5200 cents.
		assertEquals("3 1", state(poId));
		assertEquals(before + 5200, balance(960101));
		// The credit is logged under the bill number "PaymentOrderId:" plus the order id, with the
		// sponsor's agent as FROM_USER_ID.
		assertEquals("1 3 5200 960100", db.queryForObject("SELECT CONCAT_WS(' ', OPERATE_TYPE, AUDIT_STATUS, ACTUAL_BALANCE, FROM_USER_ID)"
				+ " FROM SPONSOR_ACCOUNT_HISTORY WHERE BILL_NO = ?", String.class, "PaymentOrderId:" + poId));
		// the platform repeats its notice: nothing is credited again
		payment.confirmPaymentOrder(n, sign);
		assertEquals(before + 5200, balance(960101));
	}

	@Test
	public void repairCreditsAnOrderLeftReceived() throws Exception {
		PaymentImpl payment = (PaymentImpl) ((Advised) ProgramSupport.bean("payment")).getTargetSource().getTarget();
		// Order 960111 is left at status 2 and order 960112 at status 1; both carry the attach
		// value that repair checks against.
		db.update("INSERT INTO PAYMENT_ORDER (PO_ID, USER_TYPE, USER_ID, ACTUAL_AMOUNT, STATUS, RETURN_ATTACH, ORDER_SN, REMARK)"
				+ " VALUES (960111, 1, 960101, 300, 2, 'Secret', 'SN1', 'userIp:1.2.3.4'), (960112, 1, 960101, 300, 1, 'Secret', 'SN2', '')");
		int before = balance(960101);
		try {
			payment.repairPaymentOrder(960111, "wrong");
			fail();
		} catch (InvalidPaymentException e) {
			assertEquals("验证信息有误，poId:960111", e.getMessage());
		}
		try {
			// The lower-case code passes the check against 'Secret' here, since the refusal names
			// the status; repair only goes on from status 2.
			payment.repairPaymentOrder(960112, "secret");
			fail();
		} catch (InvalidPaymentException e) {
			assertEquals("订单状态不正常", e.getMessage());
		}
		// Repair moves the order to status 3 and credits its 300 cents once.
		assertEquals(3, payment.repairPaymentOrder(960111, "secret").getStatus());
		assertEquals("3", db.queryForObject("SELECT STATUS FROM PAYMENT_ORDER WHERE PO_ID = 960111", String.class));
		assertEquals(before + 300, balance(960101));
	}
}
