/*
 * Runs a charge-up pass under a class-wide lock. It calls the accumulator until no batches remain
 * and has the committer check costs at each day boundary. Every commitPeriod passes it also
 * triggers the accumulated-cost check.
 */
package zalleren.ead.adclick.domain;

import org.apache.log4j.Logger;

public class ClickChargeUpImpl 
implements ClickChargeUpFacade {
	private ClickAccumulator clickAccumulator;
	private ClickCommitter clickCommitter;
	
	public void setClickAccumulator(ClickAccumulator clickAccumulator) {
		this.clickAccumulator = clickAccumulator;
	}

	public void setClickCommitter(ClickCommitter clickCommitter) {
		this.clickCommitter = clickCommitter;
	}
	
	/**
	 * counter counts down once per pass from commitPeriod; with 3 the check runs on passes 3, 6
	 * and 9, and with 0 or less it runs every pass.
	 */
	private final int commitPeriod;
	private int counter;
	private boolean commitByCount = true;
	public void setCommitByCount(boolean commitByCount) {
		this.commitByCount = commitByCount;
	}
	
	private static Logger logger = Logger
			.getLogger(ClickChargeUpImpl.class);
	
	/**
	 * @param commitPeriod Number of charge-up runs between accumulated cost checks.
	 */
	public ClickChargeUpImpl(int commitPeriod) {
		super();
		this.commitPeriod = commitPeriod;
		counter = this.commitPeriod;
	}

	private final static Object lock = new Object();

	public void insertDoChargeUpAdClick()
    {
		// Multi-threading is not allowed
    	logger.info("Charge up begin...");
		// The lock object is static, so only one pass runs at a time across all instances in the
		// class loader.
		synchronized (ClickChargeUpImpl.lock) {
			logger.info("Get in synchronized block.");
			int totalNum = 0;

            // mainloop, process ad click into sponsor account and adCampaign account
			do {
				totalNum += clickAccumulator.processABatchAdClick();

				// A boundary is checked right after the batch that reached it, using the new day's
				// date.
				if(clickAccumulator.isDateSwitched()){
					clickCommitter.checkCostWithDateSwitch(clickAccumulator.getCurrentDate());
				}	
			} while (clickAccumulator.hasMore());
			
			logger.info("Accumulation ended, with " + totalNum + " click(s) processed.");
			
			// With commitByCount off, the counter is not decremented and the accumulated-cost
			// check never runs from here.
			if(!commitByCount)
				return;

			counter -- ;
			
			if(counter <= 0) {
				clickCommitter.checkAccumulatedCost();
				
				counter = commitPeriod;
			}
		}
	}
}
