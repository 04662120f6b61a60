/*
 * Builds a two-sheet Excel download from the model lists "rlist" and "olist" under Spring's
 * AbstractExcelView, which supplies the workbook and writes it out after buildExcelDocument
 * returns. buildExcelDocument first calls initWorkbook to create the cell styles in that workbook.
 * Each sheet is then made with its header row at index 0 and filled through addRowContent, one
 * item per row from index 1. The style fields are shared state between these steps, so they must
 * be created for the current workbook before any sheet method runs.
 */
package zalleren.ead.indicator.web.renewstat;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.servlet.view.document.AbstractExcelView;

import zalleren.ead.indicator.domain.bean.RenewAndOverdueItem;

public class RenewAndOverdueExcelView extends AbstractExcelView{
	/**
	 * Cell styles belong to one workbook, so initWorkbook reassigns these fields for each document
	 * built.
	 */
	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;
	
	enum SHEET_NAME{
		RENEW_SPONSOR,
		OVERDUE_SPONSOR,
	}
	/**
	 * The header and footer styles share one font and fill colour index; contentStyle is left with
	 * the workbook's default settings.
	 */
	private void initWorkbook(HSSFWorkbook workbook){
		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();
		HSSFFont headfont = workbook.createFont();
		headfont.setBoldweight((short) 700);
		headStyle.setFont(headfont);
		headStyle.setFillForegroundColor((short) 42);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 42);
	}
	
	/**
	 * Writes four header labels into row 0; column ends up counting them, so the loop styles
	 * exactly the cells just created.
	 */
	private HSSFSheet createRnewSheet(HSSFWorkbook workbook){
		HSSFSheet sheet = workbook.createSheet("续费客户");
		short column=0;
		HSSFRow header = sheet.createRow(0);
		header.createCell(column++).setCellValue(new HSSFRichTextString("客户名称"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("客户账号"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("续费时间"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("续费金额"));
		for(short i=0;i<column;i++){
			HSSFCell cell=header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}
	private HSSFSheet createOverdueSheet(HSSFWorkbook workbook){
		HSSFSheet sheet = workbook.createSheet("余额不足客户");
		short column=0;
		HSSFRow header = sheet.createRow(0);
		header.createCell(column++).setCellValue(new HSSFRichTextString("客户名称"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("客户账号"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("上次余额不足时间"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("余额"));
		for(short i=0;i<column;i++){
			HSSFCell cell=header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}
	
	/**
	 * Writes the item into four cells of row rowNum in a fixed order: name, user name, time,
	 * amount. Both sheets use this layout, so the overdue sheet's fourth column also takes
	 * getAmountRMB. Returns rowNum unchanged.
	 */
	private int addRowContent(HSSFSheet sheet,int rowNum,RenewAndOverdueItem item){
		short column=0;
		HSSFRow content = sheet.createRow(rowNum);
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorName()));
		// Concatenating "" turns the user name into a string, and a null value becomes the text
		// "null".
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorUserName()+""));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getTime()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAmountRMB()));
		for(short i=0;i<column;i++){
			HSSFCell cell=content.getCell(i);
			cell.setCellStyle(contentStyle);
		}
		return rowNum;
	}
	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		initWorkbook(workbook);
		List<RenewAndOverdueItem> rlist = (List<RenewAndOverdueItem>) model.get("rlist");
		List<RenewAndOverdueItem> olist = (List<RenewAndOverdueItem>) model.get("olist");
		HSSFSheet renewSheet = createRnewSheet(workbook);
		// Row 0 holds the header, so data starts at 1; three items in rlist fill rows 1 to 3.
		int rowCount=1;
		// A missing list leaves the sheet with only its header row.
		if(rlist!=null){
			for(RenewAndOverdueItem item:rlist){
				addRowContent(renewSheet, rowCount++, item);
			}
		}
		
	
		HSSFSheet overdueSheet = createOverdueSheet(workbook);
		// Each sheet numbers its rows on its own, so the counter restarts just below the overdue
		// header.
		rowCount = 1;
		if(olist!=null){
			for(RenewAndOverdueItem item:olist){
				addRowContent(overdueSheet, rowCount++, item);
			}
		}
		
		// Encoding to GB2312 and decoding as ISO-8859-1 maps each byte to one char, so a header
		// written as ISO-8859-1 carries the GB2312 bytes of the file name.
		String fileName = new String("续费客户数据".getBytes("gb2312"), "ISO8859-1");
		response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".xls" + "\"");
		
		return;
		
	}

}
