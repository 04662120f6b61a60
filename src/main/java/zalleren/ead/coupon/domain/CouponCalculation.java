/*
 * Declares the coupon operations on account history: checking that a sponsor may redeem a code,
 * and working out the virtual amount a sponsor or agent record earns.
 */
package zalleren.ead.coupon.domain;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public interface CouponCalculation {
    public CouponInfo checkSponsorCouponValid(String coupon, long sponsorId) throws InvalidCoupon;
    public int calcSponsorCoupon(SponsorAccountHistory sah);
    public int calcAgentCoupon(AgentAccountHistory aah);
}
