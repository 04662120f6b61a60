/*
 * Pairs one sponsor with one daily cost record for display and formats each cent amount through
 * MoneyTool.centToMoneyFormat. The record and sponsor are fixed at construction, and every HR
 * getter reads the record, so a null record makes them throw.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.util.MoneyTool;

public class SponsorDCCommand {

    private SponsorDailyCost sponsorDailyCost;
    private Sponsor sponsor;

    public SponsorDCCommand(SponsorDailyCost sponsorDailyCost, Sponsor sponsor) {
        this.sponsorDailyCost = sponsorDailyCost;
        this.sponsor = sponsor;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public SponsorDailyCost getSponsorDailyCost() {
        return sponsorDailyCost;
    }


    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getActualCost());
    }

    public String getCostBeforeDiscountHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getCostBeforeDiscount());
    }

    /**
     * Builds the after-discount total from four int cent fields rather than reading a stored
     * value; for example actual 3000, virtual 500, owed actual 0 and owed virtual 100 give 3600
     * cents before formatting.
     */
    public String getCostAfterDiscountHR() {
        int total = sponsorDailyCost.getActualCost();
        total += sponsorDailyCost.getVirtualCost();
        total += sponsorDailyCost.getOwedActualCost();
        total += sponsorDailyCost.getOwedVirtualCost();
        return MoneyTool.centToMoneyFormat(total);
    }

    public String getVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getVirtualCost());
    }

    public String getOwedActualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getOwedActualCost());
    }

    public String getOwedVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getOwedVirtualCost());
    }

    public String getOverBudgetCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorDailyCost.getOverBudgetCost());
    }
}
