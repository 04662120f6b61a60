package zalleren.ead.finance.dao;

import java.util.List;

/**
 * A large file is identified by appId, userId and fileName together. It maps to one fileId and
 * that file's list of sub-file ids.
 */
public interface IBigFileAccessDao
{
	 /**
	  * 保存一个大文件的信息:appid,userId,fileName,fileId,subFileIds;
	  * @param appId
	  * @param userId
	  * @param fileName
	  * @param fileId
	  * @param subFileIds
	  */
	 public void  addFile(String appId,String userId,String fileName,String fileId,List<String> subFileIds);
	 
	 /**
     * 根据一个大文件id；获取所有的子文件id列表。
     * @param fileId
     * @return
     */
	 public List<String> getSubFileIdsByFileId(String fileId);
	 
	 /**
	  * 根据appId userId 和fileName获取文件fileId
	  * @param _appId
	  * @param _userId
	  * @param _fileName
	  * @return
	  */
	 public String  getFileIdByAppIdUserIdFileName(String _appId,String _userId,String _fileName);
	 
	 /**
	  * 删除一个大文件的信息;same=appId+userId+fileName
	  * @param appId
	  * @param userId
	  * @param fileName
	  * @return 被删除的大文件fileId。;
	  */
	 public String  deleteFile(String appId, String userId, String fileName);
	 
}
