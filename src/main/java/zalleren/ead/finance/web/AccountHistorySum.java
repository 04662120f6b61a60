/*
 * Accumulates a record count and two running long amounts, actual and virtual, through add calls.
 * The amounts are exposed only as display strings from MoneyTool.
 */
package zalleren.ead.finance.web;

import zalleren.ead.util.MoneyTool;

public class AccountHistorySum {
    private int num = 0;
    private long actualAmount = 0;
    private long virtualAmount = 0;
    
    /**
     * Adds n to the count; a negative n lowers it, and nothing bounds the total.
     */
    public void addToNum(int n){
        num += n;
    }
    public void addToActualAmount(long aa){
        actualAmount += aa;
    }
    
    public void addToVirtualAmount(long va){
        virtualAmount += va;
    }
    
    public int getNum(){
        return num;
    }
    
    public String getActualAmountHR(){
        return MoneyTool.centToMoneyFormat(actualAmount);
    }
    
    public String getVirtualAmountHR(){
        return MoneyTool.centToMoneyFormat(virtualAmount);
    }
}
