/*
 * Declares gross profit for chosen sponsors, or for every sponsor billed on a date.
 */
package zalleren.ead.finance.tool.profit;

import java.util.Date;

public interface Profit {

    public double getProfit(long[] sponsorIds, Date date);
    
    public double getProfit(Date date);
    
}
