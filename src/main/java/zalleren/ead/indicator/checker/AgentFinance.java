/*
 * Gathers one agent's finance data and derives checks and totals from it. checkCRs and
 * computeCostRatio both sort costReturns by create time in place. checkCRs splits records by
 * repeated sid, and computeCostRatio turns paid-ratio changes into dated deposit and renew
 * periods. computeLateInput sums signed history amounts into balance and tags each counted row's
 * operator IP with _FIN_CHECKED_. The ensure, award and return totals count only rows carrying
 * that tag, so they depend on computeLateInput having run first.
 */
package zalleren.ead.indicator.checker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.CostReturn;

/**
 * agent 的财务数据
 *
 */
public class AgentFinance {
	long agentId;
	List<CostReturn> costReturns = new ArrayList<CostReturn>();
	List<AgentCostRatio> depositRatios = new ArrayList<AgentCostRatio>(); // 充值的现金比例记录
	List<AgentCostRatio> renewRatios = new ArrayList<AgentCostRatio>();	// 投放的现金比例记录
	List<FinanceRecord> financeRecords = new ArrayList<FinanceRecord>();
    /**
     * Tagged in place by computeLateInput; the total getters read the tag back.
     */
    List<AgentAccountHistory> extraAAH = new ArrayList<AgentAccountHistory>(); // 额外的其他记录
    int totalEnsureInput = 0;
    int totalAwardInput = 0;
    int totalLatencyInput = 0;
    int totalReturn = 0;
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public List<CostReturn> getCostReturns() {
		return costReturns;
	}
	public void setCostReturns(List<CostReturn> costReturns) {
		this.costReturns = costReturns;
	}
	
	/**
	 * 检验 sid 是否连续, 如果错误的记录添加到 wrongList 中, 正确的放到 correctList 中 
	 * @param correctList
	 * @param wrongList
	 */
	public void checkCRs(List<CostReturn> correctList, List<CostReturn> wrongList) {
		Collections.sort(costReturns, new Comparator<CostReturn>() {
			@Override
			public int compare(CostReturn o1, CostReturn o2) {
				return o1.getCreateTime().compareTo(o2.getCreateTime());
			}});
		if(costReturns.isEmpty()) {
			return;
		}
		// A lone record is wrong only when its sid is 0.
		if(costReturns.size() == 1) {
			if(costReturns.get(0).getSid() == 0) {
				wrongList.add(costReturns.get(0));
			} else {
				correctList.add(costReturns.get(0));
			}
			return;
		}
		// Each record is compared with its successor: sids 5, 5, 6 in time order put the first 5
		// in wrongList, and the second 5 and the 6 in correctList.
		for(int i = 0; i < costReturns.size() - 1; i++) {
			if(costReturns.get(i).getSid() == costReturns.get(i+1).getSid()) {
				wrongList.add(costReturns.get(i));
			} else {
				correctList.add(costReturns.get(i));
			}
		}
		// The last record has no successor, so it is always counted correct, whatever its sid.
		correctList.add(costReturns.get(costReturns.size()-1));
	}
	
	/**
	 * Signed sum of counted history rows, reset by each computeLateInput call.
	 */
	int balance = 0;
	/**
	 * Maps a history row to its signed effect: types 1, 4, 7, 11 and 12 add the actual balance,
	 * types 3, 5 and 13 subtract it, and any other type counts as 0.
	 */
	public static int getRealBalance(AgentAccountHistory aah) {
		switch(aah.getOperateType()) {
		case 1:
		case 4:
		case 7:
		case 11:
		case 12:
			return aah.getActualBalance();
		case 3: 
		case 5:
        case 13:
        	return -aah.getActualBalance();
		default:
			return 0;
		}
	}
	
	public void computeLateInput(Date date) {
		balance = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Type 12 rows use a cutoff one month later; Calendar clamps the day, so January 31 moves
		// to the end of February.
		cal.add(Calendar.MONTH, 1);
		Date nextMonth = cal.getTime();
		
		for(AgentAccountHistory aah : getExtraAAH()) {
			// Rows with this remark are neither counted nor tagged.
			if(aah.getRemark() != null && aah.getRemark().contains("cpc balance to ead")) {
				continue;
			}
			switch(aah.getOperateType()) {
			case 1:
			case 4:
			case 7:
			case 11:
				if(aah.getAuditTime() < date.getTime()) {
					aah.setOperatorIp("_FIN_CHECKED_");
					balance += getRealBalance(aah);
				}
				break;
			case 3: 
			case 5:
	        case 13:
					if(aah.getAuditTime() < date.getTime()) {
						aah.setOperatorIp("_FIN_CHECKED_");
						balance += getRealBalance(aah);
					}
	        	break;
			case 12:
				if(aah.getAuditTime() < nextMonth.getTime()) {
					aah.setOperatorIp("_FIN_CHECKED_");
					balance += getRealBalance(aah);
				}
				break;
			}
		}
	}
	
	/**
	 * Deposit periods come from sid 1 records and renew periods from all others; for example,
	 * ratios 0.8, 0.8, 0.9 give two periods, the first ending at the 0.9 record's time.
	 */
	public void computeCostRatio() {
		// 将 costReturns 按照创建时间排序
		Collections.sort(costReturns, new Comparator<CostReturn>() {
			@Override
			public int compare(CostReturn o1, CostReturn o2) {
				return o1.getCreateTime().compareTo(o2.getCreateTime());
			}
			
		});
		BigDecimal ratio = new BigDecimal(-1);
		for(CostReturn cost : costReturns) {
			if(cost.getSid() == 1)  {
				// Ratios are compared as floats truncated to millionths, so differences below that
				// are treated as no change.
				int ir = (int)(ratio.floatValue() * 1000000);
				int cr = (int)(cost.getPaidRatio().floatValue() * 1000000);
				if(ir != cr) {
					ratio = cost.getPaidRatio();
					addRatio(depositRatios, ratio, new Date(cost.getCreateTime())); 
				}
			}
		}
		// Reset so the renew pass also opens its first period on its first record.
		ratio = new BigDecimal(-1);
		for(CostReturn cost : costReturns) {
			if(cost.getSid() != 1)
			{
				int ir = (int)(ratio.floatValue() * 1000000);
				int cr = (int)(cost.getPaidRatio().floatValue() * 1000000);
				if(ir != cr) {
					ratio = cost.getPaidRatio();
					addRatio(renewRatios, ratio, new Date(cost.getCreateTime())); 
				}
			}
		}
	}

	/**
	 * 添加一个现金比例
	 * @param ratioList
	 * @param ratio
	 * @param date
	 */
	private void addRatio(List<AgentCostRatio> ratioList, BigDecimal ratio, Date date) {
		// Closes the previous period at the new one's start date, leaving the newest period with
		// no end set here.
		AgentCostRatio cr = new AgentCostRatio();
		cr.setFrom(date);
		cr.setRatio(ratio.floatValue());
		if(ratioList.size() > 0) {
			AgentCostRatio lastCR = ratioList.get(ratioList.size()-1);
			lastCR.setTo(date); 
		}
		ratioList.add(cr);
	}
	public List<AgentCostRatio> getDepositRatios() {
		return depositRatios;
	}
	public void setDepositRatios(List<AgentCostRatio> depositRatios) {
		this.depositRatios = depositRatios;
	}
	public List<AgentCostRatio> getRenewRatios() {
		return renewRatios;
	}
	public void setRenewRatios(List<AgentCostRatio> renewRatios) {
		this.renewRatios = renewRatios;
	}
	public List<FinanceRecord> getFinanceRecords() {
		return financeRecords;
	}
	public void setFinanceRecords(List<FinanceRecord> financeRecords) {
		this.financeRecords = financeRecords;
	}
	public List<AgentAccountHistory> getExtraAAH() {
		return extraAAH;
	}
	public void setExtraAAH(List<AgentAccountHistory> extraAAH) {
		this.extraAAH = extraAAH;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	/**
	 * Recomputed on each call: the sum of every record's ensure input, minus the actual balance of
	 * tagged type 7 and 12 rows.
	 */
	public int getTotalEnsureInput() {
		this.totalEnsureInput = 0;
		for(FinanceRecord record : financeRecords) {
			totalEnsureInput += record.getEnsureInput();
		}
		for(AgentAccountHistory aah : extraAAH) {
			if(aah.getOperatorIp().equals("_FIN_CHECKED_")
					&& (aah.getOperateType() == 7
						|| aah.getOperateType() == 12)) {
				totalEnsureInput -= aah.getActualBalance();
			}
		}
		return totalEnsureInput;
	}
	/**
	 * Sum of tagged type 7 rows; a call before computeLateInput counts only rows that already
	 * carry the tag.
	 */
	public int getTotalAwardInput() {
		this.totalAwardInput = 0;
		for(AgentAccountHistory aah : extraAAH) {
			if(aah.getOperatorIp().equals("_FIN_CHECKED_")
					&& aah.getOperateType() == 7) {
				totalAwardInput += aah.getActualBalance();
			}
		}
		return totalAwardInput;
	}
	/**
	 * Stored only through the setter, unlike the other totals.
	 */
	public int getTotalLatencyInput() {
		return this.totalLatencyInput;
	}
	public void setTotalLatencyInput(int totalLatencyInput) {
		this.totalLatencyInput = totalLatencyInput;
	}
	/**
	 * Sum of tagged type 12 rows, recomputed on each call.
	 */
	public int getTotalReturn() {
		this.totalReturn = 0;
		for(AgentAccountHistory aah : extraAAH) {
			if(aah.getOperatorIp().equals("_FIN_CHECKED_")
					&& aah.getOperateType() == 12) {
				totalReturn += aah.getActualBalance();
			}
		}
		return totalReturn;
	}
	
}
