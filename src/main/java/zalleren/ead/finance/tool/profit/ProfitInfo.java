/*
 * Holds a profit figure, its consumption and a profit rate as plain mutable values. Nothing here
 * computes or checks them, so callers must keep the three consistent. The constructor sets all
 * three at once, and each setter replaces one.
 */
package zalleren.ead.finance.tool.profit;

public class ProfitInfo {
	
	private double profit;

    private double consume;

    private double profitRate;
    
    public ProfitInfo(double profit, double consume, double profitRate) {
        this.profit = profit;
        this.consume = consume;
        this.profitRate = profitRate;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getConsume() {
        return consume;
    }

    public void setConsume(double consume) {
        this.consume = consume;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
    }

}
