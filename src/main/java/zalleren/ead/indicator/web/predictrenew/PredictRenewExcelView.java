/*
 * Writes the predicted-renewal statistics into a spreadsheet: one header row, then one row per
 * PredictRenew in the model list. buildExcelDocument calls initWorkbook first, because the styles
 * it stores in instance fields are what createSheet and addRowContent apply. Both of those methods
 * pick columns by the same rules: a time column, one label column per grouping flag in the
 * condition, then a group for each of sponsor types 0, 1 and 2. This keeps header and data
 * aligned. Last, the download file name is set in the Content-Disposition header.
 */
package zalleren.ead.indicator.web.predictrenew;

import java.util.List;
import java.util.Map;
import java.util.Set;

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

import zalleren.ead.indicator.condition.PredictCondition;
import zalleren.ead.indicator.domain.bean.PredictRenew;
import zalleren.ead.indicator.util.VelocityTool;

public class PredictRenewExcelView extends AbstractExcelView {

	/**
	 * A plain style from the workbook, put on every data cell.
	 */
	private HSSFCellStyle contentStyle;

	private HSSFCellStyle headStyle;

	private HSSFCellStyle footStyle;

	/**
	 * Styles belong to the workbook passed in, so they are recreated for each document; the header
	 * gets a bold font on a solid fill.
	 */
	private void initWorkbook(HSSFWorkbook workbook) {

		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();

		HSSFFont headfont = workbook.createFont();

		headfont.setBoldweight((short) 0x2bc);
		headStyle.setFont(headfont);
		headStyle.setFillForegroundColor((short) 0x2a);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 0x2a);
	}

	private HSSFSheet createSheet(HSSFWorkbook workbook, PredictRenewCommand command, PredictCondition gc) {
		// The sheet name reads "renewal rate report".
		HSSFSheet sheet = workbook.createSheet("续费率报告");

		HSSFRow header = sheet.createRow(0);

		// column is the next free index, and after the conditional blocks it equals the header
		// cell count. For example, agent grouping only with sponsor types {0,2} gives 1+1+3+2 = 7.
		short column = 0;
		short col = column++;

		// 1.时间
		header.createCell(col).setCellValue(new HSSFRichTextString("时间"));

		// 2.经销商
		if (gc.isGroupByAgent()) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("经销商"));
		}

		// 3.行   业
		if (gc.isGroupByIndustry()) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("行业"));
		}

		// 4.客户专员
		if (gc.isGroupByCsUser()) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("客户专员"));
		}

		// 预测续费率
		Set<Integer> sponsorTypes = command.getSponsorType();
		if (sponsorTypes.contains(0)) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("本月应续费客户数"));

			short col2 = column++;
			header.createCell(col2).setCellValue(new HSSFRichTextString("本月预测续费率"));

			short col3 = column++;
			header.createCell(col3).setCellValue(new HSSFRichTextString("本月预测下月应续费客户数"));
		}
		if (sponsorTypes.contains(1)) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("本月应续费新客户数"));

			short col2 = column++;
			header.createCell(col2).setCellValue(new HSSFRichTextString("本月新客户预测续费率"));
		}
		if (sponsorTypes.contains(2)) {
			short col1 = column++;
			header.createCell(col1).setCellValue(new HSSFRichTextString("本月应续费老客户数"));

			short col2 = column++;
			header.createCell(col2).setCellValue(new HSSFRichTextString("本月老客户预测续费率"));

		}

		// Every index below column got a cell above, so getCell finds one for each.
		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}

	/**
	 * Writes one data row, repeating createSheet's column order exactly, so a column added or
	 * moved in one method must be changed in the other. Counts are numeric cells, and rates are
	 * percentage text from fmt. The row number is returned unchanged.
	 */
	private int addRowContent(HSSFSheet sheet, int rowNum, PredictRenew item, PredictCondition gc, PredictRenewCommand command, VelocityTool fmt) {
		HSSFRow content = sheet.createRow(rowNum);

		short column = 0;

		short col = column++;

		// 1.时间
		content.createCell(col).setCellValue(item.getStatMonth());

		// 2.经销商
		if (gc.isGroupByAgent()) {
			short col1 = column++;
			content.createCell(col1).setCellValue(new HSSFRichTextString(item.getAgentName()));
		}

		// 3.行   业
		if (gc.isGroupByIndustry()) {
			short col1 = column++;
			content.createCell(col1).setCellValue(new HSSFRichTextString(item.getIndustryTypeName()));
		}

		// 4.客户专员
		if (gc.isGroupByCsUser()) {
			short col1 = column++;
			content.createCell(col1).setCellValue(new HSSFRichTextString(item.getCsUserName()));
		}

		// 预测续费率
		Set<Integer> sponsorTypes = command.getSponsorType();
		if (sponsorTypes.contains(0)) {
			short col1 = column++;
			// The due count is the size of the sponsor list rather than a stored number, while the
			// next-month figure comes straight from the item.
			content.createCell(col1).setCellValue(item.getPredictRenewAllSponsors().size());

			short col2 = column++;
			content.createCell(col2).setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getAllSponsorsRate())));

			short col3 = column++;
			content.createCell(col3).setCellValue(item.getPredictNextMonthRenewNum());
		}
		if (sponsorTypes.contains(1)) {
			short col1 = column++;
			content.createCell(col1).setCellValue(item.getPredictRenewNewSponsors().size());

			short col2 = column++;
			content.createCell(col2).setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getNewSponsorsRate())));
		}
		if (sponsorTypes.contains(2)) {
			short col1 = column++;
			content.createCell(col1).setCellValue(item.getPredictRenewOldSponsors().size());

			short col2 = column++;
			content.createCell(col2).setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getOldSponsorsRate())));

		}

		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(contentStyle);
		}
		return rowNum;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook, HttpServletRequest request, HttpServletResponse response) throws Exception {

		initWorkbook(workbook);
		PredictRenewCommand command = (PredictRenewCommand) model.get("command");
		List<PredictRenew> itmList = (List<PredictRenew>) model.get("list");
		PredictCondition gc = (PredictCondition) model.get("condition");
		VelocityTool fmt = (VelocityTool) model.get("fmt");

		HSSFSheet sheet = createSheet(workbook, command, gc);

		// Row 0 holds the header, so data starts at 1; a null list leaves only the header.
		int rowCount = 1;

		if (itmList != null) {
			for (PredictRenew item : itmList) {
				int rowIndex = rowCount++;
				addRowContent(sheet, rowIndex, item, gc, command, fmt);
			}
		}

		// The GB2312 bytes of the Chinese name ("predicted renewal rate report") are repacked one
		// byte per char through ISO-8859-1, so the header carries the raw bytes; a client must
		// read them as GB2312 to show the name.
		String fileName = new String("预测续费率报告".getBytes("gb2312"), "ISO8859-1");
		response.setHeader("Content-Disposition", new StringBuilder().append("attachment;filename=\"").append(fileName).append(".xls").append("\"").toString());
	}
}
