/*
 * Renders the model's "itemlist" refund items as a one-sheet XLS download through Spring's
 * AbstractExcelView, which supplies the workbook and writes it to the response. buildExcelDocument
 * builds the cell styles into fields, then writes a bold shaded header at row 0 and one row per
 * item from row 1, and finally sets the attachment file name. Header and content rows have the
 * same thirteen columns in the same order, so a column added to one method must be added to the
 * other.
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

import zalleren.ead.indicator.domain.bean.RefundDetailItem;

public class RefundDetailExcelView extends AbstractExcelView {
	/**
	 * Created per workbook by initWorkbook and read by createDetailSheet and addRowContent, so
	 * initWorkbook must run first or cells get a null style.
	 */
	private HSSFCellStyle contentStyle;

	private HSSFCellStyle headStyle;

	private HSSFCellStyle footStyle;

	private void initWorkbook(HSSFWorkbook workbook) {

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

	private HSSFSheet createDetailSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("退款客户状况报告");

		HSSFRow header = sheet.createRow(0);
		// The counter is post-incremented per cell, so after the last header cell it equals the
		// column count (13), which bounds the styling loop below.
		short column = 0;
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("广告商名称"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("广告商账号"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退款额"));

		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退款时间"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("审核状态"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("审核时间"));

		header.createCell(column++).setCellValue(
				new HSSFRichTextString("备注"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("余额"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("首次入资时间"));
        header.createCell(column++).setCellValue(
                new HSSFRichTextString("是否当月客户"));
        header.createCell(column++).setCellValue(
                new HSSFRichTextString("是否退单"));
        header.createCell(column++).setCellValue(
                new HSSFRichTextString("退单额"));
        header.createCell(column++).setCellValue(
                new HSSFRichTextString("退单时间"));
		
		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}

	/**
	 * Writes one item into a new row at rowNum and returns that same index; the caller advances
	 * the index itself.
	 */
	private int addRowContent(HSSFSheet sheet, int rowNum,
			RefundDetailItem item) {

		HSSFRow content = sheet.createRow(rowNum);
		short column = 0;
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorUserName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getActualBalanceRMB())); 
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRefundDate()));
		// Status 0 maps to the passed label and 2 to the rejected label; any other value,
		// including 1, shows as not yet audited.
		int auditStatus = item.getAuditStatus();
		String auditName = null;
		if (auditStatus == 0) {
			auditName = "审核通过";
		} else if (auditStatus == 2) {
			auditName = "审核不通过";
		} else {
			auditName = "未审核";
		}
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(auditName));
		String auditTime = "--";
		// the audit time is only shown for passed items
		if (auditStatus == 0) {
			auditTime = item.getAuditTime();
		}
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(auditTime));

		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRemark()));

		content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.getNewActualBalanceRMB()));
		
		content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.getFirstBillingTime()));
        content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.isCurMonthCustomer()?"是":"否"));
        content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.isQuitBill()?"是":"否"));
        // The quit-bill amount and time reuse the refund amount and audit time only when
        // isQuitBill is true; a non-quit item ends its row with 否, --, --.
        content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.isQuitBill()?item.getActualBalanceRMB():"--"));
        content.createCell(column++).setCellValue(
                new HSSFRichTextString(item.isQuitBill()?item.getAuditTime():"--"));
        
		
		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(contentStyle);
		}

		return rowNum;
	}

	@SuppressWarnings("unchecked")
	protected void buildExcelDocument(Map<String, Object> model,
			HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("i am in..");
		this.initWorkbook(workbook);
		List<RefundDetailItem> itmList = (List<RefundDetailItem>) model
				.get("itemlist");

		HSSFSheet sheet = this.createDetailSheet(workbook);

		// Row 0 holds the header, so data starts at 1; a null itemlist gives a header-only sheet.
		int rowCount = 1;
		if (null != itmList) {
			for (RefundDetailItem item : itmList) {
				this.addRowContent(sheet, rowCount++, item);
			}
		}

		// Re-reads the GB2312 bytes of the title as ISO-8859-1, one char per byte, so the raw
		// bytes pass through the header for clients that decode the name as GB2312.
		String fileName = new String("退款客户状况报告".getBytes("gb2312"),
				"ISO8859-1");
		response.setHeader("Content-Disposition", "attachment;filename=\""
				+ fileName + ".xls" + "\"");
		logger.debug("i am out");
	}
}
