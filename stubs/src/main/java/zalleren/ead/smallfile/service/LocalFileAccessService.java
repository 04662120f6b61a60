// Stand-in for the small-file store server (another server of the platform): keeps each uploaded
// file as one file named by its id in a local folder (rootDir).
package zalleren.ead.smallfile.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalFileAccessService implements IFileAccessService {

	private static Log log = LogFactory.getLog(LocalFileAccessService.class);

	private File rootDir;

	public void setRootDir(String rootDir) {
		this.rootDir = new File(rootDir);
	}

	public String uploadFile(String appId, String ownerId, String fileName, byte[] bytes) {
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			Files.createDirectories(rootDir.toPath());
			Files.write(new File(rootDir, id).toPath(), bytes);
		} catch (IOException e) {
			log.error("storing " + appId + "/" + ownerId + "/" + fileName + " failed", e);
			return null;
		}
		log.info("stored " + appId + "/" + ownerId + "/" + fileName + " (" + bytes.length + " bytes) as " + id);
		return id;
	}

	public byte[] getFileContent(String id) {
		File f = file(id);
		if (f == null || !f.isFile()) {
			log.warn("no file with id " + id);
			return null;
		}
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			log.error("reading file " + id + " failed", e);
			return null;
		}
	}

	public void delFile(String id) {
		File f = file(id);
		if (f == null || !f.delete()) {
			log.warn("no file with id " + id + " to delete");
		}
	}

	/**
	 * Ids are the hex names uploadFile makes; anything else (e.g. a path) names no file.
	 */
	private File file(String id) {
		if (id == null || !id.matches("[0-9a-f]{32}")) {
			return null;
		}
		return new File(rootDir, id);
	}
}
