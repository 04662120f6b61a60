/*
 * Presents one sponsor's monthly report to views: cent amounts are formatted by
 * MoneyTool.centToMoneyFormat, dates by DateTool, and the numeric status is turned into a label
 * through the statusTypes map inherited from AbstractMoReportCommand. The report and sponsor are
 * set once in the constructor, and all HR getters read the report.
 */
package zalleren.ead.finance.web;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.hibernate.SponsorMonthlyReport;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.MoneyTool;

public class SponsorMoReportCommand extends AbstractMoReportCommand {
    private SponsorMonthlyReport sponsorMonthlyReport;
    private Sponsor sponsor;

    public SponsorMoReportCommand(SponsorMonthlyReport sponsorMonthlyReport, Sponsor sponsor) {
        this.sponsorMonthlyReport = sponsorMonthlyReport;
        this.sponsor = sponsor;
    }

    public SponsorMonthlyReport getSponsorMonthlyReport() {
        return sponsorMonthlyReport;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    /**
     * Only the month part of the report date is shown, through DateTool.formatMonth.
     */
    public String getSmrDateHR() {
        return DateTool.formatMonth(sponsorMonthlyReport.getSmrDate());
    }
    public String getActualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getActualCost());
    }


    public String getCostBeforeDiscountHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getCostBeforeDiscount());
    }


    public String getVirtualCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getVirtualCost());
    }

    public String getOverBudgetCostHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getOverBudgetCost());
    }

    public String getPapIncrementHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getPapIncrement());
    }

    /**
     * The status code is used as a key into the inherited statusTypes map, so a code with no entry
     * there yields null instead of a label.
     */
    public String getStatusHR() {
        return statusTypes.get(sponsorMonthlyReport.getStatus());
    }

    public String getAgentProfitHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getAgentProfit());
    }

    /**
     * Uses DateTool.format, not the formatMonth call used for the report date.
     */
    public String getApCalcTimeHR() {
        return DateTool.format(sponsorMonthlyReport.getApCalcTime());
    }

    public String getApAccountPayableHR() {
        return MoneyTool.centToMoneyFormat(sponsorMonthlyReport.getApAccountPayable());
    }
}
