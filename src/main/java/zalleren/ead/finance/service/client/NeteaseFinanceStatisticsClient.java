/*
 * Command-line tool that calls the neteaseStatistics bean to update consumption, invoice and
 * deposit figures for each month in a range within one year. main validates the months and sets a
 * calendar to midnight on the first day of the start month. It then advances the calendar by one
 * month on each loop pass.
 */
package zalleren.ead.finance.service.client;

import java.util.Calendar;
import java.util.Date;

import zalleren.ead.finance.domain.NeteaseStatisticsFacade;

public class NeteaseFinanceStatisticsClient {
    public static void main(String[] args) {
        String usage = "\nUsage:" + "\n\tjava year startMonth endMonth." + "\n\te.g"
                + "java 2008\t2\t8";
        if (args.length != 3) {
            System.out.println(usage);
        } else {
            int year = Integer.parseInt(args[0]);
            int startMonth = Integer.parseInt(args[1]);
            int endMonth = Integer.parseInt(args[2]);

            // Months are 1-based and endMonth is exclusive, so 13 is the largest allowed end and
            // covers December; equal start and end months pass this check but run no pass.
            if( startMonth >endMonth ||startMonth < 1 || endMonth  > 13 ) {
                System.err.println("Arguments Month Error. ");
                return;
            }
            System.out.println(year);
            System.out.println(startMonth);
            System.out.println(endMonth);
            Calendar c = Calendar.getInstance();

            c.set(Calendar.YEAR, year);
            // Calendar months are zero-based, hence the minus one.
            c.set(Calendar.MONTH, startMonth - 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            ServiceClientContext context = new ServiceClientContext();
            context.setConfigLocation("genCostReturnContext.xml");
            NeteaseStatisticsFacade stat = (NeteaseStatisticsFacade) context.getBean("neteaseStatistics");
            // endMonth is exclusive
            for (int i = 0; i < endMonth - startMonth; i++) {
                // E.g. the arguments 2008 2 8 give six passes, for the first of February through
                // the first of July 2008, in that order.
                Date d = c.getTime();
                System.out.println(d);
                stat.updateConsumption(d);
                stat.updateInvoice(d);
                stat.updateDeposit(d);
                c.add(Calendar.MONTH, 1);
            }
        }
    }
}
