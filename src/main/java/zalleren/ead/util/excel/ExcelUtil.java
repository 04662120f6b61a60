package zalleren.ead.util.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import zalleren.ead.finance.hibernate.RevenueSummary;

public class ExcelUtil {
	static Logger log = Logger.getLogger(ExcelUtil.class);

	/*
	 * Cells of the revenue summary sheet, as SponsorAgentRevenueCalculatorImport.exportData lays
	 * them out and exportTotalCSV writes them: sheet row = row of that grid (row 0 is the CSV
	 * header), column 5 = the month's increase as money text such as "1,234.56".
	 */
	private static final int VALUE_COLUMN = 5;
	private static final int ROW_AFFIRM_REVENUE = 3;
	private static final int ROW_AGENT_CONSUME_REBATE = 8;
	private static final int ROW_AGENT_REWARD_REBATE = 9;
	private static final int ROW_DEFERRED_REVENUE = 14;
	private static final int ROW_AGENT_BALANCE = 15;
	private static final int ROW_TOTAL_REVENUE = 23;

	/**
	 * Same as XSSExcelUtil.exportExcelWithMultiCsvsWithPoi: one sheet per CSV.
	 */
	public static void exportExcelWithMultiCsvsWithPoi(File[] files, File dstFile) throws IOException {
		XSSExcelUtil.exportExcelWithMultiCsvsWithPoi(files, dstFile);
	}

	/**
	 * Reads the amounts of a monthly revenue summary, in cents, from the first sheet of an xlsx
	 * workbook whose name contains likeSheetName (the merged workbook names it e.g.
	 * "2013_2_收入汇总"). The remark names the sheet; month, status, audit and times are left
	 * unset. Returns null when the workbook cannot be read, no sheet matches or an amount cell is
	 * missing or not a number.
	 */
	public static RevenueSummary getRevenueSummaryByExcelPathAndLikeSheetName(InputStream is, String likeSheetName) {
		try {
			XSSFWorkbook workbook = new XSSFWorkbook(is);
			Sheet sheet = null;
			for (int i = 0; i < workbook.getNumberOfSheets() && sheet == null; i++) {
				if (workbook.getSheetName(i).indexOf(likeSheetName) >= 0) {
					sheet = workbook.getSheetAt(i);
				}
			}
			if (sheet == null) {
				log.warn("没有名称包含“" + likeSheetName + "”的sheet");
				return null;
			}
			RevenueSummary rs = new RevenueSummary();
			rs.setAffirmSponsorRevenue(getCent(sheet, ROW_AFFIRM_REVENUE));
			rs.setAgentConsumeRebate(getCent(sheet, ROW_AGENT_CONSUME_REBATE));
			rs.setAgentRewardRebate(getCent(sheet, ROW_AGENT_REWARD_REBATE));
			rs.setDeferredSponsorRevenue(getCent(sheet, ROW_DEFERRED_REVENUE));
			rs.setAgentBalance(getCent(sheet, ROW_AGENT_BALANCE));
			rs.setTotalRevenue(getCent(sheet, ROW_TOTAL_REVENUE));
			rs.setRemark("导入:" + sheet.getSheetName());
			return rs;
		} catch (IOException e) {
			log.warn("读取excel失败：" + e.getMessage());
		} catch (NumberFormatException e) {
			log.warn("excel金额格式有误：" + e.getMessage());
		} catch (ArithmeticException e) {
			log.warn("excel金额格式有误：" + e.getMessage());
		}
		return null;
	}

	/**
	 * Money text ("1,234.56", as written by MoneyTool.centToMoneyFormat) or a numeric cell, in
	 * yuan, to cents.
	 */
	private static long getCent(Sheet sheet, int rowIndex) {
		Row row = sheet.getRow(rowIndex);
		Cell cell = row == null ? null : row.getCell(VALUE_COLUMN);
		if (cell == null) {
			throw new NumberFormatException("no amount at row " + rowIndex + ", column " + VALUE_COLUMN);
		}
		BigDecimal yuan;
		if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			yuan = BigDecimal.valueOf(cell.getNumericCellValue());
		} else {
			yuan = new BigDecimal(cell.getStringCellValue().replace(",", "").trim());
		}
		return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
	}
}
