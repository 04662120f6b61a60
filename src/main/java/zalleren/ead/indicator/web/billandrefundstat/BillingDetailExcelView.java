/*
 * Renders a billing detail list as a single-sheet .xls download with seven columns: advertiser
 * name, account, deposit time, deposit amount, audit status, audit time and consumption amount.
 * buildExcelDocument creates the styles, writes the header at row 0, then writes one row per
 * BillingDetailItem from row 1. The items come from the model key "itemlist", and there is no
 * total row. initWorkbook must run first because the row methods apply the style fields it sets.
 */
package zalleren.ead.indicator.web.billandrefundstat;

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

import zalleren.ead.indicator.domain.bean.BillingDetailItem;

public class BillingDetailExcelView extends AbstractExcelView {

	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;
	
	/**
	 * Creates the styles from the workbook being built, since a cell style can only be used in the
	 * workbook that made it.
	 */
	private void  initWorkbook(HSSFWorkbook workbook) {
		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();

		HSSFFont headfont = workbook.createFont();
		headfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headStyle.setFont(headfont);
		headStyle.setFillForegroundColor((short) 42);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 42);

	}
	
	private HSSFSheet  createDetailSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("新开单客户的消费状况报告");
		HSSFRow header = sheet.createRow(0);

		short column=0;
		header.createCell(column++).setCellValue(new HSSFRichTextString("广告商名称"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("广告商账号"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("入资时间"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("入资金额"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("审核状态"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("审核时间"));
		header.createCell(column++).setCellValue(new HSSFRichTextString("消费额"));
		
		
		// column is 7 after the headers, so the loop styles exactly the cells just created.
		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(this.headStyle);
		}

		return sheet;
	}
	private   int   addRowContent(HSSFSheet sheet, int rowNum,BillingDetailItem item){
		short column=0;
		HSSFRow content = sheet.createRow(rowNum);
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorName()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorUserName()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getDepositTime()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getBillingAmountRMB()));
		// Status 0 means passed and 2 means refused. Every other value, including 1, is shown as
		// not audited, so an unexpected code still gets a label.
		int auditStatus = item.getAuditStatus();
		String   auditName = null;
		if(auditStatus==0){
			auditName = "审核通过";
		}else if(auditStatus==2){
			auditName="审核不通过";
		}else{
			auditName="未审核";
		}
		content.createCell(column++).setCellValue(new HSSFRichTextString(auditName));
		String  auditTime = null;
		// audited records (passed or refused) carry an audit time
		if(auditStatus==0||auditStatus==2){
			auditTime = item.getAuditTime();
		}else{
			auditTime = "--";
		}
		content.createCell(column++).setCellValue(new HSSFRichTextString(auditTime));
		// Amounts, like every other value here, are written as text cells.
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getConsumptionAmountRMB()));
		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(this.contentStyle);
		}
		// Returns rowNum unchanged; buildExcelDocument advances the index itself.
		return rowNum;
	}
	
	
	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		logger.debug("i am in..");
		initWorkbook(workbook);
		// The model key is "itemlist", not "list" as in the statistics view. A missing or null
		// entry produces a sheet with only the header row.
		List<BillingDetailItem> itmList = (List)model.get("itemlist");
		HSSFSheet sheet = createDetailSheet(workbook);
		int rowCount=1;
		if(itmList!=null){
			for(BillingDetailItem item:itmList){
				// Items are written in list order, one per row, starting right below the header.
				addRowContent(sheet, rowCount++, item);
			}
		}
		// The title goes through GB2312 bytes reread as ISO-8859-1, so a header written in
		// ISO-8859-1 carries the GB2312 filename bytes unchanged.
		String fileName = new String("新开单客户的消费状况报告".getBytes("gb2312"), "ISO8859-1");  
	    response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".xls" + "\"");
	    logger.debug("i am out") ;
	}

}
