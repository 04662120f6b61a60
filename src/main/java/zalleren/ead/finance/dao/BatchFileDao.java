package zalleren.ead.finance.dao;

import java.util.List;

import zalleren.ead.finance.hibernate.BatchFile;

/**
 * 本类包含对BatchFile文件相应实现
 *
 */
public interface BatchFileDao {
	/**
	 * 提供根据文件名、操作类型、文件到用户类型查询文件
	 * @param filterName - 文件名称
	 * @param operateTypes - 根据操作类型过滤
	 * @param toUserType - 生成文件的对象，为充值、审核用户
	 * @return - 符合要求的所有文件
	 */
	public List<BatchFile> getFilesByStatus(String filterName, List<Integer> operateTypes, 
			List<Integer> toUserType, int position, int pageSize);
	/**
	 * In the implementation, insert and update both save or update and ignore null. getFileById
	 * returns null for an unknown id.
	 */
	public void insertBatchFile(BatchFile bf);
	public BatchFile getFileById(Long id);
	public void updateBatchFile(BatchFile bf);
}
