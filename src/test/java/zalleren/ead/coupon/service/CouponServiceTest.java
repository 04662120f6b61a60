/*
 * Checks the coupon service bean against two seeded coupons and three uses of the first. It covers
 * the check for each sponsor, which returns the coupon or throws InvalidCoupon, the listing by
 * code prefix or exact code, and the paged and counted use queries. The seed runs once before both
 * tests, which only read those rows.
 */
package zalleren.ead.coupon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import zalleren.ead.ProgramSupport;
import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.MyCouponUse;
import zalleren.ead.finance.hibernate.CouponInfo;

/** The coupon service that JaxRpcCouponService forwards to (bean "coupon"). Ids 9602xx. */
public class CouponServiceTest {

	@BeforeClass
	public static void data() {
		// RMCP-A has three uses, two by sponsor 960211 and one by 960212. RMCP-B has none in this
		// seed and a NULL expiry.
		ProgramSupport.jdbc().update("INSERT INTO COUPON_INFO (CI_ID, COUPON, TYPE, VIRTUAL_AMOUNT, UN_LIMIT, CREATE_TIME, EXPIRE_TIME)"
				+ " VALUES (960201, 'RMCP-A', 1, 5000, 5, '2001-01-02', '2099-01-01'), (960202, 'RMCP-B', 1, 100, 5, '2001-01-01', NULL)");
		ProgramSupport.jdbc().update("INSERT INTO COUPON_USE (CU_ID, CI_ID, SPONSOR_ID, AGENT_ID, VIRTUAL_AMOUNT, USE_TIME) VALUES"
				+ " (960221, 960201, 960211, 960200, 5000, '2001-02-01'), (960222, 960201, 960212, 960200, 5000, '2001-03-01'),"
				+ " (960223, 960201, 960211, 960200, 5000, '2001-04-01')");
	}

	/**
	 * Passes only when the check throws InvalidCoupon with exactly the message why. A normal
	 * return fails, using why as the failure text.
	 */
	private static void refused(CouponService s, String code, long sponsorId, String why) {
		try {
			s.checkSponsorCouponValid(code, sponsorId);
			fail(why);
		} catch (InvalidCoupon e) {
			assertEquals(why, e.getMessage());
		}
	}

	@Test
	public void couponValidForASponsor() throws Exception {
		CouponService s = (CouponService) ProgramSupport.bean("coupon");
		// Sponsor 960213 has no use of RMCP-A, so the check returns its CouponInfo with id 960201.
		assertEquals(960201L, s.checkSponsorCouponValid("RMCP-A", 960213).getCiId());
		refused(s, "RMCP-A", 960211, "该用户已使用过此促销码，coupon: RMCP-A, sponsorId: 960211");
		refused(s, "RMCP-X", 960213, "促销码不存在，coupon: RMCP-X");
	}

	@Test
	public void couponsAndTheirUses() throws Exception {
		CouponService s = (CouponService) ProgramSupport.bean("coupon");
		// With false, the lower-case prefix still finds both upper-case codes, and they come back
		// with RMCP-A first.
		CouponInfo[] found = s.getCouponList("rmcp-", false, null, null);
		assertEquals("RMCP-A RMCP-B", found[0].getCoupon() + " " + found[1].getCoupon());
		// With true the code must match whole: "RMCP-B" finds one row, while "RMCP-" finds nothing
		// and yields null, not an empty array.
		assertEquals(1, s.getCouponList("RMCP-B", true, null, null).length);
		assertNull(s.getCouponList("RMCP-", true, null, null));

		// Offset 0 and size 2 give the two newest uses: 960223 (April) and 960222 (March). 960221
		// (February) falls off the page.
		MyCouponUse[] uses = s.getCouponUse(null, found[0], null, null, true, 0, 2);
		assertEquals("960223 960211 960222", uses[0].getCuId() + " " + uses[0].getSponsorId() + " " + uses[1].getCuId());
		// Sponsor 960211 made uses 960221 and 960223, giving 2. A null sponsor counts all three.
		assertEquals(2, s.getCouponUseCount(960211L, found[0], null, null, true));
		assertEquals(3, s.getCouponUseCount(null, found[0], null, null, true));
	}
}
