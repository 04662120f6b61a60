/*
 * Drives the coupon web pages with mock requests, then reads back request attributes and database
 * rows. It covers adding a coupon, blacklisting a sponsor, generating random codes and paging
 * searches that live in the HTTP session. run asserts which JSP a request forwards to. coupon
 * inserts a row directly and returns its generated id. The blacklist test also calls the
 * CouponFacade bean to show that a blacklist row counts as a use of the coupon by that sponsor.
 */
package zalleren.ead.coupon.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BindingResult;

import zalleren.ead.ProgramSupport;
import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.domain.CouponFacade;

/**
 * Sponsors 8301 and 8302 of agent 8300; coupon codes start with ADT.
 */
public class CouponWebTest {
	/**
	 * Set once in data before any test runs; the helpers use it as well.
	 */
	private static JdbcTemplate db;

	@BeforeClass
	public static void data() {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO AGENT (AGENT_ID, NAME) VALUES (8300, '券代理')");
		db.update("INSERT INTO SPONSOR (SPONSOR_ID, AGENT_ID, NAME, USER_NAME) VALUES (8301, 8300, '券客户一', 'c8301'),"
				+ " (8302, 8300, '券客户二', 'c8302')");
	}

	/**
	 * Builds and performs the request, and fails unless it forwards to /WEB-INF/jsp/<view>.jsp. It
	 * returns the request so the caller can read the model attributes left on it.
	 */
	private static MockHttpServletRequest run(String method, String uri, String view, String... params) throws Exception {
		MockHttpServletRequest r = ProgramSupport.request(method, uri, params);
		assertEquals("/WEB-INF/jsp/" + view + ".jsp", ProgramSupport.perform(r).getForwardedUrl());
		return r;
	}

	/**
	 * Inserts a coupon of type 1 with amount 1000 and use limit 5, then looks the id up by code.
	 * The code must therefore be unique, or queryForLong fails on several rows.
	 */
	private static long coupon(String code, String expire, String createTime) {
		db.update("INSERT INTO COUPON_INFO (COUPON, TYPE, VIRTUAL_AMOUNT, UN_LIMIT, EXPIRE_TIME, CREATE_TIME)"
				+ " VALUES (?, 1, 1000, 5, ?, ?)", code, expire, createTime);
		return db.queryForLong("SELECT CI_ID FROM COUPON_INFO WHERE COUPON = ?", code);
	}

	@Test
	public void addCouponStoresCentsAndRefusesBadOrRepeatedInput() throws Exception {
		// The HR fields are the readable inputs. The stored row shows "12.50" as 1250 and "1,000"
		// as 100000, that is, in cents. Expiry 2099-12-30 comes back as 2099-12-31 00:00:00.
		String[] form = { "couponInfo.coupon", "ADT-ADD-1", "couponInfo.type", "1", "virtualAmountHR", "12.50",
				"VAmountLimitHR", "1,000", "couponInfo.unLimit", "3", "expireTimeHR", "2099-12-30" };
		MockHttpServletRequest r = run("POST", "/coupon/addCoupon.do", "Message", form);
		long id = db.queryForLong("SELECT CI_ID FROM COUPON_INFO WHERE COUPON = 'ADT-ADD-1'");
		// The first message carries the id of the new row.
		assertEquals("促销码ID：" + id, ((List<?>) r.getAttribute("msgList")).get(0));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM COUPON_INFO WHERE CI_ID = ? AND VIRTUAL_AMOUNT = 1250"
				+ " AND V_AMOUNT_LIMIT = 100000 AND UN_LIMIT = 3 AND CODE_TYPE = 1 AND CREATE_TIME IS NOT NULL"
				+ " AND EXPIRE_TIME = '2099-12-31 00:00:00'", id));

		// the same code again: the unique code refuses it
		r = run("POST", "/coupon/addCoupon.do", "Error", form);
		// Adding the same code again ends on the error page with this head instead of a second
		// row.
		assertEquals("添加促销码失败！", r.getAttribute("head"));

		// too short, no amount, already expired: the form comes back with the three errors
		r = run("POST", "/coupon/addCoupon.do", "AddCoupon", "couponInfo.coupon", "ab", "virtualAmountHR", "0",
				"couponInfo.unLimit", "1", "expireTimeHR", "2001-01-01");
		// The errors are bound to the "ciCommand" model object, and each one sits on a couponInfo
		// field, not on the HR input that fed it.
		BindingResult errors = (BindingResult) r.getAttribute(BindingResult.MODEL_KEY_PREFIX + "ciCommand");
		assertEquals(3, errors.getErrorCount());
		assertTrue(errors.hasFieldErrors("couponInfo.coupon") && errors.hasFieldErrors("couponInfo.virtualAmount")
				&& errors.hasFieldErrors("couponInfo.expireTime"));
		// A form sent back with errors stores no row.
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM COUPON_INFO WHERE COUPON = 'ab'"));
	}

	@Test
	public void blacklistedOrExpiredCouponIsRefused() throws Exception {
		long id = coupon("ADT-BL-1", "2099-01-01", "2012-01-01");
		// The GET shows the blacklist form with the coupon already loaded into the command.
		MockHttpServletRequest r = run("GET", "/coupon/addBlacklist.do", "AddBlacklist", "couponId", "" + id);
		assertEquals("ADT-BL-1", ((CouponInfoCommand) r.getAttribute("ciCommand")).getCouponInfo().getCoupon());

		// The ids value holds a full-width comma and a space, and still yields one row for 8301.
		// The stored row has amount 0, and its remark joins a fixed prefix, the operator in
		// brackets and the given remark.
		run("POST", "/coupon/addBlacklist.do", "Message", "couponId", "" + id, "ids", "8301， ", "remark", "刷单");
		assertEquals("黑名单，[tester]，刷单", db.queryForObject("SELECT REMARK FROM COUPON_USE WHERE CI_ID = ?"
				+ " AND SPONSOR_ID = 8301 AND VIRTUAL_AMOUNT = 0", String.class, id));

		CouponFacade facade = (CouponFacade) ProgramSupport.bean("couponImpl");
		// Sponsor 8302 is not blacklisted, so the check returns the coupon.
		assertEquals(id, facade.checkSponsorCouponValid("ADT-BL-1", 8302).getCiId());
		// 8301's blacklist row makes the check refuse it as a coupon already used.
		refused(facade, "ADT-BL-1", "该用户已使用过此促销码");

		// blacklisting twice, an unknown sponsor: each answers the error page
		for (String ids : new String[] { "8301", "8399" }) {
			// Blacklisting 8301 a second time, and blacklisting 8399, which has no sponsor row,
			// both end on the error page. The count below shows neither adds a row.
			r = run("POST", "/coupon/addBlacklist.do", "Error", "couponId", "" + id, "ids", ids);
			assertEquals("添加黑名单失败！", r.getAttribute("head"));
		}
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM COUPON_USE WHERE CI_ID = ?", id));

		coupon("ADT-EXP-1", "2001-01-01", "2000-01-01");
		// ADT-EXP-1 expired in 2001, so the check refuses it for sponsor 8301 as expired.
		refused(facade, "ADT-EXP-1", "促销码已过期");
	}

	/**
	 * Always checks sponsor 8301, and compares only the start of the message, since the service
	 * appends details after it.
	 */
	private static void refused(CouponFacade facade, String code, String why) {
		try {
			facade.checkSponsorCouponValid(code, 8301);
			fail(code);
		} catch (InvalidCoupon e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(why));
		}
	}

	@Test
	public void generatedCodesAreUniqueAndCarryThePrefix() throws Exception {
		// 17 prefix characters leave 2 random ones of "AB": only 4 codes exist for 6 asked
		String prefix = "ADTGEN12345678901";
		// isGen 1 asks for generation, and dic gives the characters drawn for the random part.
		// Each code must be the prefix, "_", then two of A or B, so at most 4 distinct codes exist
		// for the 6 asked.
		MockHttpServletRequest r = run("POST", "/coupon/generateCoupon.do", "GenCpnList", "isGen", "1", "dic", "AB",
				"prefix", prefix, "amount", "5", "num", "6", "type", "1", "expireTime", "2099-12-30");
		List<?> list = ((PagedListHolder) r.getAttribute("itemList")).getSource();
		Set<String> codes = new HashSet<String>();
		for (Object o : list) {
			String code = ((CouponInfoCommand) o).getCouponInfo().getCoupon();
			assertTrue(code, code.matches(prefix + "_[AB]{2}"));
			codes.add(code);
		}
		// Between 1 and 4 codes come back, all different, and the message and the row count agree
		// with that number. Amount 5 is stored as 500.
		assertTrue(list.size() >= 1 && list.size() <= 4);
		assertEquals(list.size(), codes.size());
		assertEquals("成功生成促销码 " + list.size() + " 个", ((List<?>) r.getAttribute("msgList")).get(0));
		assertEquals(list.size(), db.queryForInt("SELECT COUNT(*) FROM COUPON_INFO WHERE COUPON LIKE 'ADTGEN%'"
				+ " AND VIRTUAL_AMOUNT = 500 AND TYPE = 1 AND EXPIRE_TIME = '2099-12-31 00:00:00'"));

		// no amount: nothing is generated, the input is echoed
		r = run("POST", "/coupon/generateCoupon.do", "GenCpnList", "isGen", "1", "amount", "0", "num", "3",
				"expireTime", "2099-12-30");
		// Amount 0 is refused: the list is empty, the message starts with the validation text, and
		// the amount is echoed back as "0".
		assertEquals(0, ((PagedListHolder) r.getAttribute("itemList")).getNrOfElements());
		assertTrue(((String) ((List<?>) r.getAttribute("msgList")).get(0)).startsWith("金额、数量或过期时间不合法"));
		assertEquals("0", r.getAttribute("amount"));
	}

	@Test
	public void searchesPageThroughTheSession() throws Exception {
		for (int i = 1; i <= 3; i++) {
			// Creation times of 10:00 on 1 to 3 May 2012 put one coupon on each day of the search
			// range.
			coupon("ADT-V-" + i, "2099-01-01", "2012-05-0" + i + " 10:00:00");
		}
		// The coupon created at 10:00 on 2012-05-03 is found with toTime 2012-05-03, so the end
		// date covers that whole day. Page size 2 shows the newest, ADT-V-3, first.
		MockHttpServletRequest r = run("GET", "/coupon/viewCoupon.do", "ViewCpnList", "fromTime", "2012-05-01",
				"toTime", "2012-05-03", "pageSize", "2");
		PagedListHolder list = (PagedListHolder) r.getAttribute("itemList");
		assertEquals(3, list.getNrOfElements());
		assertEquals("ADT-V-3", ((CouponInfoCommand) list.getPageList().get(0)).getCouponInfo().getCoupon());
		// The "next" request carries no filter. It reuses r's session, so the list held there
		// moves to its second page, ADT-V-1, and toTime is echoed from the session.
		MockHttpServletRequest next = ProgramSupport.request("GET", "/coupon/viewCoupon.do", "page", "next");
		next.setSession(r.getSession());
		ProgramSupport.perform(next);
		assertEquals("ADT-V-1", ((CouponInfoCommand) ((PagedListHolder) next.getAttribute("itemList")).getPageList()
				.get(0)).getCouponInfo().getCoupon());
		assertEquals("2012-05-03", next.getAttribute("toTime"));

		long id = db.queryForLong("SELECT CI_ID FROM COUPON_INFO WHERE COUPON = 'ADT-V-2'");
		// Sponsor 8302 uses ADT-V-2 once.
		db.update("INSERT INTO COUPON_USE (CI_ID, SPONSOR_ID, VIRTUAL_AMOUNT, USE_TIME) VALUES (?, 8302, 1000, NOW())", id);
		r = run("GET", "/coupon/viewCouponUse.do", "ViewCpnUseList", "coupon", "ADT-V-2");
		List<?> uses = ((PagedListHolder) r.getAttribute("itemList")).getSource();
		assertEquals(1, uses.size());
		CouponUseCommand use = (CouponUseCommand) uses.get(0);
		assertEquals("ADT-V-2", use.getCoupon());
		// Each use row carries the sponsor looked up from its id, here 券客户二.
		assertEquals("券客户二", use.getSponsor().getName());

		// a coupon search in the same session leaves the paged use list and its filter as they were
		MockHttpServletRequest search = ProgramSupport.request("GET", "/coupon/viewCoupon.do");
		// A coupon search with no filter in the same session leaves the use list and its coupon
		// filter alone. The next page of uses then has the same source list.
		search.setSession(r.getSession());
		ProgramSupport.perform(search);
		next = ProgramSupport.request("GET", "/coupon/viewCouponUse.do", "page", "next");
		next.setSession(r.getSession());
		ProgramSupport.perform(next);
		assertEquals(uses, ((PagedListHolder) next.getAttribute("itemList")).getSource());
		assertEquals("ADT-V-2", next.getAttribute("coupon"));

		// an unknown code has no use
		r = run("GET", "/coupon/viewCouponUse.do", "ViewCpnUseList", "coupon", "ADT-NONE");
		// An unknown code yields an empty use list, not an error page.
		assertEquals(0, ((PagedListHolder) r.getAttribute("itemList")).getNrOfElements());
	}
}
