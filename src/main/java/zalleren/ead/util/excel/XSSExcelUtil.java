/*
 * Merges GBK-encoded CSV files into one .xlsx file with POI's streaming SXSSF workbook, one sheet
 * per file. Each CSV's first line goes to row 0 through createHead, and each later line goes to
 * the next row through createRow as plain text cells. Rows are created in ascending order, since
 * the streaming workbook keeps only a window of recent rows in memory.
 */
package zalleren.ead.util.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

import zalleren.ead.util.csv.CSVReader;

public class XSSExcelUtil {
	static Logger log = Logger.getLogger(XSSExcelUtil.class);

	public static void exportExcelWithMultiCsvsWithPoi(File[] files, File dstFile) throws IOException {
		// dstFile must be non-null even when files is null, because its path is logged first.
		log.info("待合并目标文件：" + dstFile.getPath());
		if (files != null) {
			// The output is opened before any CSV is read, so dstFile is created or truncated even
			// when the array is empty or the first file fails.
			FileOutputStream fos = new FileOutputStream(dstFile);
			SXSSFWorkbook workbook = null;
			try {
				for (File f : files) {
					CSVReader reader = new CSVReader(f, "GBK");
					try {
					List<String> header = reader.readFields();
					log.info("准备合并文件：" + f.getPath());
					if (header == null) {
						throw new IOException("Empty CSV file");
					}
					if (workbook == null) {
						workbook = new SXSSFWorkbook();
					}
					List<String> fields = null;
					int rowIndex = 0;
					String title = f.getName();
					// The prefixes are stripped in sequence, so "agent_month_month_x.csv" loses
					// both prefixes and becomes "x", and "sponsor_month_2.csv" becomes "2".
					if (title.startsWith("agent_month_"))
						title = title.substring("agent_month_".length());
					if (title.startsWith("sponsor_month_"))
						title = title.substring("sponsor_month_".length());
					if (title.startsWith("month_"))
						title = title.substring("month_".length());
					if (title.endsWith(".csv"))
						title = title.substring(0, title.lastIndexOf(".csv"));
					SXSSFSheet sheet = null;
					CellStyle style = null;
					// POI rejects a duplicate sheet name, so two files that reduce to the same
					// title abort the merge.
					sheet = (SXSSFSheet) workbook.createSheet(title);
					// Each sheet gets a new default style with no properties set on it.
					style = workbook.createCellStyle();
					log.info(f.getName() + "合并标题：" + header);
					createHead(sheet, header, style);

					title = title.endsWith(".csv") ? title.substring(0, title.length() - 4) : title;
					while ((fields = reader.readFields()) != null) {
						createRow(sheet, rowIndex + 1, fields);
						rowIndex++;
						// Progress is logged every 10,000 data rows.
						if (rowIndex % 10000 == 0)
							log.info(title + "--" + rowIndex);
					}
					} finally {
						reader.close();
					}
				}
			} finally {
				try {
					if (workbook != null) {
						try {
							// Whatever sheets were built are written even when a file failed.
							// dispose() then removes the streaming workbook's temporary files, and
							// fos is closed last.
							workbook.write(fos);
						} finally {
							workbook.dispose();
						}
					}
				} finally {
					fos.close();
				}
			}
		}
	}

	private static void createHead(SXSSFSheet sheet, List<String> headers, CellStyle style) {
		SXSSFRow row = (SXSSFRow) sheet.createRow(0);
		for (short i = 0; i < headers.size(); i++) {
			SXSSFCell cell = (SXSSFCell) row.createCell(i);
			cell.setCellStyle(style);
			XSSFRichTextString text = new XSSFRichTextString(headers.get(i));
			cell.setCellValue(text);
		}
	}

	/**
	 * index is the sheet row, and cells take columns 0, 1, 2 and onward in list order.
	 */
	private static void createRow(SXSSFSheet sheet, int index, List<String> list) {
		short i = 0;
		SXSSFRow row = (SXSSFRow) sheet.createRow(index);
		for (String str : list)
			initialCell(str, i++, row);
	}

	private static void initialCell(String str, short i, SXSSFRow row) {
		SXSSFCell cell = (SXSSFCell) row.createCell(i++);
		XSSFRichTextString richString = new XSSFRichTextString(str);
		cell.setCellValue(richString);
	}

}
