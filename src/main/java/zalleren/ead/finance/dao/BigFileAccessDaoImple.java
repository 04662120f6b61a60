/*
 * Records which file id and sub-file ids belong to an (app id, user id, file name) key in
 * FILE_RECORD, with one row per sub-file id. addFile and deleteFile take a session from getSession
 * and run native SQL in their own transaction. On a runtime failure they roll back and rethrow,
 * and they always release the session in finally. The two lookups run through a HibernateTemplate
 * callback instead. deleteFile looks up the file id before deleting so it can return the id of the
 * rows it removes.
 */
package zalleren.ead.finance.dao;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BigFileAccessDaoImple extends HibernateDaoSupport   implements IBigFileAccessDao
{
	
	/**
	 * Used to log the SQL text of the delete and the file id lookup.
	 */
	Logger log = Logger.getLogger(BigFileAccessDaoImple.class);

	 /**
	  * 保存一个大文件的信息:appid,userId,fileName,fileId,subFileIds;
	  * @param appId
	  * @param userId
	  * @param fileName
	  * @param fileId
	  * @param subFileIds
	  */
	@Override
	public void addFile(String appId, String userId, String fileName,
			String fileId, List<String> subFileIds)
	{
		 Session session = this.getSession();
		 
		 try
		 {
		 // Nothing is written and no transaction opens when fileId is null or the sub-file list is
		 // null or empty; appId, userId and fileName are not checked. For example, three sub ids
		 // give three rows sharing the same first four columns.
		 if( fileId != null && subFileIds != null && subFileIds.size() > 0)
		 {	
			 // All inserts share one transaction, so a failure on the third sub id also rolls back
			 // the first two rows of this call.
			 Transaction tx = session.beginTransaction();
			 try
			 {
			 for (String subFileId : subFileIds)
			 {
			     String insertSql = "insert into FILE_RECORD (APPID,USERID,FILENAME,FILEID,SUBFILEID) values(?,?,?,?,?)";
		
			     session.createSQLQuery(insertSql)
			    		 .setString(0, appId)
			    		 .setString(1, userId)
			    		 .setString(2, fileName)
			    		 .setString(3, fileId)
			    		 .setString(4, subFileId)
			    		 .executeUpdate();
			    	    	 
			 }
			 
			 tx.commit();
			 }
			 catch (RuntimeException e)
			 {
				 tx.rollback();
				 throw e;
			 }
		  }
		 }
		 finally
		 {
			 // Runs on every path, including when the guard skipped all work or a rollback
			 // rethrew.
			 this.releaseSession(session);
		 }
	}

	
	/**
	 * 删除一个大文件的信息;
	 * @param appId
	 * @param userId
	 * @param fileName
	 * @return 被删除的大文件信息。;
	 */
	@Override
	public String  deleteFile(String appId, String userId, String fileName)
    {
		String fileId = null;
		Session session = this.getSession();
		try
		{
		// If any key argument is null, neither the lookup nor the delete runs and null is
		// returned.
		if( appId != null && userId != null && fileName !=null )
		{
			 // The lookup runs before the delete's transaction begins and returns only the first
			 // matching FILEID.
			 fileId= this.getFileIdByAppIdUserIdFileName(appId, userId, fileName);
			 
		     Transaction tx = session.beginTransaction();
		     try
		     {
		     String deleteSql = "delete from FILE_RECORD  "
		    		    	+ " where APPID=? and "
		    		    	+ " USERID=? and FILENAME=?";
		    	   	
		    	    log.info("deleteSql:"+deleteSql);
		    	    
		    	    // Removes every row under the key, which is all the sub-file rows added for
		    	    // it.
		    	    session.createSQLQuery(deleteSql)
		    	    		.setString(0, appId)
		    	    		.setString(1, userId)
		    	    		.setString(2, fileName)
		    	    		.executeUpdate();
		    	    
		     tx.commit();
		     }
		     catch (RuntimeException e)
		     {
		    	 tx.rollback();
		    	 throw e;
		     }
		     
		}
		}
		finally
		{
			this.releaseSession(session);
		}
		// Null when an argument was null or no row matched the key.
		return fileId;
	}
	 
	/**
	 * 根据一个大文件id；获取所有的子文件id列表。
	 * @param _fileId
	 * @return
	 */
	public List<String> getSubFileIdsByFileId(String _fileId)
	{
		// The anonymous callback below can capture only final locals, hence the copy.
		final String fileId = _fileId;
		// The raw query result is cast unchecked to a list of strings; no matching rows gives an
		// empty list.
		return   (List<String>)this.getHibernateTemplate().execute(new HibernateCallback<Object>()
				{
					@Override
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException
					{
						
						List<String> list=session.createSQLQuery("select SUBFILEID from FILE_RECORD fr where fr.FILEID = ?")
						              .setString(0, fileId)
						              .list();
						return list;
					}	
				});
	}

	/**
	 * 根据appId、userId和fileName获取文件fileId
	 * @param _appId
	 * @param _userId
	 * @param _fileName
	 * @return
	 */
	public String  getFileIdByAppIdUserIdFileName(String _appId,String _userId,String _fileName)
	{
		final String appId = _appId;
		
		 final String fileName = _fileName;
		 
		 final String userId = _userId;
		 
		return   (String)this.getHibernateTemplate().execute(new HibernateCallback<Object>()
					{
							@Override
							public Object doInHibernate(Session session)
									throws HibernateException, SQLException
							{
								String sql = "select FILEID from FILE_RECORD fr where fr.APPID= ? and fr.USERID=? and fr.FILENAME = ?";
								List<String> list=session.createSQLQuery(sql)
				              				 .setString(0, appId)
				              				 .setString(1, userId)
				              				 .setString(2, fileName)
				              				 .list();
								
								 log.info("sql:"+sql);
								 
								// The query has no ORDER BY, so with several matches the database
								// decides which FILEID comes first.
								if(list != null && list.size() > 0)
								{
									 return  list.get(0);
								} else 
								{
									 return  null;
								}
							}	
					});
	}
}
