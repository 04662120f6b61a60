package zalleren.ead.adclick.domain;

import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adclick.dao.AdClickInfoFetchDao;
import zalleren.ead.adclick.dao.ChargeUpProgressDao;
import zalleren.ead.adclick.hibernate.Click;
import zalleren.ead.finance.hibernate.AdClickChargeUpProgress;

public class AdClickFetcherImpl implements AdClickFetcher {
	/**
	 * State 0 means nothing fetched yet. State 1 means a batch is out, awaiting informBatchDone.
	 * State 2 means the batch is done or the fetch was empty. Calling fetchBatch in state 1 only
	 * logs and returns the same batch.
	 */
	private int fetchState = 0;
	
	/**
	 * Key of the progress row this fetcher reads and advances.
	 */
	private static final Integer finSysId = new Integer(1);
	
	private ChargeUpProgressDao chargeUpProgressDao;
	
	private List<Click> currentBatch;
	
	private AdClickChargeUpProgress chargeUpProcess;
	
	private AdClickInfoFetchDao adClickInfoFetchDao;

	private static final Logger logger = Logger.getLogger(AdClickFetcherImpl.class);

	public AdClickFetcherImpl() {
		super();
	}

	/**
	 * @return Returns the currentBatch.
	 */
	public List<Click> getCurrentBatch() {
		return currentBatch;
	}

	/**
	 * @param chargeUpProgressDao The chargeUpProgressDao to set.
	 */
	public void setChargeUpProgressDao(ChargeUpProgressDao chargeUpProgressDao) {
		this.chargeUpProgressDao = chargeUpProgressDao;
	}

	/**
	 * @param adClickInfoFetchDao The adClickInfoFetchDao to set.
	 */
	public void setAdClickInfoFetchDao(AdClickInfoFetchDao adClickInfoFetchDao) {
		this.adClickInfoFetchDao = adClickInfoFetchDao;
	}

	/**
	 * Try to get a batch of AdClickInfo
	 * 
	 * May return empty list if no more date is available
	 */
	public List<Click> fetchBatch(int batchSize) {
		switch(fetchState) {
		case 0:
			// Progress is reloaded from the database each time, so the fetch resumes after the
			// most recently stored click id.
			updateDefaultChargeUpProcess();
			
			currentBatch = adClickInfoFetchDao
					.fetchBatchByProgress(chargeUpProcess, batchSize);
			
			// An empty first fetch goes to state 2, so isCurrentBatchDone is true and a later call
			// retries.
			if(currentBatch.size() > 0)
				fetchState = 1;
			else
				fetchState = 2;
			break;
		case 1:
			logger.error("Bad fetchState: " + fetchState + ", while fetchBatch()");
			break;
			
		case 2:
			updateDefaultChargeUpProcess();
			
			currentBatch = adClickInfoFetchDao
					.fetchBatchByProgress(chargeUpProcess, batchSize);
			
			// On an empty result the state stays 2 and the empty list is returned.
			if(currentBatch.size() > 0)
				fetchState = 1;
			
			break;
		default:
			logger.error("Bad fetchState: " + fetchState + ", while fetchBatch()");
			break;
		}
		
		return currentBatch;
	}
	
	private void updateDefaultChargeUpProcess(){
		chargeUpProcess = chargeUpProgressDao.getChargeUpProgressByFinSysId(finSysId);
		
		//If the chargeUpProcess does not exists, create it (Hard coded)
		if(null == chargeUpProcess) {
			logger.info("Create AdClickChargeUpProgress for the database");
			// Starts from click id 1 when that click exists, else from 0, before the first click.
			// Fetching starts strictly after it, so that click itself is never returned.
			final Click aci = adClickInfoFetchDao.getAdClickInfoById(new Long(1));
			chargeUpProcess = new AdClickChargeUpProgress(0, 
					null != aci ? aci.getId() : new Long(0), 
					finSysId
						.intValue(), 
					(long) 0, 
						"fin"); // Note here the maxLogTime is 0
			// The generated key is cast to Integer here.
			Integer accupId = (Integer) chargeUpProgressDao.insertChargeUpProgress(chargeUpProcess);
			
			chargeUpProcess.setAccupId(accupId);
		}
	}

	/**
	 * Tell the fetcher that the batch done 
	 * (leaving the maxLogTime unchanged. 
	 * 
	 * Use setMaxLogTime() to explicitly change it)
	 * 
	 * @param lastAci
	 */
	public void informBatchDone(final Click lastAci) {
		logger.debug("informBatchDone, oldAciId: " + chargeUpProcess.getClickId());
		if(logger.isDebugEnabled() && null != lastAci) {
			logger.debug("newAciId: " + lastAci.getId());
		}

		switch(fetchState) {
		case 0:
			logger.error("Bad fetchState: " + fetchState 
					+ ", while informBatchDone(), lastAciId: " 
					+ lastAci.getId());
			break;
		case 1:
			// A null lastAci leaves the stored click id unchanged but still ends the batch.
			if (null != lastAci) {
				chargeUpProcess.setClickId(lastAci.getId());
				
				chargeUpProgressDao.updateChargeUpProgress(chargeUpProcess);
			}
			
			fetchState = 2;
			break;
		case 2:
			logger.error("Bad fetchState: " + fetchState 
					+ ", while informBatchDone(), lastAciId: " 
					+ lastAci.getId());
			break;
		default:
			logger.error("Bad fetchState: " + fetchState 
					+ ", while informBatchDone(), lastAciId: " 
					+ lastAci.getId());
		};   
	}
	
	public boolean isCurrentBatchDone() {
		return (2 == fetchState);
	}

	public void recordCurrentChargeUpProgress(Integer finSysId) {
		// Reloads first so that the copied click id and maxLogTime are the stored values.
		this.updateDefaultChargeUpProcess();
		
		AdClickChargeUpProgress accup = 
			chargeUpProgressDao.getChargeUpProgressByFinSysId(finSysId);

		// Creates the row for this finSysId on first use. Otherwise its click id and maxLogTime
		// are overwritten.
		if(null == accup){
			accup = new AdClickChargeUpProgress(
					0, 
					chargeUpProcess.getClickId(), 
					finSysId.intValue(), 
					chargeUpProcess.getMaxLogTime(), 
					"fin2");
			
			chargeUpProgressDao.insertChargeUpProgress(accup);
		} else {
			accup.setClickId(chargeUpProcess.getClickId());
			accup.setMaxLogTime(chargeUpProcess.getMaxLogTime());

			chargeUpProgressDao.updateChargeUpProgress(accup);
		}
	}
	
	public long getMaxLogTime() {
		this.updateDefaultChargeUpProcess();
		
		return chargeUpProcess.getMaxLogTime();
	}

	public void setMaxLogTime(long time) {
		this.updateDefaultChargeUpProcess();
		
		// Persisted immediately, because informBatchDone never changes maxLogTime.
		chargeUpProcess.setMaxLogTime(time);
		chargeUpProgressDao.updateChargeUpProgress(chargeUpProcess);
	}
}
