// Stand-in for the client interface of the small-file store (another server of the platform):
// keeps byte content under an id it hands out.
package zalleren.ead.smallfile.service;

public interface IFileAccessService {

	/**
	 * @return the new file id, or null when the file could not be stored
	 */
	public String uploadFile(String appId, String ownerId, String fileName, byte[] bytes);

	/**
	 * @return the stored bytes, or null when there is no file with this id
	 */
	public byte[] getFileContent(String id);

	public void delFile(String id);
}
