/*
 * Renders the next-month renewal prediction list from the model as a one-sheet XLS download.
 * buildExcelDocument first creates the cell styles on the given workbook and stores them in
 * fields. It then writes a styled header row, followed by one row per item in list order. The
 * helpers read those style fields, so initWorkbook must run before createSheet and addRowContent.
 * Finally, a Content-Disposition header names the attachment.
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

import zalleren.ead.indicator.domain.bean.NextMonthPredictItem;
import zalleren.ead.indicator.util.VelocityTool;

public class NextMonthPredictRenewDetailExcelView extends AbstractExcelView {
	/**
	 * A cell style belongs to the workbook that created it, so the styles are created again for
	 * each workbook in initWorkbook.
	 */
	private HSSFCellStyle contentStyle;

	private HSSFCellStyle headStyle;

	private HSSFCellStyle footStyle;

	private void initWorkbook(HSSFWorkbook workbook) {
		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();

		HSSFFont headfont = workbook.createFont();
		// 加粗
		headfont.setBoldweight((short) 700);

		headStyle.setFont(headfont);
		// 背景色
		headStyle.setFillForegroundColor((short) 42);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 42);
	}

	private HSSFSheet createSheet(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("下月应续费客户报告");
		HSSFRow header = sheet.createRow((short) 0);
		// The counter ends at 5 after the five headers, so the loop below styles exactly the cells
		// that were created.
		short column = 0;

		header.createCell(column++).setCellValue(new HSSFRichTextString("客户名称 "));
		header.createCell(column++).setCellValue(new HSSFRichTextString("客户账号 "));
		header.createCell(column++).setCellValue(new HSSFRichTextString("本月可用余额 "));
		header.createCell(column++).setCellValue(new HSSFRichTextString("近7日展示的日均消费 "));
		header.createCell(column++).setCellValue(new HSSFRichTextString("预估可消费时间 "));

		for (short i = 0; i < column; i++) {
			header.getCell(i).setCellStyle(headStyle);
		}
		return sheet;
	}

	/**
	 * Writes five cells into row rowNum. Balance and average consumption are formatted as money
	 * text by fmt, and days is written as a numeric cell. Returns the same row index it wrote.
	 */
	private int addRowContent(HSSFSheet sheet, int rowNum, NextMonthPredictItem item, VelocityTool fmt) {
		HSSFRow content = sheet.createRow(rowNum);
		short column = 0;

		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorName()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(item.getSponsorUserName()));
		content.createCell(column++).setCellValue(new HSSFRichTextString(fmt.formatMoney(item.getBalance())));
		content.createCell(column++).setCellValue(new HSSFRichTextString(fmt.formatMoney(item.getAvgconsume())));
		content.createCell(column++).setCellValue(item.getDays());

		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(contentStyle);
		}

		return rowNum;
	}

	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		initWorkbook(workbook);
		@SuppressWarnings("unchecked")
		List<NextMonthPredictItem> itmList = (List<NextMonthPredictItem>) model.get("list");
		// fmt must be in the model whenever the list has items, or formatMoney is called on null.
		VelocityTool fmt = (VelocityTool) model.get("fmt");

		HSSFSheet sheet = createSheet(workbook);
		// Data starts at row 1 because row 0 holds the header.
		int rowCount = 1;

		// A null list still produces a sheet with only the header row.
		if (itmList != null) {
			for (NextMonthPredictItem item : itmList) {
				addRowContent(sheet, rowCount++, item, fmt);
			}
		}

		// The Chinese name is encoded as GB2312 bytes and re-read as ISO-8859-1, so the header
		// carries the raw GB2312 bytes unchanged.
		String fileName = new String("预估下月应续费客户".getBytes("gb2312"), "ISO8859-1");

		// attachment makes the browser save the response as a file with the .xls extension.
		response.setHeader("Content-Disposition", new StringBuilder("attachment;filename=\"").append(fileName).append(
				".xls").append("\"").toString());
	}
}
