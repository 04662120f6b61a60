/*
 * Command-line client for read-only finance queries: balances, account history and cost totals for
 * agents or sponsors. Each public query method resolves the financeQueryServiceProxy bean on first
 * use through the shared ServiceClientContext. It then calls the agent or sponsor variant chosen
 * by isAgent and wraps the result with Arrays.asList so callers get a List. main builds the
 * context from clientContext.xml, parses the arguments, runs one query and prints values from the
 * first element of the result. setServiceClientContext must be called before any query.
 */
package zalleren.ead.finance.service.client;

import java.util.Arrays;
import java.util.List;

import zalleren.ead.finance.dao.AgentCostAggregation;
import zalleren.ead.finance.dao.SponsorCostAggregation;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.AgentBalance;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.service.QueryAndStatisticService;

public class FinanceQueryServiceClient {
    private QueryAndStatisticService queryAndStatisticService;

    private ServiceClientContext serviceClientContext;

    public void setServiceClientContext(ServiceClientContext aServiceClientContext) {
        this.serviceClientContext = aServiceClientContext;
    }

    /**
     * Looks up the proxy once per instance; without a context set first this throws
     * NullPointerException.
     */
    private void checkService() {
        if (null == this.queryAndStatisticService) {
            this.queryAndStatisticService = (QueryAndStatisticService) serviceClientContext.getBean("financeQueryServiceProxy");
        }
    }

    /**
     * fuId and tuId pick the source and target users, and fromTime/toTime bound the search (main
     * passes 0 up to the current time in milliseconds). firstResult and maxResults page the rows,
     * as main does with 0 and 10.
     */
    public List<?> getAccountHistory(boolean isAgent, Long fuId, Long tuId, Long fromTime, Long toTime,
                                     int firstResult, int maxResults) {
        this.checkService();
        if(isAgent)
            return Arrays.asList(this.queryAndStatisticService.getAgentAccountHistory(fuId, tuId, fromTime, toTime,
                    firstResult, maxResults));
        else
            return Arrays.asList(this.queryAndStatisticService.getSponsorAccountHistory(fuId, tuId, fromTime, toTime,
                firstResult, maxResults));
    }

    /**
     * Passes the ids array through unchanged; main sends a one-element array and reads element 0
     * as the balance for that id.
     */
    public List<?> getBalance(boolean isAgent, Long[] ids) {
        this.checkService();
        if(isAgent)
            return Arrays.asList(this.queryAndStatisticService.getAgentBalance(ids));
        else
            return Arrays.asList(this.queryAndStatisticService.getSponsorBalance(ids));
    }

    /**
     * Agents and sponsors receive the same fixed trailing arguments, so only the id varies between
     * calls.
     */
    public List<?> getCostAggregation(boolean isAgent, long id) {
        this.checkService();
        if(isAgent)
            return Arrays.asList(this.queryAndStatisticService.getAgentCostAggregation(id, null, null, -1, -1));
        else
            return Arrays.asList(this.queryAndStatisticService.getSponsorCostAggregation(id, null, null, -1, -1));
    }

    /**
     * The first argument picks the query and the second picks the account kind; any other kind
     * prints the usage and returns. Fewer than three arguments print the usage without loading the
     * context.
     */
    public static void main(String[] args) {
        String usage=
        "\nUsage:" +
        "\n\tjava FinanceQueryClient -balance -agent/-sponsor userId" +
        "\n\tjava FinanceQueryServiceClient -accountHistory -agent/-sponsor fromUserId toUserId" +
        "\n\tjava FinanceQueryServiceClient -cost -agent/-sponsor userId";
        if(args.length < 3){
            System.out.println(usage);
        }else{
            ServiceClientContext context = new ServiceClientContext();
            context.setConfigLocation("clientContext.xml");

            FinanceQueryServiceClient client = new FinanceQueryServiceClient();
            client.setServiceClientContext(context);
            // Each query branch parses its own arguments and returns early with the usage message
            // if parsing fails.
            if( "-balance".equalsIgnoreCase(args[0])){
                int uId;
                try {
                    // Parsed as int and then boxed into the Long array, so an id above
                    // Integer.MAX_VALUE, e.g. 3000000000, is rejected here with the usage message.
                    uId = Integer.parseInt(args[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(usage);
                    return;
                }
                Long[] ids = new Long[1];
                ids[0] = new Long(uId);
                List lst;
                long id;
                int ab;
                int vb;               
                if( "-agent".equalsIgnoreCase(args[1])){
                    lst = client.getBalance(true, ids);
                    // Assumes the service returns at least one balance; an empty result makes
                    // get(0) throw IndexOutOfBoundsException.
                    AgentBalance abal = (AgentBalance)lst.get(0);
                    id = abal.getAgentId();
                    ab = abal.getActualBalance();
                    vb = abal.getVirtualBalance();
                }else if( "-sponsor".equalsIgnoreCase(args[1])){
                    lst = client.getBalance(false, ids);
                    SponsorBalance sbal = (SponsorBalance)lst.get(0);
                    id = sbal.getSponsorId();
                    ab = sbal.getActualBalance();
                    vb = sbal.getVirtualBalance();
                }else{
                    System.out.println(usage);
                    return;
                }
                System.out.println("\nID: " + id + ", Actual Balance: " + ab + ", Vitual Balance: " + vb);
            }else if("-accountHistory".equalsIgnoreCase(args[0])){
                Long fuId;
                Long tuId;
                try {
                	// With only three arguments, args[3] throws here and the catch prints the
                	// usage, so this query needs both user ids.
                	fuId = new Long(args[2]);
                	tuId = new Long(args[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(usage);
                    return;
                }
                List lst;
                // Zero defaults keep these variables definitely assigned for the compiler, since
                // they are filled only when at least one row comes back.
                int ab=0, vb=0;
                long opTime=0;
                int num;
                if( "-agent".equalsIgnoreCase(args[1])){
                    // Reads at most the first 10 rows with operation times from 0 up to now, then
                    // reports the count and the fields of row 0.
                    lst = client.getAccountHistory(true, fuId, tuId, 0L, System.currentTimeMillis(), 0, 10);
                    num = lst.size();
                    if(num>0){
                        AgentAccountHistory aah = (AgentAccountHistory)lst.get(0);
                        ab = aah.getActualBalance();
                        vb = aah.getVirtualBalance();
                        opTime = aah.getOperateTime();
                    }
                }else if( "-sponsor".equalsIgnoreCase(args[1])){
                    lst = client.getAccountHistory(false, fuId, tuId, 0L, System.currentTimeMillis(), 0, 10);
                    num = lst.size();
                    if(num>0){
                        SponsorAccountHistory sah = (SponsorAccountHistory)lst.get(0);
                        ab = sah.getActualBalance();
                        vb = sah.getVirtualBalance();
                        opTime = sah.getOperateTime();
                    }
                }else{
                    System.out.println(usage);
                    return;
                }

                if(num>0)
                    System.out.println("\nGot " + num + ", the first:\nActual Balance: " + ab + ", Vitual Balance: " + vb + ", Operate Time: " + opTime);
                else
                    System.out.println("\nGot " + num + ", None");
            }else if("-cost".equalsIgnoreCase(args[0])){
                int uId;
                try {
                    uId = Integer.parseInt(args[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(usage);
                    return;
                }
                List lst;
                long id;
                long ac;
                long vc;
                if( "-agent".equalsIgnoreCase(args[1])){
                    // The int id widens to the long parameter; as with balances, an empty result
                    // makes get(0) throw.
                    lst = client.getCostAggregation(true, uId);
                    AgentCostAggregation aca = (AgentCostAggregation)lst.get(0);
                    id = aca.getAgentId();
                    ac = aca.getActualCost();
                    vc = aca.getVirtualCost();
                }else if( "-sponsor".equalsIgnoreCase(args[1])){
                    lst = client.getCostAggregation(false, uId);
                    SponsorCostAggregation sca = (SponsorCostAggregation)lst.get(0);
                    id = sca.getSponsorId();
                    ac = sca.getActualCost();
                    vc = sca.getVirtualCost();
                }else{
                    System.out.println(usage);
                    return;
                }
                System.out.println("\nID: " + id + ", Actual Cost: " + ac + ", Vitual Cost: " + vc);
            }else
                System.out.println(usage);
        }
    }
}
