/*
 * Wraps one AccountDailyReport and turns each of its ten amount fields into a display string
 * through MoneyTool. A view can read the formatted values and still reach the raw report through
 * its getter.
 */
package zalleren.ead.finance.web;

import zalleren.ead.finance.hibernate.AccountDailyReport;
import zalleren.ead.util.MoneyTool;

public class AccountReportCommand {
    private AccountDailyReport accountDailyReport;

    /**
     * The report is stored as given; every HR getter dereferences it, so a null report makes those
     * getters throw NullPointerException.
     */
    public AccountReportCommand(AccountDailyReport accountDailyReport) {
        this.accountDailyReport = accountDailyReport;
    }

    public AccountDailyReport getAccountDailyReport() {
        return accountDailyReport;
    }

    /**
     * Each getter name joins Sp or Ag with Dep, New or Rf and then Act or Vir, mirroring the
     * report getter of the same stem; the Ag prefix has no New pair.
     */
    public String getSpDepActAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpDepActAmount());
    }

    public String getSpDepVirAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpDepVirAmount());
    }

    public String getSpNewActAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpNewActAmount());
    }

    public String getSpNewVirAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpNewVirAmount());
    }

    public String getSpRfActAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpRfActAmount());
    }

    public String getSpRfVirAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getSpRfVirAmount());
    }

    public String getAgDepActAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getAgDepActAmount());
    }

    public String getAgDepVirAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getAgDepVirAmount());
    }

    public String getAgRfActAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getAgRfActAmount());
    }

    public String getAgRfVirAmountHR() {
        return MoneyTool.centToMoneyFormat(accountDailyReport.getAgRfVirAmount());
    }
}
