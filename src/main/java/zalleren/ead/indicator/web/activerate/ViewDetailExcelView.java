/*
 * Renders a list of sponsor lifecycle detail items as a downloadable single-sheet Excel workbook,
 * with columns chosen by an integer search type read from the model. buildExcelDocument first
 * creates the cell styles, then builds the sheet and its header row, appends one row per item, and
 * finally sets an attachment filename made from the sheet name and the model's "time" value. The
 * header builder and the row builder branch on the same search type values, so their column sets
 * must stay aligned. The style fields hold per-workbook state and must be created before any cell
 * is styled.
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

import zalleren.ead.indicator.domain.bean.SponsorLifecycleDetailItem;
import zalleren.ead.indicator.util.VelocityTool;

public class ViewDetailExcelView extends AbstractExcelView {
	
	/**
	 * Cell styles belong to one workbook, so initWorkbook recreates these for every document
	 * rather than sharing them across renders.
	 */
	private HSSFCellStyle contentStyle;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle footStyle;
	
	/**
	 * Must run before createDetailSheet and addRowContent, which apply headStyle and contentStyle;
	 * the bold font object is shared by the head and foot styles.
	 */
	private void initWorkbook(HSSFWorkbook workbook){
		headStyle = workbook.createCellStyle();
		contentStyle = workbook.createCellStyle();
		footStyle = workbook.createCellStyle();
		HSSFFont headfont=workbook.createFont();
		headfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headStyle.setFont(headfont);
		headStyle.setFillForegroundColor((short) 42);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		footStyle.setFont(headfont);
		footStyle.setFillForegroundColor((short) 42);
		
	}
	
	@SuppressWarnings("unchecked")
	protected void buildExcelDocument(Map<String, Object> model,
			HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		initWorkbook(workbook);

		// get data model which is passed by the Controller
		int searchType = (Integer) model.get("search_type");   //0-活跃客户，1-有效客户，2-休眠客户,3-流失客户
		List<SponsorLifecycleDetailItem> list = (List<SponsorLifecycleDetailItem>) model.get("list");
		VelocityTool fmt = (VelocityTool)model.get("fmt");
		
		HSSFSheet sheet = this.createDetailSheet(workbook,searchType);
		// Data starts at row 1 because createDetailSheet puts the header in row 0; a null list
		// yields a header-only sheet.
		int rowCount = 1;
		if ( list != null ){
			for(SponsorLifecycleDetailItem item : list){
				addRowContent(sheet,rowCount++,item,searchType,fmt);
			}
		}
		//设置动态文件名字
		String time = (String)model.get("time"); 
		// With search type 3 and time "Q1" the name is "流失客户列表[Q1]"; a missing time is
		// concatenated as "[null]".
		String fileName = this.getSheetName(searchType) + "[" + time + "]";
		 
		// The name is encoded to GB2312 bytes and each byte is rewrapped as one ISO-8859-1
		// character, so a header written as Latin-1 carries the GB2312 bytes unchanged.
		fileName = new String(fileName.getBytes("gb2312"), "ISO8859-1");
		response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + ".xls" + "\"");

	}
	
	/**
	 * Maps the search type to a sheet title; any value outside 0 to 3 leaves the title as the
	 * empty string.
	 */
	private String getSheetName(int searchType){
			String sheetname = "";
			switch(searchType){
				case 0:{
					sheetname = "活跃客户列表";
					break;
				}
				case 1:{
					sheetname = "有效客户列表";
					break;
				}
				case 2:{
					sheetname = "休眠客户列表";
					break;
				}
				case 3:{
					sheetname = "流失客户列表";
					break;
				}
			}
			
			
		return sheetname;
	}
	
	private HSSFSheet createDetailSheet(HSSFWorkbook workbook,int searchType){
		String sheetname = this.getSheetName(searchType);
		switch(searchType){
			case 0:{
				sheetname = "活跃客户列表";
				break;
			}
			case 1:{
				sheetname = "有效客户列表";
				break;
			}
			case 2:{
				sheetname = "休眠客户列表";
				break;
			}
			case 3:{
				sheetname = "流失客户列表";
				break;
			}
		}
		
		HSSFSheet sheet = workbook.createSheet(sheetname);
		
		//add headers
		HSSFRow header = sheet.createRow(0);
		HSSFCell cell;
		// Counts the header cells created, so the styling loop below covers exactly the columns of
		// the chosen search type.
		short column = 0;
		
		cell = header.createCell(column++);
		cell.setCellValue(new HSSFRichTextString("广告商ID"));
		cell = header.createCell(column++);
		cell.setCellValue(new HSSFRichTextString("广告商名称"));
		// Types 0 and 1 share five columns, type 2 has four and type 3 has five; any other type
		// gets only the ID and name columns. The order must match addRowContent.
		if ( searchType == 0 || searchType == 1){
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("有展示天数"));
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("可以展示天数"));
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("账户活跃度"));
		}else if ( searchType == 2){
			//休眠客户详情
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("休眠开始时间"));
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("有展示天数"));
			
		}else if ( searchType == 3){
			//流失客户列表
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("流失时间"));
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("流失来源"));
			cell = header.createCell(column++);
			cell.setCellValue(new HSSFRichTextString("累计消费额"));
		}
		
		// For search type 2 the column counter ends at 4, so cells 0 to 3 receive the bold header
		// style.
		for(short i=0; i<column; i++){
			cell = header.getCell(i);
			cell.setCellStyle(this.headStyle);
		}
		
		return sheet;
	}
	
	/**
	 * Writes one item into row rowNum using the header's column layout and returns rowNum as
	 * passed. fmt must be non-null for types 0 to 3 because it formats the percent, date and money
	 * columns.
	 */
	private int addRowContent(HSSFSheet sheet,int rowNum, SponsorLifecycleDetailItem item,int searchType, VelocityTool fmt){
		HSSFRow content = sheet.createRow(rowNum);
		HSSFCell cell ;
		short column = 0;
		cell = content.createCell(column++);
		// The ID and show-day counts are written as numeric cells, while the formatted values
		// below are text cells.
		cell.setCellValue(item.getSponsorId());
		cell = content.createCell(column++);
		cell.setCellValue(new HSSFRichTextString(item.getSponsorName()));
		if ( searchType == 0 || searchType == 1){
			cell = content.createCell(column++);
			cell.setCellValue(item.getActualShowDays());
			cell = content.createCell(column++);
			cell.setCellValue(item.getMayShowDays());
			cell = content.createCell(column++);
			cell.setCellValue(new HSSFRichTextString(fmt.formatPercent(item.getAccountActiveRate())));
		}else if ( searchType == 2){
			//休眠客户详情
			cell = content.createCell(column++);
			cell.setCellValue(new HSSFRichTextString(fmt.formatDate(item.getTime())));
			cell = content.createCell(column++);
			cell.setCellValue(item.getActualShowDays());
		}else if ( searchType == 3){
			//流失客户列表
			cell = content.createCell(column++);
			cell.setCellValue(new HSSFRichTextString(fmt.formatDate(item.getTime())));
			cell = content.createCell(column++);
			// A loss type of 1 gets the first label and every other value gets the second.
			cell.setCellValue(new HSSFRichTextString(item.getLoseType() == 1 ? "休眠流失" : "暂停流失"));
			cell = content.createCell(column++);
			// The amount prefixed with a currency sign is stored as text, so the spreadsheet will
			// not treat it as a number.
			cell.setCellValue(new HSSFRichTextString("￥"+fmt.formatMoney(item.getConsumption())));
		}
		
		// Uses the same column count as the cells just created, so getCell finds a cell for every
		// index.
		for(short i=0; i<column; i++){
			cell = content.getCell(i);
			cell.setCellStyle(this.contentStyle);
		}
		
		return rowNum;
	}
}
