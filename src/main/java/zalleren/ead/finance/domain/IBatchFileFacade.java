package zalleren.ead.finance.domain;

import java.util.List;

import zalleren.ead.finance.hibernate.BatchFile;

/**
 * The interface of batch file business management
 */
public interface IBatchFileFacade {

	/**
	 * get the sponsor/agent's batch files by user name, filtered by
	 * operate_status and type
	 * 
	 * @param userName
	 *            sponsor or agent's username
	 * @param excludeStatusFilter
	 * @param includeTypeFilter
	 * @param firstResult
	 * @param maxResults
	 */
	public List<BatchFile> getFilesByStatus(String userName,
			List<Integer> excludeStatusFilter,
			List<Integer> includeTypeFilter,
			int firstResult, int maxResults);


	/**
	 * Return true if correct all rowItems length and items type before parse to
	 * object.
	 * 
	 * @param content
	 * @param rowLength
	 * @param requiredFlag
	 */
	boolean isCorrectFields(List<String> content, Integer rowLength,
			Integer requiredFlag);

	/**
	 * check if the single row of the file is correct
	 * 
	 * @param row
	 * @param requiredFlag
	 * @param rowLength
	 */
	int isCorrectRow(List<String> row, Integer requiredFlag, Integer rowLength);

	/**
	 * insert the batch file to db.
	 * 
	 * @param bf
	 */
	public void insertBatchFile(BatchFile bf);

	/**
	 * isSponsor decides whether userName is looked up as a sponsor or an agent. The result is a
	 * boxed Long, so check it for null before unboxing.
	 */
	public Long getIdByUserName(String userName, boolean isSponsor);
	
	/**
	 * Takes a boxed Long id, unlike the primitive long ids used elsewhere in this package.
	 */
	public BatchFile getFileById(Long id);

	/**
	 * Writes changes to an existing BatchFile; new files go through insertBatchFile.
	 */
	public void updateBatchFile(BatchFile batchFile);
}
