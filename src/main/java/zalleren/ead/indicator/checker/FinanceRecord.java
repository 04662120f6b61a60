/*
 * Holds one sponsor funding entry together with the agent rows tied to it and the amounts derived
 * from them. Setting sah fills input, and setting profit fills costReturn. Ensure and latency
 * inputs are recomputed from cost, availableInput and costRation on every get, overwriting any
 * value set earlier.
 */
package zalleren.ead.indicator.checker;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;

/**
 * 一笔客户赞助着作者的现金所有相关信息
 *
 */
public class FinanceRecord implements Comparable<FinanceRecord>{
    SponsorAccountHistory sah;
    AgentAccountHistory aah;
    AgentAccountHistory profit;
    /**
     * Share of cost returned; drives the actual return and the ensure and latency inputs.
     */
    float costRation;
	int input; 		// 支持者的赞助
	int ensureInput;// 保证输入
	int latencyInput;// 延迟/等待释放的输入
	int cost; 		// 支持对广告的消耗
	int costReturn; // 支持着从广告扣的现金
	int availableInput; //可用投资
	
	/**
	 * The sponsor is the history's receiving user and the agent is its sending user.
	 */
	public long getSponsorId() {
		return sah.getToUserId();
	}
	public long getAgentId() {
		return sah.getFromUserId();
	}
	public SponsorAccountHistory getSah() {
		return sah;
	}
	public void setSah(SponsorAccountHistory sah) {
		this.sah = sah;
		if(sah != null) {
			input = sah.getActualBalance();
		} else {
			input = 0;
		}
	}
	public AgentAccountHistory getAah() {
		return aah;
	}
	public void setAah(AgentAccountHistory aah) {
		this.aah = aah;
	}
	public AgentAccountHistory getProfit() {
		return profit;
	}
	public void setProfit(AgentAccountHistory profit) {
		this.profit = profit;
		if(profit != null) {
			costReturn = profit.getActualBalance();
		} else {
			costReturn = 0;
		}
	}
	public float getCostRation() {
		return costRation;
	}
	public void setCostRation(float costRation) {
		this.costRation = costRation;
	}
	
	/**
	 * Orders by sah operate time, so both records must have a sah set.
	 */
	@Override
	public int compareTo(FinanceRecord o) {
		Long l1 = getSah().getOperateTime();
		Long l2 = o.getSah().getOperateTime();
		return l1.compareTo(l2);
	}
	public int getInput() {
		return input;
	}
	public void setInput(int input) {
		this.input = input;
	}
	public int getCostReturn() {
		return costReturn;
	}
	
	public float getActualReturn() {
		return cost * costRation;
	}

	public void setCostReturn(int costReturn) {
		this.costReturn = costReturn;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public int getAvailableInput() {
		return availableInput;
	}
	public void setAvailableInput(int availableInput) {
		this.availableInput = availableInput;
	}
	public int getEnsureInput() {
		// Rounds up the part of cost not covered by costRation: cost 101 at ratio 0.5 gives 50.5,
		// stored as 51.
		ensureInput = (int)Math.ceil(cost * (1 - costRation));
		return ensureInput;
	}
	public void setEnsureInput(int ensureInput) {
		this.ensureInput = ensureInput;
	}
	public int getLatencyInput() {
		// Same rounding, applied to availableInput.
		latencyInput = (int)Math.ceil(availableInput * (1 - costRation));
		return latencyInput;
	}
	public void setLatencyInput(int latencyInput) {
		this.latencyInput = latencyInput;
	} 
}
