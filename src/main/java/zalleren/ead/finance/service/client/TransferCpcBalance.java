/*
 * Loads sponsor balances from a tab-separated text file into the account history service, one
 * history record per line. main builds the object, calls init to fetch the AccountHistoryFacade
 * bean from a ServiceClientContext configured with depositconfig.xml, and then passes its single
 * argument to loadSponsorBalance as a file name. Each line is parsed into two longs and two ints
 * and handed to insertDeposit, which builds a SponsorAccountHistory and inserts it through the
 * facade. init must run before any load, since insertDeposit uses the bean that init sets.
 */
package zalleren.ead.finance.service.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import zalleren.ead.finance.domain.AccountHistoryFacade;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

public class TransferCpcBalance {
    private static String confFile = "depositconfig.xml";
    private String financeName = "accountHistory";
    private AccountHistoryFacade accountHistory;

    public void init() {
        ServiceClientContext context = new ServiceClientContext();
        context.setConfigLocation(confFile);

        try {
            // A failed lookup is printed and rethrown, so the load does not run without the bean.
            this.accountHistory = (AccountHistoryFacade)context.getBean(financeName);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public void loadSponsorBalance(String file) {
        BufferedReader reader = null;
        try {
            // The argument is appended to a fixed absolute directory, and the file is decoded as
            // UTF-8.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/disk1/devuser/workspace/finance/client/" + file)), "utf8"));
            String name = null;

            // each line: agentId \t sponsorId \t actualBalance \t virtualBalance
            while((name = reader.readLine()) != null) {
                // A line with fewer than four fields or a non-numeric field throws an unchecked
                // exception that none of the catch blocks handle, so the load stops there; rows
                // already inserted remain. For example, "1001\t2002\t500\t0" gives agent 1001,
                // sponsor 2002, actual 500 and virtual 0.
                String[] tnames = name.split("\t");
                insertDeposit(Long.parseLong(tnames[0]), Long.parseLong(tnames[1]), Integer.parseInt(tnames[2]), Integer.parseInt(tnames[3]));
            }
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader on the error paths as well; a second close after
            // the one in the try has no effect on a BufferedReader.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Records a transfer from agentId to sponsorId with both balances. A failed insert is printed
     * and swallowed, so the load continues with the next line.
     */
    public void insertDeposit(long agentId, long sponsorId, int actualBalance, int virtualBalance) {
        System.out.println(actualBalance);
        System.out.println(virtualBalance);
        SponsorAccountHistory aah = new SponsorAccountHistory();

        // Operate type 5 is one of the two types that SponsorImpl counts as a deposit, so these
        // rows appear in its new-deposit queries.
        aah.setOperateType(5);
        aah.setFromUserId(agentId);
        aah.setToUserId(sponsorId);
        aah.setActualBalance(actualBalance);
        aah.setVirtualBalance(virtualBalance);
        aah.setRemark("cpc balance to ead");
        aah.setOperatorIp("192.168.1.1");
        aah.setOperatorId("sys");
        try {
            System.out.println(aah.getActualBalance());
            this.accountHistory.insertSponsorDepositByAgent(aah);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        TransferCpcBalance tub = new TransferCpcBalance();

        tub.init();
        // Any argument count other than exactly one only prints a prompt, after init has already
        // run.
        if (args.length == 1) {
            tub.loadSponsorBalance(args[0]);
        } else {
            System.out.println("Input file name of Balance!");
        }
    }
}
