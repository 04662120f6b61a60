/*
 * Splits a sponsor's total cost so that the virtual (gift) balance pays first and actual money
 * pays the rest. Only the cost fields of the returned record are set; the caller fills in sponsor,
 * date and the other fields.
 */
package zalleren.ead.adclick.domain;

import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.finance.hibernate.SponsorTodayCost;

public class CostDivideStrategyImpl implements CostDivideStrategy {

	public SponsorDailyCost divideSponsorTodayCost(SponsorTodayCost stc, SponsorBalance sb) {
		SponsorDailyCost sdc = new SponsorDailyCost();

		// 赠送金额（gift）优先使用，不够的部分再用充值金额（money）
		int vb = sb.getVirtualBalance(); // gift
		if (vb > 0) { // 有剩余的赠送金额
			// Example: gift 30 and cost 100 give -70, so actual is 70 and virtual 30; gift 150
			// gives actual 0 and virtual 100.
			vb = vb - stc.getTotalCost();
			if (vb < 0) { // 赠送金额不够扣
				sdc.setActualCost(-vb); // -vb表示剩余的部分，这部分用现金充值来扣钱
				sdc.setVirtualCost(sb.getVirtualBalance()); // 赠送金额全部扣完
			} else { // 赠送金额够扣了
				sdc.setActualCost(0);
				sdc.setVirtualCost(stc.getTotalCost());
			}
		} else { // 无赠送金额，直接用现金
			sdc.setActualCost(stc.getTotalCost()); // 这下实际费用全从现金扣
			sdc.setVirtualCost(0);
		}

		return sdc;
	}

	/**
	 * Rate 10000 or more keeps the full pre-discount cost and 0 or less gives 0; otherwise 101 at
	 * 8500 gives 85.85, rounded up to 86.
	 */
	private SponsorDailyCost calcCostAfterDiscount(SponsorDailyCost sdc, SponsorBalance sb) {
		int dr = sb.getDiscountRate();
		int ac;
		if (dr >= 10000) {
			ac = sdc.getCostBeforeDiscount();
		} else if (dr <= 0) {
			ac = 0;
		} else {
			double acf = sdc.getCostBeforeDiscount() * (double) dr / (double) 10000;
			ac = (int) Math.ceil(acf);
		}

		// discounted cost won't excess total cost, as dr & cbd >= 0
		sdc.setActualCost(ac);

		return sdc;
	}
}
