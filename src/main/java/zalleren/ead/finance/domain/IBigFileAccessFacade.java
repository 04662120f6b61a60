package zalleren.ead.finance.domain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Big file upload and download interface (for example: E-signature contract,
 * customer contract, etc.)
 * 
 */
public interface IBigFileAccessFacade {
	/**
	 * Upload file
	 * 
	 * @param userName
	 *            : contract owner
	 * @param fileName
	 *            : the file name of the contract
	 * @param input
	 *            : uploaded file stream
	 */
	public String uploadFile(String userName, String fileName, InputStream input);

	/**
	 * Download contract file by path
	 * 
	 * @param filePath
	 *            : 合同文件存储路径
	 * @param output
	 *            : 下载文件的输出流
	 * @throws IOException
	 */
	public void writeFile(String filePath, OutputStream output)
			throws IOException;

	/**
	 * Download contract file by path and filename
	 * 
	 * @param filePath
	 *            : 合同文件存储路径
	 * @param fileName
	 *            : 下载文件的文件名
	 * @param output
	 *            : 下载文件的输出流
	 * @throws IOException
	 */
	public void writeFile(String filePath, String fileName,
			OutputStream output) throws IOException;

}
