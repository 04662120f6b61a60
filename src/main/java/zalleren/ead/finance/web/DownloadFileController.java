/*
 * Streams a stored batch file to the browser as a download: the "fileType" and "id" parameters
 * select a BatchFile record, whose text id fetches the bytes from the file access service. The
 * record's file name goes into the Content-Disposition header, and the bytes go to the output
 * stream unbuffered.
 */
package zalleren.ead.finance.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IBatchFileFacade;
import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.smallfile.service.IFileAccessService;
import zalleren.ead.util.web.ParameterTool;

public class DownloadFileController implements Controller {

	private IFileAccessService fileAccessService;
	private IBatchFileFacade batchFileFacade;

	public void setFileAccessService(IFileAccessService fileAccessService) {
		this.fileAccessService = fileAccessService;
	}

	public void setBatchFileFacade(IBatchFileFacade batchFileFacade) {
		this.batchFileFacade = batchFileFacade;
	}

	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The file is the one stored for the requested record; the fileUrl of the link is not read.
		String fileUrl = null;
		String fileType = ParameterTool.getParameterString(request, "fileType", "Unknown");
		Long id = ParameterTool.getParameterLong(request, "id", null);

		String fileName = "Unknown";

		// Only the "batchFile" type with an id present is handled; any other request leaves
		// fileUrl null and ends below with nothing written.
		if (fileType.equals("batchFile") && null != id) {
			BatchFile batchFile = batchFileFacade.getFileById(id);
			if (null != batchFile) {
				fileName = batchFile.getFileName();
				fileUrl = batchFile.getFileTextId();
			}
		}

		// Re-reads the GB2312 bytes of the name as ISO8859-1, so each byte maps to one char and
		// the header carries the raw GB2312 bytes.
		fileName = new String(fileName.getBytes("gb2312"), "ISO8859-1");

		// Also covers an id with no matching record, which leaves fileUrl null.
		if (fileUrl == null) {
			return null;
		}

		// The whole file is loaded into memory before it is written.
		byte[] data = fileAccessService.getFileContent(fileUrl);
		response.setHeader("Content-Disposition", "attachment;filename=\""
				+ fileName + "\"");
		response.getOutputStream().write(data);

		return null;
	}

}
