/*
 * Wraps one sponsor and its cost aggregation so a view can show each cost as formatted money,
 * passing the aggregation's cent amounts through MoneyTool.centToMoneyFormat. Both references are
 * set once in the constructor and never replaced, and every HR getter reads the aggregation, so a
 * null aggregation makes those getters throw a NullPointerException.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.util.MoneyTool;

public class SponsorCACommand {

    private SponsorCostAggregation sponsorCostAggregation;
    private Sponsor sponsor;

    public SponsorCACommand(SponsorCostAggregation sponsorCostAggregation, Sponsor sponsor) {
        this.sponsorCostAggregation = sponsorCostAggregation;
        this.sponsor = sponsor;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public SponsorCostAggregation getSponsorCostAggregation() {
        return sponsorCostAggregation;
    }


    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getActualCost());
    }

    public String getCostBeforeDiscountHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getCostBeforeDiscount());
    }

    /**
     * The aggregation has no after-discount value of its own, so this sums actual, virtual, owed
     * actual and owed virtual cost in int cents before formatting; for example 1000 + 200 + 50 + 0
     * gives 1250 cents. Very large totals can overflow int.
     */
    public String getCostAfterDiscountHR() {
        int total = sponsorCostAggregation.getActualCost();
        total += sponsorCostAggregation.getVirtualCost();
        total += sponsorCostAggregation.getOwedActualCost();
        total += sponsorCostAggregation.getOwedVirtualCost();
        return MoneyTool.centToMoneyFormat(total);
    }

    public String getVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getVirtualCost());
    }

    public String getOwedActualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getOwedActualCost());
    }

    public String getOwedVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getOwedVirtualCost());
    }

    public String getOverBudgetCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorCostAggregation.getOverBudgetCost());
    }
}
