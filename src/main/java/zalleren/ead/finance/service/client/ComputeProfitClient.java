/*
 * Command-line tool that asks the agentProfitNew bean from genCostReturnContext.xml to compute one
 * agent's profit for a month and prints the returned number, converting the month to a date with
 * getMonthTime.
 */
package zalleren.ead.finance.service.client;

import java.util.Calendar;
import java.util.Date;

import zalleren.ead.finance.domain.IAgentProfitCompute;

public class ComputeProfitClient {
	
	/**
	 * Gives midnight on the first of the month in the current year, e.g. "11" yields November 1.
	 * Because Calendar is lenient by default, "13" rolls over into January of the next year.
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
    	    "\n\tcompute agent's profit on of a Month." +
    		"\n\tjava ComputeProfitClient - agentId -month -status";
    	 int num;
    	if(args.length < 3){
    		System.out.println(usage);
    	}else{
    		ServiceClientContext context = new ServiceClientContext();
    		context.setConfigLocation("genCostReturnContext.xml");
    		System.out.println("compute");
    		IAgentProfitCompute profit = (IAgentProfitCompute) context.getBean("agentProfitNew");
            // Arguments are the agent id as long, the month, and a status as int; an unparsable
            // value throws out of main uncaught.
            num = profit.computeAgentProfit(Long.parseLong(args[0]), getMonthTime(args[1]), Integer.parseInt(args[2]));
    		System.out.println("Agent: "+ args[0] +", Profit of Month "+ args[1] +" is:" + num);
    	}
    }
}
