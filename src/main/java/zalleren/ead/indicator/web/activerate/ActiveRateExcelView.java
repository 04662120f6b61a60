/*
 * Builds the customer activity-rate report as an .xls download through Spring's AbstractExcelView.
 * buildExcelDocument first creates the workbook-bound styles. It then reads the row list,
 * formatter and grouping condition from the model, writes a header row at index 0, and writes one
 * data row per item from index 1. The grouping flags on the condition decide whether agent,
 * industry and customer-service columns appear. The header and data methods test those flags in
 * the same order, so each value lands under its heading. Last, it sets the attachment header that
 * names the downloaded file.
 */
package zalleren.ead.indicator.web.activerate;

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
import zalleren.ead.indicator.domain.bean.SponsorLifecycleItem;
import zalleren.ead.indicator.util.VelocityTool;

/**
 * 
 * @description 客户活跃率Excel
 */
public class ActiveRateExcelView extends AbstractExcelView {
	
	/**
	 * In POI a cell style belongs to the workbook that created it, so initWorkbook reassigns these
	 * fields on each render before any cell uses them.
	 */
	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;
	
	/** 初始化报表样式 */
	private void initWorkbook(HSSFWorkbook workbook) {
		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();
		
		HSSFFont headfont = workbook.createFont();
		headfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD); // 加粗
		headStyle.setFont(headfont);
		headStyle.setFillForegroundColor((short) 42);
		// POI does not paint the foreground colour without a fill pattern, so this line is what
		// makes the header fill visible.
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 42);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void buildExcelDocument(Map<String, Object> model,
			HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Must run before createDetailSheet and addRowContent, because both read the style fields
		// it sets.
		initWorkbook(workbook);
		
		// A null list yields a sheet with only the header row. gc is dereferenced without a check
		// while building the header, so the model must contain it.
		List<SponsorLifecycleItem> list = (List<SponsorLifecycleItem>) model.get("list");
		VelocityTool fmt = (VelocityTool) model.get("formatter");
		GroupCondition gc = (GroupCondition) model.get("gc");
		
		HSSFSheet sheet = createDetailSheet(workbook, gc);
		
		// Row 0 holds the header, so data rows start at 1.
		int  rowCount = 1;  // 当前行数
		
		if (list != null ) {
			for(SponsorLifecycleItem item: list) {
				addRowContent(sheet, rowCount++, item, gc, fmt);
			}
		}
		
		// Encoding the name as GB2312 and reading the bytes back as ISO-8859-1 maps each byte to
		// one char. The header, written in ISO-8859-1, therefore carries the raw GB2312 bytes of
		// the Chinese file name.
		String filename = new String("客户活跃率".getBytes("gb2312"), "ISO8859-1");
		response.setHeader("Content-Disposition", "attachment;filename=\"" + filename+".xls" + "\"");
		
	}
	
	/** 创建详细统计表格 */
	private HSSFSheet createDetailSheet(HSSFWorkbook workbook,
			GroupCondition gc) {
		HSSFSheet sheet = workbook.createSheet("客户活跃率");
		
		// col counts the cells created so far. After the last heading it equals the column count:
		// 13 with no grouping flags and up to 16 with all three. It also bounds the styling loop
		// below.
		short col = 0;
		
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell = row.createCell(col++);
		cell.setCellValue( new HSSFRichTextString("时间"));
		
		// The optional grouping columns sit between the time column and the metrics, in agent,
		// industry, customer-service order. addRowContent must keep the same order or values shift
		// under the wrong headings.
		if(gc.isGroupByAgent()) {
			cell = row.createCell(col++);
			cell.setCellValue(new HSSFRichTextString("经销商"));
		}
		
		if(gc.isGroupByIndustry()) {
			cell = row.createCell(col++);
			cell.setCellValue( new HSSFRichTextString("行业"));
		}
		
		if(gc.isGroupByCsUser()) {
			cell = row.createCell(col++);
			cell.setCellValue(new HSSFRichTextString("客服专员"));
		}
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("日均活跃客户数"));
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("活跃客户数"));
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("有效客户数"));
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("客户活跃率"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("休眠客户数"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("客户休眠率"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("流失客户数"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("流失率"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("来自上月休眠的流失客户数"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("休眠客户流失率"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("来自上月暂停的流失客户数"));
		
		
		cell = row.createCell(col++);
		cell.setCellValue(new HSSFRichTextString("暂停客户流失率"));
		
		for(int i=0;i<col;i++){
			cell = row.getCell((short) i);
			cell.setCellStyle(headStyle);
		}
		return sheet;
	}

	/**
	 * Writes one item into the row at index row and returns that index unchanged; the caller
	 * ignores the result.
	 */
	private int addRowContent(HSSFSheet sheet, int row, SponsorLifecycleItem item, GroupCondition gc, VelocityTool fmt) {
		short col = 0;
		HSSFRow r = sheet.createRow(row);
		HSSFCell cell = r.createCell(col++);
		// The time label text depends on the condition's time grouping type.
		cell.setCellValue( new HSSFRichTextString(item.getStatTime(gc.getTimeGroupType()))); // 时间
		
		if(gc.isGroupByAgent()) { // 经销商
			cell = r.createCell(col++);	
			cell.setCellValue(new HSSFRichTextString(item.getAgentName()));
		}
		
		if(gc.isGroupByIndustry()) { // 行业
			cell = r.createCell(col++);
			cell.setCellValue(new HSSFRichTextString(item.getIndustryTypeName()));
		}
		
		if(gc.isGroupByCsUser()) { // 客服专员
			cell = r.createCell(col++);
			cell.setCellValue(new HSSFRichTextString(item.getCsUserName()));
		}
		
		// Counts go in as numeric cells. The rates below are written as percent strings from fmt,
		// so rate columns are text in the sheet.
		cell = r.createCell(col++); // 日均活跃客户数
		cell.setCellValue(item.getAverageActiveNum());
		
		cell = r.createCell(col++); // 活跃客户数
		cell.setCellValue(item.getActiveNum());
		
		cell = r.createCell(col++); // 有效客户数
		cell.setCellValue(item.getBalanceNum());
		
		cell = r.createCell(col++); // 客户活跃率
		cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getActiveRate())));
		
		cell = r.createCell(col++); // 休眠客户数
		cell.setCellValue(item.getSleepNum());
		
		cell = r.createCell(col++);// 客户休眠率
		cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getSleepRate())));
		
		cell = r.createCell(col++); // 流失客户数
		cell.setCellValue(item.getTotalLoseNum());
		
		cell = r.createCell(col++); // 流失率
		cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getTotalLoseRate())));
		
		cell = r.createCell(col++); // 来自上月休眠的流失客户数
		cell.setCellValue(item.getSleepLoseNum());
		
		cell = r.createCell(col++);	 //休眠客户流失率
		cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getSleepLoseRate())));
		
		cell = r.createCell(col++); // 来自上月暂停的流失客户数
		cell.setCellValue(item.getPauseLoseNum());
		
		cell = r.createCell(col++); //暂停客户流失率
		cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getPauseLoseRate())));
		
		// Styles every cell just created, col of them, which matches the header's width for the
		// same gc.
		for(int i=0;i<col;i++){
			cell = r.getCell((short) i);
			cell.setCellStyle(contentStyle);
		}
		
		return row;
	}
}
