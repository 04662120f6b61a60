/*
 * Handles upload of an agent cost CSV through a Spring form controller. onSubmit calls uploadFile
 * to save the multipart "file" part under fileUploadPath plus the remote user's name. It then has
 * FileReadWrite.readFile parse the file into AgentCostInputCommand rows, asks
 * sponsorAgentQueryFacade.checkAgent whether agent IDs match agent names, and passes the rows to
 * agentCostInputFacade.insertAgentCost together with the remote user and the "type" request
 * parameter. Every outcome, success or rejection, renders the "InputCost" view with a status
 * message under "fileName". The upload path and both facades come through setters and must be set
 * before the first request.
 */
package zalleren.ead.finance.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.validation.BindException;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

import zalleren.ead.adpublish.domain.SponsorAgentQueryFacade;
import zalleren.ead.finance.domain.AgentCostInputFacade;
import zalleren.ead.util.FileReadWrite;

public class InputCostController extends SimpleFormController{

	private static final Logger logger = Logger.getLogger(InputCostController.class);
		
	private String fileUploadPath;
	private AgentCostInputFacade agentCostInputFacade;
	private SponsorAgentQueryFacade sponsorAgentQueryFacade;
	
	
	
	
	/**
	 * No fields are bound to this command; onSubmit works on the raw multipart request instead.
	 */
	@Override
	protected Object formBackingObject(HttpServletRequest request)
		throws Exception {
		return new Object();
	}

	@Override
	protected ModelAndView onSubmit(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		logger.info("将要处理文件上传");
		Map<String, Object> model = new HashMap();
		
		
		// An empty string is uploadFile's signal for a size rejection; the specific reason goes to
		// the request attribute "errorMessage", while the model carries one generic message.
		String filePath = uploadFile(request, response, command, errors);
		if(filePath.equals("")){
			model.put("fileName", "上传文件尺寸有误");
			return new ModelAndView("InputCost", model);
		}
		logger.info(filePath);
		
		//读取文件
		StringBuffer sb = new StringBuffer();
		// When readFile returns null it leaves its reason in sb; only the exact text "文件内容格式有误"
		// maps to the format message, and any other reason is reported as unfilled fields.
		List<AgentCostInputCommand> aList = FileReadWrite.readFile(filePath,sb);
		if(aList == null){
			if(sb.toString().equals("文件内容格式有误")){
				model.put("fileName", "上传文件内容格式有误");
			}else{
				model.put("fileName", "文件含有未填充的字段");
			}
			
			return new ModelAndView("InputCost", model);
		}
		
		// Nothing is inserted unless checkAgent accepts the parsed list.
		if(!sponsorAgentQueryFacade.checkAgent(aList)){
			model.put("fileName", "经销商ID与经销商名称不匹配");
			return new ModelAndView("InputCost", model);
		}
		
		// Integer.parseInt throws on a missing or non-numeric "type" parameter; by then the file
		// is already saved on disk.
		agentCostInputFacade.insertAgentCost(aList, request.getRemoteUser(), Integer.parseInt(request.getParameter("type")));
		logger.info("插入成本记录");
		
		model.put("fileName", "文件上传成功");
		return new ModelAndView("InputCost", model);
	}	
	
	private String uploadFile(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
	throws IOException{
		logger.info("文件上传处理");
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		CommonsMultipartFile file = (CommonsMultipartFile) multipartRequest
				.getFile("file");
		logger.info("得到文件CommonsMultipartFile");
		// The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size passes, and
		// one byte more is rejected.
		if (file.getSize() > 5 * 1024 * 1024) {
			request.setAttribute("errorMessage", "文件尺寸超过了系统限制");
			return "";
		}

		if (file.getSize() <= 0) {
			request.setAttribute("errorMessage", "文件为空文件");
			return "";
		}

		logger.info("文件大小判断结束");

		// The slash is appended to the field itself, so the normalized path stays in place for
		// later requests.
		if (!fileUploadPath.endsWith("/")) {
			fileUploadPath = fileUploadPath + "/";
		}
		
		// Each remote user gets a subdirectory, created together with any missing parents on first
		// upload.
		String uploadDir = this.fileUploadPath + request.getRemoteUser()+ "/";
		logger.info(uploadDir);
		File dirPath = new File(uploadDir);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		InputStream stream = file.getInputStream();
		logger.info("得到文件输入流");
		// 只取客户端文件名本身，去掉路径部分和扩展名
		String originalName = new File(file.getOriginalFilename()).getName();
		// Only the last extension is removed, e.g. "a.b.xls" becomes "a.b", and the stored name
		// then becomes "a.b_<millis>.csv" whatever the original extension was.
		int dotIndex = originalName.lastIndexOf(".");
		String oldFileName = dotIndex >= 0 ? originalName.substring(0, dotIndex) : originalName;
		String newFileName = oldFileName + "_" + System.currentTimeMillis()	+ ".csv";
		logger.info("new file name is "+newFileName);
		String filePath = uploadDir + newFileName;
		//存到服务器
		try {
			// The nested finally blocks close the output stream first and the input stream second,
			// both even when the copy throws.
			OutputStream bos = new FileOutputStream(filePath);	
			try {
				logger.info("得到文件输出流");
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1 at end of stream.
				while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
					bos.write(buffer, 0, bytesRead);
				}
			} finally {
				bos.close();
			}
		} finally {
			stream.close();
		}
		
		return filePath;
	}

	public String getFileUploadPath() {
		return fileUploadPath;
	}

	public void setFileUploadPath(String fileUploadPath) {
		this.fileUploadPath = fileUploadPath;
	}

	public AgentCostInputFacade getAgentCostInputFacade() {
		return agentCostInputFacade;
	}

	public void setAgentCostInputFacade(AgentCostInputFacade agentCostInputFacade) {
		this.agentCostInputFacade = agentCostInputFacade;
	}

	public SponsorAgentQueryFacade getSponsorAgentQueryFacade() {
		return sponsorAgentQueryFacade;
	}

	public void setSponsorAgentQueryFacade(
			SponsorAgentQueryFacade sponsorAgentQueryFacade) {
		this.sponsorAgentQueryFacade = sponsorAgentQueryFacade;
	}
	
	
	
	
}
