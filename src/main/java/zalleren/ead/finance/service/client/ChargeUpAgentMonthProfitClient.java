/*
 * Command-line tool that settles or rolls back agent profit for one month through the
 * agentProfitNew bean loaded from genCostReturnContext.xml. main turns the month argument into a
 * date with getMonthTime and picks the operation from the type argument.
 */
package zalleren.ead.finance.service.client;

import java.util.Calendar;
import java.util.Date;

import zalleren.ead.finance.domain.IAgentProfitCompute;

public class ChargeUpAgentMonthProfitClient {
	
	/**
	 * Returns midnight on the first day of the given month in the current year, e.g. "3" gives
	 * March 1, 00:00:00.000; a non-numeric month throws NumberFormatException.
	 */
	public static Date getMonthTime(String month){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.MONTH, Integer.parseInt(month)-1);
		
		return calendar.getTime();
	}
    public static void main(String[] args){
    	String usage=
    		"\nUsage:" +
    		"\n\tjava ChargeUpAgentMonthProfitClient -month -type(1 chargeUp, 2 rollback)";
    	if(args.length < 2){
    		System.out.println(usage);
    	}else{
    		ServiceClientContext context = new ServiceClientContext();
    		context.setConfigLocation("genCostReturnContext.xml");
    		System.out.println("charge up ...");
    		IAgentProfitCompute profit = (IAgentProfitCompute) context.getBean("agentProfitNew");
            // Type "1" settles, "2" rolls back, and anything else prints the usage after the
            // context has already been loaded.
            if (args[1].compareTo("1") == 0)
              profit.updateSettleAgentProfit(getMonthTime(args[0]));
            else if (args[1].compareTo("2") == 0)
              profit.doRollbackAgentsProfit(getMonthTime(args[0]));
            else
              System.out.println(usage);
    	}
    }
}
