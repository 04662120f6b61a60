/*
 * Renders the bill-and-refund statistics as a single-sheet .xls download. buildExcelDocument reads
 * the command, the row list, the total and the GroupCondition that the controller placed in the
 * model. It creates the styles with initWorkbook, writes a header at row 0 and one row per item
 * from row 1, then adds a total row after the last item. The header, content and total rows share
 * one column layout: a time column, an agent column only when grouping by agent, then eight count
 * and amount columns. The style fields belong to the workbook passed to initWorkbook, so it has to
 * run before any row is written.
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

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.domain.bean.CombineBillItem;

public class BillAndRefundStatExcelView extends AbstractExcelView {

	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;

	/**
	 * Styles and the font are created from the workbook being built, because cell styles belong to
	 * a single workbook. The header and total styles share one bold font.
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

	private HSSFSheet createDetailSheet(HSSFWorkbook workbook,
			GroupCondition gc, BillAndRefundStatCommand command) {
		HSSFSheet sheet = workbook.createSheet("销售开单统计报告");
		HSSFRow header = sheet.createRow(0);

		short column = 0;

		// Only 1 labels the column audit time; 0 and every other value fall through to deposit
		// time.
		if (command.getQueryTimeType() == 1) {
			header.createCell(column++).setCellValue(
					new HSSFRichTextString("审核时间"));
		} else {
			header.createCell(column++).setCellValue(
					new HSSFRichTextString("入资时间"));
		}

		// This optional column shifts every later header by one. addRowContent and addRowFoot test
		// the same flag, so the data stays under the matching labels.
		if (gc.isGroupByAgent()) {
			header.createCell(column++).setCellValue(
					new HSSFRichTextString("经销商"));
		}
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("开单数量"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("入资金额"));

		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退款笔数"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退款金额"));

		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退单笔数"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("退单金额"));

		header.createCell(column++).setCellValue(
				new HSSFRichTextString("有效开单笔数"));
		header.createCell(column++).setCellValue(
				new HSSFRichTextString("有效开单金额"));

		// column now equals the number of cells created: 9, or 10 with the agent column. Each
		// index therefore refers to a cell just made, and getCell never returns null here.
		for (short i = 0; i < column; i++) {
			HSSFCell cell = header.getCell(i);
			cell.setCellStyle(this.headStyle);
		}

		return sheet;
	}

	private int addRowContent(HSSFSheet sheet, int rowNum, CombineBillItem item,
			GroupCondition gc, BillAndRefundStatCommand command) {
		HSSFRow content = sheet.createRow(rowNum);
		short column = 0;

		// With summary grouping -1 the items carry no per-row period, so the cell shows the
		// command's adjusted range as fromTime, the character 至, then toTime.
		if (gc.getTimeGroupType() != -1) {
			content.createCell(column++).setCellValue(
					new HSSFRichTextString(item.getStatTime()));
		} else {
			content.createCell(column++).setCellValue(
					new HSSFRichTextString(command.getFromTime() + "至"
							+ command.getToTime()));
		}

		if (gc.isGroupByAgent()) {
			content.createCell(column++).setCellValue(
					new HSSFRichTextString(item.getAgentName()));
		}
		// Counts become text through + "", so every cell in this sheet is a string cell rather
		// than a numeric one.
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getBillingNum() + ""));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getBillingAmountRMB()));

		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRefundNum() + ""));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRefundAmountRMB()));

		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getQuitNum() + ""));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getQuitAmountRMB()));

		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getEffectiveBillNum() + ""));
		content.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getEffectiveBillAmountRMB()));

		for (short i = 0; i < column; i++) {
			HSSFCell cell = content.getCell(i);
			cell.setCellStyle(this.contentStyle);
		}

		// Returns rowNum unchanged; the caller advances the row index itself.
		return rowNum;
	}

	private int addRowFoot(HSSFSheet sheet, int rowNum, CombineBillItem item,
			GroupCondition gc, BillAndRefundStatCommand command) {
		HSSFRow foot = sheet.createRow(rowNum);
		short column = 0;

		// The first column holds the total label instead of a time or range.
		foot.createCell(column++).setCellValue(new HSSFRichTextString("合计"));

		if (gc.isGroupByAgent()) {
			// A blank cell keeps the totals under the same headers as the content rows when the
			// agent column is present.
			foot.createCell(column++).setCellValue(
					new HSSFRichTextString(""));
		}
		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getBillingNum() + ""));
		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getBillingAmountRMB()));

		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRefundNum() + ""));
		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getRefundAmountRMB()));

		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getQuitNum() + ""));
		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getQuitAmountRMB()));

		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getEffectiveBillNum() + ""));
		foot.createCell(column++).setCellValue(
				new HSSFRichTextString(item.getEffectiveBillAmountRMB()));

		for (short i = 0; i < column; i++) {
			HSSFCell cell = foot.getCell(i);
			cell.setCellStyle(this.footStyle);
		}

		return rowNum;
	}

	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		logger.debug("i am in..");
		initWorkbook(workbook);
		BillAndRefundStatCommand command = (BillAndRefundStatCommand) model
				.get("command");
		List<CombineBillItem> itmList = (List) model.get("list");
		CombineBillItem sum = (CombineBillItem) model.get("sum");

		GroupCondition gc = (GroupCondition) model.get("gc");
		HSSFSheet sheet = null;
		sheet = createDetailSheet(workbook, gc, command);
		// Row 0 is the header, so items start at row 1. With three items they fill rows 1 to 3 and
		// the total goes to row 4; with a null list the total lands directly on row 1.
		int rowCount = 1;
		if (itmList != null) {
			for (CombineBillItem item : itmList) {

				addRowContent(sheet, rowCount++, item, gc, command);
			}
		}
		// addRowFoot calls getters on sum, so the model's "sum" entry must be non-null.
		addRowFoot(sheet, rowCount++, sum, gc, command);
		// The sheet title is encoded to GB2312 bytes and reread as ISO-8859-1, so each char holds
		// one byte. A container writing headers in ISO-8859-1 then sends those GB2312 bytes
		// unchanged as the filename.
		String fileName = new String("销售开单统计报告".getBytes("gb2312"),
				"ISO8859-1");
		response.setHeader("Content-Disposition",
				"attachment;filename=\"" + fileName + ".xls" + "\"");
		logger.debug("i am out");
	}

}
