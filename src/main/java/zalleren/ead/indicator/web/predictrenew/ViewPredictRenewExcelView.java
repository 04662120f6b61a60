/*
 * Writes the renew detail items as a two-sheet workbook for download. buildExcelDocument first
 * creates the cell styles on the given workbook. It then writes a header and rows for type-0 items
 * on the first sheet and for type-1 items on the second, and sets the attachment file name.
 * initWorkbook must run first, since the sheet and row methods apply the style fields it sets.
 */
package zalleren.ead.indicator.web.predictrenew;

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

import zalleren.ead.indicator.domain.bean.PredictRenewDetailItem;
import zalleren.ead.indicator.util.VelocityTool;

public class ViewPredictRenewExcelView extends AbstractExcelView {
	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;

	/**
	 * Styles and fonts belong to one workbook, so each document gets its own.
	 */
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

	private HSSFSheet createRenewSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("续费客户");
		// Header
		HSSFRow header = sheet.createRow(0);
		short column = 0;
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("客户名称"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("客户账号"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("续费时间"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("续费额"));
		// After the increments column equals the number of header cells made (4 here, 3 on the
		// second sheet), so the loop styles exactly those.
		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}

	private HSSFSheet createNoRenewSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("未续费客户");
		// Header
		HSSFRow header = sheet.createRow(0);
		short column = 0;
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("客户名称"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("客户账号"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("余额"));

		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}

	/**
	 * Four cells in the renewed sheet's header order; the amount goes through fmt.formatMoney.
	 * rowNum comes back unchanged, and the caller advances the index.
	 */
	private int addRenewRowContent(HSSFSheet sheet, int rowNum,
			PredictRenewDetailItem item, VelocityTool fmt) {
		HSSFRow content = sheet.createRow(rowNum);
		short column = 0;
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorUserName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRenewTime()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(fmt.formatMoney(item.getRenewAmount())));
		
		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(contentStyle);
		}

		return rowNum;
	}

	/**
	 * Three cells in the second sheet's header order; the last is getAmount formatted by fmt.
	 */
	private int addNoRenewRowContent(HSSFSheet sheet, int rowNum,
			PredictRenewDetailItem item, VelocityTool fmt) {
		HSSFRow content = sheet.createRow(rowNum);
		short column = 0;
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getSponsorUserName()));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(fmt.formatMoney(item.getAmount())));

		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(contentStyle);
		}

		return rowNum;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void buildExcelDocument(Map<String, Object> model,
			HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		this.initWorkbook(workbook);

		List<PredictRenewDetailItem> itmList = (List<PredictRenewDetailItem>) model
				.get("list");
		VelocityTool fmt = (VelocityTool) model.get("fmt");

		HSSFSheet sheet = createRenewSheet(workbook);
		// Row 0 holds the header, so data starts at 1, and each sheet resets its counter. E.g.
		// types [0,1,0] fill rows 1 and 2 here and row 1 on the second sheet; other types appear
		// on neither sheet.
		int rowCount = 1;

		if (itmList != null) {
			for (PredictRenewDetailItem item : itmList) {
				// type 0: renewed sponsor
				if (item.getType() == 0) {
					addRenewRowContent(sheet,rowCount++,item,fmt);
				}
			}
		}

		sheet = createNoRenewSheet(workbook);
		rowCount = 1;
		if (itmList != null) {
			for (PredictRenewDetailItem item : itmList) {
				// type 1: sponsor without renewal
				if (item.getType() == 1) {
					addNoRenewRowContent(sheet, rowCount++, item, fmt);
				}
			}
		}

		// The GB2312 bytes become one ISO-8859-1 character each, so a header written in ISO-8859-1
		// carries the original bytes.
		String fileName = new String("预测续费率详细报告".getBytes("gb2312"),
				"ISO8859-1");
		// Attachment disposition makes the browser save the workbook, which AbstractExcelView
		// writes to the response after this method returns.
		response
				.setHeader("Content-Disposition", "attachment;filename=\""
						+ fileName + ".xls" + "\"");
	}

}
