/*
 * Stores files as chunks in a small-file service and rebuilds them on download. uploadFile splits
 * an input stream into chunks of at most 2,097,151 bytes and uploads each one. It then records the
 * chunk ids in order under a new file id through the DAO. writeFile looks those ids up and streams
 * the chunks back in that order. Every record uses the fixed user id "0", and both collaborators
 * must be set through the setters first.
 */
package zalleren.ead.finance.domain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

import zalleren.ead.finance.dao.IBigFileAccessDao;
import zalleren.ead.smallfile.service.IFileAccessService;

public class BigFileAccessFacadeImple implements IBigFileAccessFacade
{
  IFileAccessService fileAccessService;
  IBigFileAccessDao bigFileAccessDao;
  Logger log = Logger.getLogger(BigFileAccessFacadeImple.class);
  @Override
  public void writeFile(String fileId, OutputStream os) throws IOException
  {
    // Chunks are written in the order the DAO returns them and flushed one by one; an empty or
    // null id list writes nothing.
    List<String> fileIds = bigFileAccessDao.getSubFileIdsByFileId(fileId);
    if(fileIds!=null&&fileIds.size()>0)
    {
      for (String subfileId : fileIds)
      {
        byte[] bt = fileAccessService.getFileContent(subfileId);
        os.write(bt);
        os.flush();
      }
    }
    

  }

  @Override
  public void writeFile(String appId, String fileName, OutputStream os) throws IOException
  {
      //获取应用文件id
      String fileId =  bigFileAccessDao.getFileIdByAppIdUserIdFileName(appId, "0",fileName);
      // A missing record under user "0" throws a RuntimeException instead of writing an empty
      // stream.
      if(fileId==null)
      {
        throw new RuntimeException("找不到应用："+appId+" 的文件: "+fileName);
      }
      //文件服务应用 获取字节流
      this.writeFile(fileId, os);
  }

  @Override
  public String uploadFile(String appId, String fileName, InputStream is)
  {
    // Each read fills at most this buffer. A 5 MiB stream read in full blocks yields chunks of
    // 2,097,151, 2,097,151 and 1,048,578 bytes; a shorter read just makes a smaller chunk.
    byte[] bt = new byte[1024*1024*2-1];
    List<String> fileIds = new ArrayList<String>();
    try
    {
     
      int len = 1;
      int i = 0;
      while ((len=is.read(bt))>0)
      {
        // Copies only the bytes just read, since the reused buffer still holds leftovers from
        // earlier reads.
        byte[] newBt = Arrays.copyOf(bt, len);
        log.info("准备上传 文件："+fileName +"  分片："+i+"  "+newBt.length);

        // Each chunk key hashes the app id, the time, the file name and the chunk index, so chunks
        // of one upload get distinct keys.
        String fileId = fileAccessService.uploadFile(appId, String.valueOf(0), DigestUtils.md5Hex(appId+"-0-"+System.currentTimeMillis()+"-"+fileName+" "+i), newBt);
        if(fileId==null)
        {
          throw new RuntimeException("小文件存储失败,fileId:"+fileId);
        }
        fileIds.add(fileId);
        i++;
      }
    } catch (Exception e)
    {
      // Any failure, including a null chunk id, deletes the chunks already stored and returns
      // null, leaving the previous file record in place.
      log.warn("分段上传文件出错: "+e.getMessage() +"  "+e.getCause());
      for (String uploadedId : fileIds)
      {
        try
        {
          fileAccessService.delFile(uploadedId);
        } catch (Exception de)
        {
          log.warn("删除分片失败: "+uploadedId+"  "+de.getMessage());
        }
      }
      
      return null; 
    }
   
    
    // Only after every chunk is stored is the old record for this app and name removed. The id
    // that removal returns is deleted from the file service, and the new id is saved with the
    // chunk list.
    String fileId = DigestUtils.md5Hex(appId+"-0-"+System.currentTimeMillis()+" "+fileName);
   String oldFileId =  bigFileAccessDao.deleteFile(appId, String.valueOf(0), fileName);
   log.info("oldFileId :"+oldFileId);
   if(oldFileId!=null)
   {
     fileAccessService.delFile(oldFileId);
   }
    bigFileAccessDao.addFile(appId, String.valueOf(0), fileName,fileId,fileIds);
    return fileId;
  }

  public void setFileAccessService(IFileAccessService fileAccessService)
  {
    this.fileAccessService = fileAccessService;
  }

  public void setBigFileAccessDao(IBigFileAccessDao bigFileAccessDao)
  {
    this.bigFileAccessDao = bigFileAccessDao;
  }


  
  
}
