/*
 * Renders the renewal-rate report as an Excel download: one sheet with a header row, one row per
 * stat item and a closing total row. The view reads the command, item list, total item and
 * grouping condition from the model. Each row builder emits the same optional columns in the same
 * order: time, then agent, industry and customer-service user when grouped, then four figures for
 * each selected sponsor type 0, 1 and 2. The three cell styles live in fields filled by
 * initWorkbook, so it must run before any row is styled.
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

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.domain.bean.RenewItem;

/**
 * The report controller creates a new instance for each Excel request, so the style fields are
 * tied to that request's workbook.
 */
public class RenewStatExcelView extends AbstractExcelView {

    /**
     * Cell styles are created by and belong to a workbook, so initWorkbook rebuilds them for each
     * document rather than sharing them.
     */
    private HSSFCellStyle contentStyle;
    private HSSFCellStyle headStyle; // 标题行样式
    private HSSFCellStyle footStyle; // 合计行样式

    private void initWorkbook(HSSFWorkbook workbook) {
        headStyle = workbook.createCellStyle();
        contentStyle = workbook.createCellStyle();
        footStyle = workbook.createCellStyle();
        HSSFFont headfont = workbook.createFont();
        // 700 is the bold weight on POI's HSSF font scale, where normal text is 400.
        headfont.setBoldweight((short)700);
        headStyle.setFont(headfont);
        headStyle.setFillForegroundColor((short)42);
        headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        // The total row reuses the header's bold font object.
        footStyle.setFont(headfont);
        footStyle.setFillForegroundColor((short)42);

    }

    /**
     * Creates the single report sheet and writes row 0 with the column titles. The columns added
     * here must match, in count and order, those written by addRowContent and addRowFoot. For
     * example, agent grouping plus sponsor types [0, 2] gives time, agent, four all-customer
     * columns and four old-customer columns: ten columns at indices 0 to 9.
     */
    private HSSFSheet createDetailSheet(HSSFWorkbook workbook,GroupCondition gc,
                                        RenewStatCommand command) {
        HSSFSheet sheet = workbook.createSheet("续费率报告");

        // 生成标题行
        HSSFRow header = sheet.createRow(0);
        // Each createCell call advances this counter, so it ends as the number of columns written.
        short column =0;
        header.createCell(column++).setCellValue(new HSSFRichTextString("时间"));// 时间
        if (gc.isGroupByAgent()) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("经销商"));// 经销商
        }
        if (gc.isGroupByIndustry()) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("行业"));// 行业
        }
        if (gc.isGroupByCsUser()) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("客户专员"));// 客户专员
        }
        // Sponsor type codes select column blocks: 0 for the all-customer figures, 1 for new and 2
        // for old. Each block has four columns: customers due, customers renewed, rate and amount.
        // A code outside 0 to 2 adds no columns.
        List<Integer> sponsorTypes = command.getSponsorType();
        if (sponsorTypes.contains(0)) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("应续费总客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("续费总客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("总续费率"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("总续费额"));
        }
        if (sponsorTypes.contains(1)) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("应续费新客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("续费新客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("新客户续费率"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("新客户续费额"));
        }
        if (sponsorTypes.contains(2)) {
            header.createCell(column++).setCellValue(new HSSFRichTextString("应续费老客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("续费老客户数"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("老客户续费率"));
            header.createCell(column++).setCellValue(new HSSFRichTextString("老客户续费额"));
        }
        // Every index below column was created above, so getCell finds a cell for each one here.
        for (short i=0;i<column;i++) {        	
        	HSSFCell cell = header.getCell(i);
        	cell.setCellStyle(headStyle);
        }
        return sheet;
    }

    /**
     * Writes one data row at rowNum and returns that same index; the caller advances its own
     * counter.
     */
    private int addRowContent(HSSFSheet sheet,int rowNum, RenewItem item,
                              GroupCondition gc, RenewStatCommand command) {
        HSSFRow content = sheet.createRow(rowNum);
        short column = 0;
        // A time group type of -1 means no time grouping. The single period is then shown as the
        // command's from and to strings, which the controller has already replaced with the
        // normalized query bounds.
        if (gc.getTimeGroupType() != -1) {
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getStatTime()));
        } else {
            content.createCell(column++).setCellValue(new HSSFRichTextString(command.getFromTime() + "至" + command.getToTime()));
        }
        if (gc.isGroupByAgent()) {
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAgentName()));
        }
        if (gc.isGroupByIndustry()) {
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getIndustryTypeName()));
        }
        if (gc.isGroupByCsUser()) {
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getCsUserName()));
        }
        List<Integer> sponsorTypes = command.getSponsorType();
        if (sponsorTypes.contains(0)) {
            // Counts are turned into text by string concatenation, so every cell in the sheet is
            // stored as a text value.
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllTotalNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewRate()));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewAmountRMB()));
        }
        if(sponsorTypes.contains(1)) {
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewTotalNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewRate()));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewAmountRMB()));			
        }
        if (sponsorTypes.contains(2)) {
        	content.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldTotalNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewNum() + ""));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewRate()));
            content.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewAmountRMB()));
        }
        for (short i=0;i<column;i++) {        	
        	HSSFCell cell = content.getCell(i);
        	cell.setCellStyle(contentStyle);
        }
        return rowNum;
    }

    /**
     * Writes the total row from the summed item. The first cell holds the total label and each
     * grouping column gets an empty string, so the figures line up under the same headers as the
     * data rows.
     */
    private int addRowFoot(HSSFSheet sheet,int rowNum, RenewItem item,
                              GroupCondition gc, RenewStatCommand command) {
        HSSFRow foot = sheet.createRow(rowNum);
        short column = 0;
        foot.createCell(column++).setCellValue(new HSSFRichTextString("合计" ));        
        if (gc.isGroupByAgent()) {
            foot.createCell(column++).setCellValue(new HSSFRichTextString(""));
        }
        if (gc.isGroupByIndustry()) {
            foot.createCell(column++).setCellValue(new HSSFRichTextString(""));
        }
        if (gc.isGroupByCsUser()) {
            foot.createCell(column++).setCellValue(new HSSFRichTextString(""));
        }
        List<Integer> sponsorTypes = command.getSponsorType();
        if (sponsorTypes.contains(0)) {
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllTotalNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewRate()));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getAllRenewAmountRMB()));
        }
        if(sponsorTypes.contains(1)) {
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewTotalNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewRate()));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getNewRenewAmountRMB()));			
        }
        if (sponsorTypes.contains(2)) {
        	foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldTotalNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewNum() + ""));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewRate()));
            foot.createCell(column++).setCellValue(new HSSFRichTextString(item.getOldRenewAmountRMB()));
        }
        for (short i=0;i<column;i++) {        	
        	HSSFCell cell = foot.getCell(i);
        	cell.setCellStyle(footStyle);
        }        
        return rowNum;
    }
    
    /**
     * Spring's AbstractExcelView calls this with a fresh workbook and writes that workbook to the
     * response after it returns. The model keys read here must match those the controller puts in
     * the model.
     */
    protected void buildExcelDocument(Map<String, Object> model,
            HSSFWorkbook workbook,  HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        initWorkbook(workbook);
        RenewStatCommand command = (RenewStatCommand) model.get("command");
        List<RenewItem> itmList = (List<RenewItem>) model.get("itmlist");       
        RenewItem sum = (RenewItem) model.get("sum");
        GroupCondition gc = (GroupCondition) model.get("gc");
        
        HSSFSheet sheet = createDetailSheet(workbook,gc,command);
        // Data rows start at 1 because row 0 is the header; with three items they fill rows 1 to 3
        // and the total lands on row 4.
        int rowCount = 1;
        // A null list still produces the header and total rows.
        if (itmList != null) {
	        for(RenewItem item : itmList) {
	            addRowContent(sheet,rowCount++, item, gc, command);
	        }
        }
        addRowFoot(sheet,rowCount++, sum, gc, command);
  
        // 设置下载文件名
        String fileName = new String("续费率报告".getBytes(
                "gb2312"), "ISO8859-1");
        response.setHeader("Content-Disposition", "attachment;filename=\""
                + fileName + ".xls" + "\"");
    }
}
