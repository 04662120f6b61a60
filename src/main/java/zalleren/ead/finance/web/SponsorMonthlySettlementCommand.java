/*
 * Adapts one sponsor's monthly settlement, and optionally its live balance, for settlement pages.
 * Cent amounts are formatted with MoneyTool.centToFloatFormat, and codes are mapped to labels
 * through two static ordered maps that also feed the page's filter drop-downs. The live balance
 * may be null: getRealTimeActualAmountBalance falls back to "-", while getMessage reads it
 * directly and needs it non-null.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;
import java.util.LinkedHashMap;

import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.web.SponsorCommonCommand;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.hibernate.SponsorMonthlySettlement;
import zalleren.ead.util.MoneyTool;

public class SponsorMonthlySettlementCommand extends SponsorCommonCommand {

    /**
     * Protected so subclasses can read the settlement record directly.
     */
    protected SponsorMonthlySettlement sms;
    private SponsorBalance sponsorBalance;


    public SponsorMonthlySettlementCommand(Sponsor sponsor, SponsorMonthlySettlement sms, SponsorBalance sb) {
        super(sponsor);
        this.sms = sms;
        this.sponsorBalance = sb;
    }

    /**
     * LinkedHashMap keeps insertion order, so option lists built from these maps show -1, 0, 1 in
     * that order, with -1 meaning no filter.
     */
    private static final HashMap<Integer, String> statusPaymentTypeSelect = new LinkedHashMap<Integer, String>();
    private static final HashMap<Integer, String> confirmMonthTypeSelect = new LinkedHashMap<Integer, String>();

    static {
        statusPaymentTypeSelect.put(-1, "全部");
        statusPaymentTypeSelect.put(0, "已结算");
        statusPaymentTypeSelect.put(1, "未结算");

        confirmMonthTypeSelect.put(-1, "不限");
        confirmMonthTypeSelect.put(0, "已确认收入");
        confirmMonthTypeSelect.put(1, "未确认收入");
    }


    public static HashMap<Integer, String> getStatuspaymenttypeselect() {
        return statusPaymentTypeSelect;
    }

    public SponsorMonthlySettlement getSms() {
        return sms;
    }

    public String getPaymentStatus() {
        // Reuses the drop-down map as the label lookup, so a payment status outside -1, 0 and 1
        // gives null.
        return statusPaymentTypeSelect.get(sms.getPaymentStatus());
    }

    public String getTotalComsumption() {
        return MoneyTool.centToFloatFormat(sms.getTotalComsumption());//总消费
    }

    public String getVirtualAmountBalance() {
        return MoneyTool.centToFloatFormat(sms.getVirtualAmountBalance());//虚拟金额结余
    }

    /**
     * The rate is stored as an integer scaled by 10000; for example 8500 becomes 0.85.
     */
    public float getDiscountRate() {
        return ((float) sms.getDiscountRate() / 10000.0f);//折扣率
    }

    public String getTotalIncome() {
        return MoneyTool.centToFloatFormat(sms.getTotalIncome());//总收入
    }

    public String getToBePaid() {
        return MoneyTool.centToFloatFormat(sms.getToBePaid());//应付金额
    }

    public String getTotalConsumptionOfIncome() {
        return MoneyTool.centToFloatFormat(sms.getTotalConsumptionOfIncome());//结算消费
    }

    public String getActualAmountBalance() {
        return MoneyTool.centToFloatFormat(sms.getActualAmountBalance());//实际金额结余
    }

    public String getRealTimeActualAmountBalance() {
        if (null != sponsorBalance)
            return MoneyTool.centToFloatFormat(sponsorBalance.getActualAmountBalance());//实时实际金额结余
        else
            return "-";

    }

    /**
     * A null audit status, 0 or 2 all mean the settlement still needs settling; any other value
     * returns "no".
     */
    public String getNeedToSettle() {
        if (null == sms.getAuditStatus() || sms.getAuditStatus() == 0 || sms.getAuditStatus() == 2)
            return "need";
        else
            return "no";
    }

    /**
     * Compares the live actual balance with the settlement's total income. With total income
     * 10000: a balance of 12000 gives the "enough" tip, 9500 is above 9000 and gives the shortfall
     * tip, and 8000 gives the severe warning. The shortfall amount is taken from the settlement's
     * own stored balance, not the live one. A balance exactly equal to total income falls into the
     * shortfall branch.
     */
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        long actualAmountBalance = sponsorBalance.getActualAmountBalance();
        long totalIncome = new Long(sms.getTotalIncome());
        int needToPay = sms.getTotalIncome() - sms.getActualAmountBalance();
        String tip = "";
        if (actualAmountBalance > totalIncome) {
            tip = "实际金额结余足够结算统计月消费";
        } else if (actualAmountBalance > totalIncome * 0.9) {
            tip = "实际金额结余不够结算，还差" + MoneyTool.centToFloatFormat(needToPay) + " 元";
        } else {
            tip = "实际金额结余严重不足，请谨慎操作！";
        }
        sb.append(tip);
        return sb.toString();
    }

    /**
     * Only an exactly zero total consumption marks the row as not settleable.
     */
    public boolean isSettle() {
        if (sms.getTotalComsumption() == 0)
            return false;
        return true;
    }

    public static HashMap<Integer, String> getConfirmmonthtypeselect() {
        return confirmMonthTypeSelect;
    }
}
