/*
 * Command-line client that records account movements for agents or sponsors by handing
 * AgentAccountHistory or SponsorAccountHistory records to a remote AHSubmitService proxy. main
 * parses the arguments, fills a new history record with the local host's IP, and calls one of the
 * four insert methods. Each insert method first resolves the proxy lazily through the shared
 * ServiceClientContext, then tags the operator IP, then delegates. setServiceClientContext has to
 * be called before any insert method, because the proxy lookup reads that context.
 */
package zalleren.ead.finance.service.client;

import java.net.InetAddress;
import java.net.UnknownHostException;

import zalleren.ead.finance.BalanceNotEnoughException;
import zalleren.ead.finance.InvalidDepositException;
import zalleren.ead.finance.InvalidRefundException;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.service.AHSubmitService;

public class AHSubmitServiceClient {
    /**
     * Looked up on the first insert call and reused for every later call on this instance.
     */
    private AHSubmitService aHSubmitService;

    private ServiceClientContext serviceClientContext;

    public void setServiceClientContext(ServiceClientContext aServiceClientContext) {
        this.serviceClientContext = aServiceClientContext;
    }

    /**
     * Fetches the bean named theAHSubmitServiceProxy only while the field is still null; a client
     * whose context was never set throws NullPointerException here.
     */
    private void checkService() {
        if (null == this.aHSubmitService) {
            this.aHSubmitService = (AHSubmitService) serviceClientContext.getBean("theAHSubmitServiceProxy");
        }
    }

    public void insertDepositFromAgent(AgentAccountHistory aah) throws BalanceNotEnoughException, InvalidDepositException {
        this.checkService();
        // Appends a marker to the caller's own record, so the same object submitted twice carries
        // the suffix twice; a null IP becomes "null [Axis]" through string concatenation.
        aah.setOperatorIp(aah.getOperatorIp() + " [Axis]");
        this.aHSubmitService.insertAgentDepositFromAgent(aah);
    }

    /**
     * Overload for sponsor records with the same steps, delegating to the sponsor deposit
     * operation instead of the agent one.
     */
    public void insertDepositFromAgent(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidDepositException {
        this.checkService();
        sah.setOperatorIp(sah.getOperatorIp() + " [Axis]");
        this.aHSubmitService.insertSponsorDepositFromAgent(sah);
    }

    public void insertSubmitAH(AgentAccountHistory aah) throws BalanceNotEnoughException, InvalidDepositException {
        this.checkService();
        aah.setOperatorIp(aah.getOperatorIp() + " [Axis]");
        this.aHSubmitService.insertSubmitAgentAH(aah);
    }

    /**
     * Only the sponsor submit path declares InvalidRefundException, which is passed up unchanged
     * from the service.
     */
    public void insertSubmitAH(SponsorAccountHistory sah) throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        this.checkService();
        sah.setOperatorIp(sah.getOperatorIp() + " [Axis]");
        this.aHSubmitService.insertSubmitSponsorAH(sah);
    }

    /**
     * Expects either -submit with the account kind, target user id and amount, or -fromAgent with
     * the kind, source id, target id and amount. Exceptions from the service are not caught and
     * end the program.
     */
    public static void main(String[] args) throws BalanceNotEnoughException, InvalidDepositException, InvalidRefundException {
        String usage =
         "\nUsage:" +
         "\n\tjava AHSubmitServiceClient -submit -agent/-sponsor toUserId moneyAmount" +
         "\n\tjava AHSubmitServiceClient -fromAgent -agent/-sponsor fromUserId toUserId moneyAmount";
        // Only four arguments are checked; for -fromAgent a missing fifth argument makes args[4]
        // throw inside the parse block below, whose catch prints the usage instead.
        if(args.length < 4){
            System.out.println(usage);
        }else{
            ServiceClientContext context = new ServiceClientContext();
            context.setConfigLocation("clientContext.xml");

            AHSubmitServiceClient client = new AHSubmitServiceClient();
            client.setServiceClientContext(context);
            // Fallback used when the local host cannot be resolved; the lookup failure is printed
            // and the run continues with this value as the operator IP.
            String ip = "0.0.0.0";
            try {
                    InetAddress addr = InetAddress.getLocalHost();
                    ip = addr.getHostAddress().toString(); //获得本机IP
            }
            catch(UnknownHostException e){
                e.printStackTrace();
            }
            if( "-submit".equalsIgnoreCase(args[0])){
                int tuId;
                int ab;
                // Any parse failure, such as "abc" for the amount, prints the trace and the usage
                // and returns before the service is contacted.
                try {
                    tuId = Integer.parseInt(args[2]);
                    ab = Integer.parseInt(args[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(usage);
                    return;
                }
                if( "-agent".equalsIgnoreCase(args[1])){
                    AgentAccountHistory aah = new AgentAccountHistory();
                    // Submit records set operate type 1 and only a target user; the -fromAgent
                    // branch below sets a source user as well and does not set the operate type.
                    aah.setOperateType(1);
                    aah.setToUserId(tuId);
                    aah.setActualBalance(ab);
                    aah.setOperatorIp(ip);
                    client.insertSubmitAH(aah);
                }else if( "-sponsor".equalsIgnoreCase(args[1])){
                    SponsorAccountHistory sah = new SponsorAccountHistory();
                    sah.setOperateType(1);
                    sah.setToUserId(tuId);
                    sah.setActualBalance(ab);
                    sah.setOperatorIp(ip);
                    client.insertSubmitAH(sah);
                }else{
                    System.out.println(usage);
                }
            }else if("-fromAgent".equalsIgnoreCase(args[0])){
                int fuId;
                int tuId;
                int ab;
                try {
                    fuId = Integer.parseInt(args[2]);
                    tuId = Integer.parseInt(args[3]);
                    ab = Integer.parseInt(args[4]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(usage);
                    return;
                }
                if( "-agent".equalsIgnoreCase(args[1])){
                    AgentAccountHistory aah = new AgentAccountHistory();
                    aah.setFromUserId(fuId);
                    aah.setToUserId(tuId);
                    aah.setActualBalance(ab);
                    aah.setOperatorIp(ip);
                    client.insertDepositFromAgent(aah);
                }else if( "-sponsor".equalsIgnoreCase(args[1])){
                    SponsorAccountHistory sah = new SponsorAccountHistory();
                    sah.setFromUserId(fuId);
                    sah.setToUserId(tuId);
                    sah.setActualBalance(ab);
                    sah.setOperatorIp(ip);
                    client.insertDepositFromAgent(sah);
                }else{
                    System.out.println(usage);
                }
            }else{
                System.out.println(usage);
            }
        }
    }
}
