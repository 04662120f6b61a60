/*
 * Command-line tool that loads genCostReturnContext.xml and runs the handleDepositHisRecord method
 * of the agentSponsorDepositHandler bean once, printing progress before and after; it reads no
 * arguments.
 */
package zalleren.ead.finance.service.client;

import zalleren.ead.finance.domain.IAgentSponsorDepositHandler;

public class DepositRecordClient {
    public static void main(String[] args){
    	String usage=
    		"\nUsage:" +
    		"\n\tjava generate sponsor deposit data";

    	System.out.println("start");
    	if(args.length < 0){
    		System.out.println(usage);
    	}else{
    		ServiceClientContext context = new ServiceClientContext();
    		context.setConfigLocation("genCostReturnContext.xml");
    		System.out.println("load");
    		
    		IAgentSponsorDepositHandler agentSponsorDepositHandler = (IAgentSponsorDepositHandler) context.getBean("agentSponsorDepositHandler");
    		// If the handler throws, "load success" is not printed and the exception ends the
    		// program.
    		agentSponsorDepositHandler.handleDepositHisRecord();
    		System.out.println("load success");
    	}
    }
}
