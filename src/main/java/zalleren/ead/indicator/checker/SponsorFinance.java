/*
 * Works out how much of one sponsor's spending is offset by returns on its finance records. Each
 * record carries a signed input, an available balance, the cost charged to it and a cost ratio.
 * computeBasicFinanceRecord and computeAdvancedFinanceRecord set the ratios and may split the
 * first record in two. compute(date) then walks the sorted records and the daily costs up to that
 * date, charging cost to balances first in, first out. Cursors, costLeft and totals persist
 * between compute calls. finishCompute zeroes ratios that should yield no return.
 */
package zalleren.ead.indicator.checker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.util.DateUtil;

import zalleren.ead.finance.hibernate.SponsorDailyCost;
import zalleren.ead.indicator.util.FileTool;

public class SponsorFinance {

	long sponsorId; // 广告户ID
	float totalCostReturn; // 该理财收益共抵消消费的总额
	int totalCost; // 消费总额
	int totalInput; // 理财本金总额
	int totalEnsureInput; // 保障本金
	int totallatencyInput; // 收益本金

	//===========================================================
	int maxRecord = 0;  // 已处理的理财操作数 （financeRecord即是操作）
	int indexRecord = 0; // 下一个用于抵消消费的理财操作
	/**
	 * Cost not yet charged to any record. It is carried between calls so that the next positive
	 * record in compute absorbs it first.
	 */
	int costLeft = 0;  // 消费剩余金额
	int indexCost = 0; // 下一条待处理的消费数据
	Date currentDate = null; // 当前处理数据节点
	
	private static final String LOG_FILE = "20130301.log";
	//===========================================================

	private List<FinanceRecord> financeRecords = new ArrayList<FinanceRecord>(); // 理财操作表
	private List<SponsorDailyCost> dailyCosts = new ArrayList<SponsorDailyCost>(); // 消费表

	/**
	 * Maps the operate type to a signed amount: types 5, 1 and 11 add the input, types 4, 3, 16
	 * and 41 subtract it, and any other type yields 0.
	 */
	public static int inputOfFinanceRecord(FinanceRecord record) {
		int result = 0;
		switch (record.getSah().getOperateType()) {
		case 5:
		case 1:
		case 11:
			result = record.getInput();
			break;
		case 4:
		case 3:
		case 16:
		case 41:
			result = -record.getInput();
			break;
		}
		return result;
	}
	
	/**
	 * Adds the cost to costLeft, then drains balances from indexRecord up to maxRecord. Example:
	 * cost 300, record A with 200 available at ratio 0.4 and B with 500 at 0.5. A is emptied
	 * (return += 80, indexRecord passes it), then B takes 100 (return += 50, 400 left). If the
	 * balances run out, the rest stays in costLeft.
	 */
	private void computeCostReturn(SponsorDailyCost cost) {

		this.totalCost += cost.getActualCost();

		for (costLeft += cost.getActualCost(); indexRecord < this.maxRecord;) {  // 利用已有的理财 抵消这笔钱
			FinanceRecord cr = financeRecords.get(indexRecord);
			int avail =  cr.getAvailableInput();
			if (avail <= costLeft) {
				costLeft -= avail;

				this.totalCostReturn += cr.getAvailableInput()
						* cr.getCostRation();

				 // 理财就全部抵消了
				cr.setAvailableInput(0);
				cr.setCost(cr.getCost() + avail);
				indexRecord++;
			} else {
				this.totalCostReturn += costLeft * cr.getCostRation();

				cr.setCost(cr.getCost() + costLeft);
				cr.setAvailableInput(avail - costLeft);
				costLeft = 0;

				break;
			}
		}
	}

	/**
	 * The cursors and totals carry over between calls, so each record and cost is used only once.
	 * An earlier date rewinds all cursors, costLeft and the listed totals.
	 */
	public void compute(Date date) {
		
		if (this.currentDate == null){
			this.currentDate = date;
		} else if(this.currentDate.after(date)){
			this.currentDate = date;
			indexRecord = 0;
			indexCost = 0;
			maxRecord = 0;
			costLeft = 0;
			totalCost = 0;
			totalInput = 0;
			totalCostReturn = 0.f;
		}
		
		// maxRecord and indexRecord are indices into this sorted list, so the order must stay the
		// same between calls for the cursors to keep meaning the same records.
		Collections.sort(financeRecords);


		while (maxRecord < financeRecords.size()) {

			FinanceRecord record = financeRecords.get(this.maxRecord);

			// Only records audited strictly before the date are taken. The first later one ends
			// the scan, because the list is sorted.
			if (record.getSah().getAuditTime() >= date.getTime()) {
				break;
			}

			int input = inputOfFinanceRecord(record);
			totalInput += input;
			if (input > 0) {
				// A deposit first covers the carried-over cost. Example: costLeft 300 and input
				// 1000 give cost 300 and available 700, and return grows by 300 × ratio.
				if (input >= costLeft) {
					record.setAvailableInput(input - costLeft);

					record.setCost(costLeft);
					costLeft = 0;
				} else {
					costLeft -= input;

					record.setCost(input);
					record.setAvailableInput(0);
				}
				totalCostReturn += record.getCost() * record.getCostRation();
			} else {
				// A withdrawal, or a zero amount, is taken from the latest earlier records that
				// still hold a balance. Example: input -500 with balances 400 then 300 leaves 200
				// on the older record and 0 on the newer.
				for (int i = maxRecord - 1; i >= 0; i--) {
					FinanceRecord frecord = financeRecords.get(i);
					if (frecord.getAvailableInput() > 0) {
						if ((frecord.getAvailableInput() + input) >= 0) {
							frecord.setAvailableInput(frecord
									.getAvailableInput() + input);
							break;
						} else {
							input += frecord.getAvailableInput();
							frecord.setAvailableInput(0);
						}
					}
				}
			}

			maxRecord++;
		}

		// Stops at the first cost not strictly before the date, so costs must be in ascending date
		// order for every earlier cost to be reached. indexCost keeps each cost from being counted
		// twice.
		while (this.indexCost < dailyCosts.size()) { // 按顺序处理早于该日期的消费
			SponsorDailyCost cost = this.dailyCosts.get(this.indexCost);
			if (cost.getSdcDate().before(date)) {
				this.computeCostReturn(cost);
				indexCost++;
			} else {
				break;
			}
		}
	}

	/**
	 * Sets the first record's ratio to its cost return divided by its input. Any later record with
	 * a ratio of 0 or less copies the previous record's ratio, so [0.4, 0, 0] becomes [0.4, 0.4,
	 * 0.4]. An empty list throws IndexOutOfBoundsException at get(0).
	 */
	public void computeAdvancedFinanceRecord() {

		int size = financeRecords.size();
		Collections.sort(financeRecords);
		FinanceRecord record = financeRecords.get(0);

		// assumes that the first record must be a prorate plan
		record.setCostRation((float) record.getCostReturn() / record.getInput());
			
		// records without a ratio inherit the previous record's ratio
		for(int i = 1; i < size; i++) {
			FinanceRecord rec = financeRecords.get(i);
			if(rec.getCostRation() <= 0)	rec.setCostRation(financeRecords.get(i-1).getCostRation());
		}
	}

	public void computeBasicFinanceRecord() {
		// 操作类型为5的record：计算所花费的“成本”比重（profit的实际收益 / 该增现单流水的实际余额）
		Collections.sort(financeRecords);
		for (FinanceRecord record : financeRecords) {
			// Only type-5 records that have both an aah and a profit get a ratio here: profit
			// balance divided by sah balance, in float division.
			if ((record.getAah() != null) && (record.getProfit() != null)
					&& (record.getSah().getOperateType() == 5)) {
				float ration = ((float) (record.getProfit().getActualBalance()))
						/ (record.getSah().getActualBalance());
				record.setCostRation(ration);
			}
		}
		
		
		FinanceRecord firstRecord = financeRecords.get(0);
		// Records at or after this threshold skip the split. Instead the first record is forced to
		// ratio 0.3 and the change is logged.
		if (firstRecord.getSah().getOperateTime() < 1356969600000L) {
			
			// 第一笔超过20万的资金拆分为前20万和剩余部分两条record
			if(firstRecord.getSah().getActualBalance() > 200000 &&
					!firstRecord.getSah().getRemark().contains("cpc balance to ead")){
				FinanceRecord subFinanceRecord = new FinanceRecord();
				
				subFinanceRecord.setSah(firstRecord.getSah());		
				subFinanceRecord.setAah(firstRecord.getAah());		
				subFinanceRecord.setProfit(firstRecord.getProfit());		
				subFinanceRecord.setCostReturn(0);		
				subFinanceRecord.setCostRation(0);
				subFinanceRecord.setInput(firstRecord.getInput() - 200000);
				firstRecord.setInput(200000);
				// For this aah id, the first 200000 gets 0.4, giving a return of 80000, and the
				// remainder gets a ratio and return of 0.
				if(firstRecord.getAah()!=null &&firstRecord.getAah().getAahId()==13601){
					firstRecord.setCostRation(0.4f);
					subFinanceRecord.setCostRation(0);
					firstRecord.setCostReturn((int) (firstRecord.getInput()*firstRecord.getCostRation()));
					subFinanceRecord.setCostReturn((int) (subFinanceRecord.getInput()*subFinanceRecord.getCostRation()));
				}else{
					// costRatio不能简单地从成本/total income判断，根据第一次的input和costReturn局部处理
					if(firstRecord.getCostReturn()>0){
						// At this point get(0) is still firstRecord, so its return is compared
						// with a flat 0.4 of the unsplit input. Example: 350000 with a return of
						// 140000 gives ratio 0.4 to both parts, with returns of 80000 and 60000.
						if(financeRecords.get(0).getCostReturn()==
								(firstRecord.getInput()+subFinanceRecord.getInput())*0.4){
							firstRecord.setCostRation(0.4f);
							subFinanceRecord.setCostRation(0.4f);
							firstRecord.setCostReturn((int) (firstRecord.getInput()*firstRecord.getCostRation()));
							subFinanceRecord.setCostReturn((int) (subFinanceRecord.getInput()*subFinanceRecord.getCostRation()));
						}
						else if(financeRecords.get(0).getCostReturn()==
							(firstRecord.getInput()+subFinanceRecord.getInput())*0.5){
							firstRecord.setCostRation(0.5f);
							subFinanceRecord.setCostRation(0.5f);
							firstRecord.setCostReturn((int) (firstRecord.getInput()*firstRecord.getCostRation()));
							subFinanceRecord.setCostReturn((int) (subFinanceRecord.getInput()*subFinanceRecord.getCostRation()));
						}else if(financeRecords.size()>1&&financeRecords.get(1).getSah().getOperateType()==5){
							//如果第二次投放是prorate那么就根据第二次的成本比例进行判断
							if(financeRecords.get(1).getCostRation()>0){
								subFinanceRecord.setCostRation(financeRecords.get(1).getCostRation());
								subFinanceRecord.setCostReturn((int) (subFinanceRecord.getInput()*subFinanceRecord.getCostRation()));
								firstRecord.setCostReturn(firstRecord.getCostReturn() - subFinanceRecord.getCostReturn());
								firstRecord.setCostRation((float)firstRecord.getCostReturn()/firstRecord.getInput());
							}else{//否则前20万按0.4返点，剩余部分分摊余下的costReturn
								// Example: return 110000 gives the first record 80000 and the
								// sub-record 30000, at ratio 0.2.
								int costReturn = firstRecord.getCostReturn();
								firstRecord.setCostRation(0.4f);
								firstRecord.setCostReturn((int)(firstRecord.getInput()*firstRecord.getCostRation()));
								subFinanceRecord.setCostReturn(costReturn - firstRecord.getCostReturn());
								subFinanceRecord.setCostRation((float)subFinanceRecord.getCostReturn()/subFinanceRecord.getInput());
							}
						}else{//costReturn超过前20万的0.4返点时，前20万按0.4，剩余部分分摊余下的costReturn
							int costReturn = firstRecord.getCostReturn();
							// If the return is at most 80000, the whole return stays on the first
							// 200000. The sub-record keeps ratio 0 and return 0.
							if(costReturn > firstRecord.getInput() * 0.4){
								firstRecord.setCostRation(0.4f);
								firstRecord.setCostReturn((int)(firstRecord.getInput()*firstRecord.getCostRation()));
								subFinanceRecord.setCostReturn(costReturn - firstRecord.getCostReturn());
								subFinanceRecord.setCostRation((float)subFinanceRecord.getCostReturn()/subFinanceRecord.getInput());
							}
							else
								firstRecord.setCostRation((float)firstRecord.getCostReturn()/firstRecord.getInput());
						}
							
					
					}

				}

				// Puts the first record and then the sub-record at the head of the list in place
				// of the original. The final sort restores the natural order.
				financeRecords.remove(0);
				financeRecords.add(0, subFinanceRecord);
				financeRecords.add(0, firstRecord);
			}
		}else{
			// Keeps the old ratio and return only so that the log line can show the change.
			float ration = firstRecord.getCostRation();
			float costReturn = firstRecord.getCostReturn();
			
			//approximate 0.3
			firstRecord.setCostRation(0.3f);
			firstRecord.setCostReturn((int)(firstRecord.getInput()*firstRecord.getCostRation()));
			logToFile("sponsorId:"+firstRecord.getSponsorId()+", sahId:"+firstRecord.getSah().getSahId()+", OperateType:"+
				firstRecord.getSah().getOperateType()+", ration:"+ration+"->"+firstRecord.getCostRation()+
				", costReturn :"+costReturn+"->"+firstRecord.getCostReturn());
		}
		
		Collections.sort(financeRecords);
	}

	/**
	 * A record without a profit, or with a cost return of 0, gets ratio 0, whatever earlier steps
	 * set.
	 */
	public void finishCompute() {

		for (FinanceRecord record : financeRecords) {

			if (record.getProfit() == null) {
				record.setCostRation(0);
			} else {
				// 没有返点的理财账单比例置0
				if (record.getCostReturn() == 0) {
					record.setCostRation(0);
				}
			}
		}
	}

	public long getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}

	public int getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(int totalCost) {
		this.totalCost = totalCost;
	}

	public int getTotalInput() {
		return totalInput;
	}

	public void setTotalInput(int totalInput) {
		this.totalInput = totalInput;
	}

	public List<FinanceRecord> getFinanceRecords() {
		return financeRecords;
	}

	public void setFinanceRecords(List<FinanceRecord> financeRecords) {
		this.financeRecords = financeRecords;
	}

	public void setDailyCosts(List<SponsorDailyCost> dailyCosts) {
		this.dailyCosts = dailyCosts;
	}

	public List<SponsorDailyCost> getDailyCosts() {
		return dailyCosts;
	}

	public float getTotalCostReturn() {
		return totalCostReturn;
	}

	public void setTotalCostReturn(float totalCostReturn) {
		this.totalCostReturn = totalCostReturn;
	}

	public int getCostLeft() {
		return costLeft;
	}

	public void setCostLeft(int costLeft) {
		this.costLeft = costLeft;
	}

	/**
	 * Prints one CSV row per record. The ratio is printed only when some cost was charged to the
	 * record; otherwise 0 is printed.
	 */
	public static void printSF(SponsorFinance sf) {

		System.out
				.print("sponsor_id, date, optype, seq, input, cost_return, cost_ratio, cost\n");

		for (FinanceRecord record : sf.getFinanceRecords()) {
			System.out.print(record.getSponsorId() + ",");
			Date date = new Date(record.getSah().getOperateTime());
			System.out.print(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss")
					+ ",");
			System.out.print(record.getSah().getOperateType() + ",");
			System.out.print(record.getSah().getDepositSeq() + ",");
			System.out.print(record.getInput() + ",");
			System.out.print(record.getCostReturn() + ",");
			if(record.getCost()>0)
			System.out.print(record.getCostRation() + ",");
			else System.out.print("0,");
			System.out.print(record.getCost() + "\n");
		}
	}

	public int getMaxRecord() {
		return maxRecord;
	}

	public void setMaxRecord(int maxRecord) {
		this.maxRecord = maxRecord;
	}

	public int getIndexRecord() {
		return indexRecord;
	}

	public void setIndexRecord(int indexRecord) {
		this.indexRecord = indexRecord;
	}

	public int getIndexCost() {
		return indexCost;
	}

	public void setIndexCost(int indexCost) {
		this.indexCost = indexCost;
	}
	/**
	 * Recomputed on each call from only the first maxRecord records, the ones compute has already
	 * taken in.
	 */
	public int getTotalEnsureInput(){//保本本金
		totalEnsureInput = 0;
		for(int i = 0;i<maxRecord;i++){
			totalEnsureInput+=financeRecords.get(i).getEnsureInput();
		}
		return totalEnsureInput;
	}
	
	/**
	 * Like getTotalEnsureInput, this sums only the records compute has taken in so far.
	 */
	public int getTotallatencyInput(){//收益本金
		totallatencyInput = 0;
		for(int i = 0;i<maxRecord;i++){
			totallatencyInput+=financeRecords.get(i).getLatencyInput();
		}
		return totallatencyInput;
	}
	
	/**
	 * An IOException is printed and swallowed, so a logging failure does not stop the ratio
	 * computation.
	 */
	public void logToFile(String data){
		Date now = new Date();
	
		try {
			FileTool.writeDataToFile(LOG_FILE, now.toLocaleString() + "\t" + data + "\r\n");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
