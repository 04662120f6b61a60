/*
 * Accepts a month and an uploaded .xlsx workbook and imports the revenue data through the facade.
 * It then keeps a copy of the upload on disk and in the fin-revenue-summary store under
 * year_month收入汇总.xlsx, the name the export controller reads. The import runs first, and the file
 * is written and stored only if the import succeeds; the month's summary is then read back for
 * display. The request must already be a Spring multipart request, or the cast throws
 * ClassCastException.
 */
package zalleren.ead.finance.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

import zalleren.ead.finance.domain.IBigFileAccessFacade;
import zalleren.ead.finance.domain.ISponsorAgentRevenueCalculatorFacade;
import zalleren.ead.finance.hibernate.RevenueSummary;
import zalleren.ead.util.web.ParameterTool;

/**
 * 上传文件，读取上传文件路径，并上传结果月收入数据
 */
public class RevenueQueryUploadController implements Controller {
	Logger log = Logger.getLogger(RevenueQueryUploadController.class);
	ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade;
	// 读文件辅助管家
	private IBigFileAccessFacade bigFileAccessFacade;
	
	@Override
	public ModelAndView handleRequest (HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String yearMonth = ParameterTool.getParameterString(request , "yearMonth", null);
		Map< String , Object> model = new HashMap<String , Object>();
		model.put("yearMonth", yearMonth);
		log.info("上传文件月份:" + yearMonth);
		if(yearMonth == null || yearMonth.trim().equals("")){
			model.put("error", "输入日期字段不能为空");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		yearMonth = yearMonth.replace("-", "");
		long month;
		try {
			month = Long.parseLong(yearMonth);
		}catch(Exception e) {
			model.put("error", "日期字段格式错误");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
	    // Spring's getFile returns null when no part named uploadFileInput was sent, and the calls
	    // below then throw.
	    CommonsMultipartFile cFile = (CommonsMultipartFile)multipartRequest.getFile("uploadFileInput");  

	    log.info("上传文件名："+cFile.getName()+" 类型："  
	    		+cFile.getContentType());  
	    long size = cFile.getFileItem().getSize();
	    String orginName = cFile.getOriginalFilename();
	    // Uploads larger than 30 MiB, which is 31457280 bytes, are refused before any content is
	    // read.
	    if(size>30*1024*1024) {
	    	model.put("error", "日期字段格式错误");
	    	return new ModelAndView("ViewRevenueSummary" , model);
	    }
	    // The suffix check is case-sensitive, so a name ending in .XLSX is rejected.
	    if(!orginName.endsWith(".xlsx")){
	    	model.put("error", "上传文件格式不对，必须为xlsx");
			return new ModelAndView("ViewRevenueSummary" , model);
	    }
	    

	    
	    // 导入问题
	    InputStream is = cFile.getInputStream();
	    // The import is recorded under the operator name sys; any exception it throws is reported
	    // as a content format error and ends the request before any copy is made.
	    try {
	    	sponsorAgentRevenueCalculatorFacade.importRevenueSummaryFromExcelPath(
	    			is, "sys", month);
	    }catch (Exception e) {
	    	log.warn(e.getMessage() + "  " + e.getCause());
	    	model.put("error", "导入收入Excel内容格式不对");
			return new ModelAndView("ViewRevenueSummary" , model);
	    } finally {
	    	is.close();
	    }

		
	    cFile.getInputStream().close();
	    // The disk copy goes into the directory of the facade's import component, so it is written
	    // only after a successful import.
	    copyFile(cFile, sponsorAgentRevenueCalculatorFacade.getSponsorAgentRevenueCalculatorImport().getDir() , month);
		
		RevenueSummary revenueSummary = sponsorAgentRevenueCalculatorFacade.getRevenueSummaryByMonth(month);
		if(revenueSummary == null) {
			model.put("error", "输入查询数据不存在");
			return new ModelAndView("ViewRevenueSummary" , model);
		}
		
		model.put("revenueSummary", revenueSummary);
		return new ModelAndView("ViewRevenueSummary" , model);
	}
	
	/**
	 * Writes the upload into dst under the same month-derived name the export controller uses,
	 * then reads that copy back to push it into the fin-revenue-summary store. It returns the id
	 * the store gives back, and the FileInputStream is closed in finally even when uploadFile
	 * throws.
	 */
	private String copyFile(CommonsMultipartFile cFile, String dst, long month) throws Exception  
	{
		String fileName = month/100+"_"+month%100+"收入汇总.xlsx";
		File file = new File(dst, fileName);
		cFile.getFileItem().write(file);  
		
		FileInputStream fis = new FileInputStream(file);
		String fileId;
		try {
			fileId = bigFileAccessFacade
					.uploadFile("fin-revenue-summary", fileName, fis);
		} finally {
			fis.close();
		}
		return fileId;
 
	}
	
	public void setSponsorAgentRevenueCalculatorFacade(
			ISponsorAgentRevenueCalculatorFacade sponsorAgentRevenueCalculatorFacade) {
		this.sponsorAgentRevenueCalculatorFacade = sponsorAgentRevenueCalculatorFacade;
	}
	public void setBigFileAccessFacade(IBigFileAccessFacade bigFileAccessFacade) {
		this.bigFileAccessFacade = bigFileAccessFacade;
	}

}
