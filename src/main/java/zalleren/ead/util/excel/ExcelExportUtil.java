/*
 * Writes tabular data into .xls workbooks through jxl and also forwards one call to ExcelUtil. One
 * path turns GBK-encoded CSV files into sheets, using each file's first line as the header row.
 * The other fills a single sheet from a CallBack that hands out batches of string arrays. In both
 * paths the header goes in row 0 and data starts at row 1, with fixed widths on the first five
 * columns and fixed heights on the first seven rows. A workbook reaches disk only through write()
 * followed by close(), which the public export methods run in finally blocks.
 */
package zalleren.ead.util.excel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import zalleren.ead.util.csv.CSVReader;

public class ExcelExportUtil {
	
	/**
	 * Swaps the argument order so the destination comes first, then forwards to ExcelUtil, which
	 * takes the CSV files first.
	 */
	public static void exportExcelWithMultiCsvsWithPoi(File dstFile,File[] files) throws Exception {
		ExcelUtil.exportExcelWithMultiCsvsWithPoi(files,dstFile);
	}

	/**
	 * Files are read in array order. A null array returns without creating dstFile, and the
	 * workbook is created only once a file yields a header line.
	 */
	public static void exportExcelWithMultiCsvs(File dstFile,File[] files) throws Exception {
		if (files == null) {
			return;
		}
		
		// Never incremented, so every sheet is created at index 0 and jxl puts it ahead of those
		// added earlier: files 1.csv then 2.csv end up ordered 2, 1.
		int sheetIndex = 0;
		WritableWorkbook wwb = null;
		try {
			for (File f : files) {
				// Each CSV is decoded as GBK. The inner finally closes it even when adding a cell
				// fails.
				CSVReader reader = new CSVReader(f.getAbsoluteFile(), "GBK");
				try {
				List<String> header = reader.readFields();
				// A file with no lines aborts the whole export; if earlier files produced a
				// workbook, the outer finally still writes it before the IOException propagates.
				if (header == null) {
					throw new IOException("Empty CSV file");
				}
				if (wwb == null) {
					wwb =  createWritableWorkbook(dstFile);
				}
				List<String> fields = null;
				WritableSheet ws = null;
				
				int rowIndex = 0;
				String title = f.getName();
				// Example: "sales.csv" becomes sheet "sales", while "sales.CSV" keeps its full
				// name because endsWith is case-sensitive.
				title = title.endsWith(".csv") ? title.substring(0, title.length() - 4) : title;
				while ((fields = reader.readFields()) != null) {
					// The sheet is created lazily with the first data line, so a CSV holding only
					// a header line adds no sheet.
					if (rowIndex == 0 && ws== null) {
						ws = createWritableSheet(wwb,title,sheetIndex,header);
					}
					for (int k = 0; k < fields.size(); k++) {
						// Data is shifted down one row because row 0 holds the header: the first
						// data line lands in row 1, column k.
						Label labelC = createLabel(rowIndex + 1, fields.get(k), k);
						ws.addCell(labelC);
					}
					rowIndex++;
					// Prints the running row count to standard output once per data line.
					System.out.println(rowIndex);
				}
				} finally {
					reader.close();
				}
			}
		}finally {
			// Stays null when files is empty or the first file has no lines, and then nothing is
			// written.
			if (wwb != null) {
				try {
					// close() runs even if write() throws, releasing the output file.
					wwb.write();
				} finally {
					wwb.close();
				}
			}
		}
	}
	
	/**
	 * Builds a fresh plain 15-point Times font and format for every cell, with no border. jxl's
	 * Label takes the column first, so k is the column and rowIndex the row.
	 */
	public static Label createLabel(int rowIndex,String name,int k){
		WritableFont contentFont = new WritableFont(WritableFont.TIMES, 15, WritableFont.NO_BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat contentFormat = new WritableCellFormat(contentFont);
		
		Label labelC = new Label(k, rowIndex, name,contentFormat);
		
		return labelC;
	}
	/**
	 * Opens a jxl workbook bound to file and returns it with no sheets. Nothing reaches disk until
	 * the caller calls write() and close().
	 */
	public static WritableWorkbook  createWritableWorkbook(File file) throws Exception{
		WritableWorkbook wwb = Workbook.createWorkbook(file);
		WritableFont titleFont = new WritableFont(WritableFont.TIMES, 20, WritableFont.BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableFont keyFont = new WritableFont(WritableFont.TIMES, 15, WritableFont.BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableFont contentFont = new WritableFont(WritableFont.TIMES, 15, WritableFont.NO_BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableFont spFont = new WritableFont(WritableFont.TIMES, 15, WritableFont.NO_BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat spFormat = new WritableCellFormat(spFont);
		spFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		
		WritableFont spsignFont = new WritableFont(WritableFont.TIMES, 15, WritableFont.NO_BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableFont spresultFont = new WritableFont(WritableFont.TIMES, 20, WritableFont.NO_BOLD, false,UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat spsignFormat = new WritableCellFormat(spsignFont);
		WritableCellFormat spresultFormat = new WritableCellFormat(spresultFont);
		spsignFormat.setAlignment(Alignment.RIGHT);
		spsignFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		spsignFormat.setBorder(Border.BOTTOM, BorderLineStyle.THIN);
				
		WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
		WritableCellFormat keyFormat = new WritableCellFormat(keyFont);
		WritableCellFormat contentFormat = new WritableCellFormat(contentFont);
		WritableCellFormat spcontentFormat = new WritableCellFormat(contentFont);
		//设置右边框
		titleFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		titleFormat.setAlignment(Alignment.CENTRE);
		keyFormat.setAlignment(Alignment.CENTRE);
		keyFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		keyFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		contentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		contentFormat.setWrap(true);
		contentFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		spcontentFormat.setVerticalAlignment(VerticalAlignment.TOP);
		spcontentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		spcontentFormat.setWrap(true);
		spresultFormat.setAlignment(Alignment.CENTRE);
		spresultFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		spresultFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		return wwb;
	}
	/**
	 * Adds sheet title at sheetIndex and writes head into row 0, one column per entry, in bold
	 * 20-point Times, centred, with a thin right border. Widths are set for columns 0 to 4 (column
	 * 3 narrower) and heights for rows 0 to 6 (row 3 tallest), whatever the size of the data.
	 */
	public static WritableSheet createWritableSheet(WritableWorkbook wwb,String title,int sheetIndex,List<String> head) throws Exception{
		WritableSheet ws = wwb.createSheet(title, sheetIndex);
		ws.setColumnView(0, 20);// 第一列
		ws.setColumnView(1, 20);// 第2列
		ws.setColumnView(2, 20);// 第3列
		ws.setColumnView(3, 10);// 第4列
		ws.setColumnView(4, 20);// 第5 列

		ws.setRowView(0, 800);
		ws.setRowView(1, 800);
		ws.setRowView(2, 800);
		ws.setRowView(3, 2000);
		ws.setRowView(4, 800);
		ws.setRowView(5, 800);
		ws.setRowView(6, 800);

		WritableFont titleFont = new WritableFont(WritableFont.TIMES, 20,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat titleFormat = new WritableCellFormat(titleFont);

		// 设置右边框
		titleFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		titleFormat.setAlignment(Alignment.CENTRE);
		for (int k = 0; k < head.size(); k++) {
			Label labelC = new Label(k, 0, head.get(k), titleFormat);
			ws.addCell(labelC);
		}
		return ws;
	}

	/**
	 * Builds the whole sheet and returns the workbook still open and unwritten, so the caller must
	 * call write() and close(), as exportExcelByCallBack does. If any step throws, the workbook is
	 * closed here before the exception is rethrown.
	 */
	public static WritableWorkbook generateWritableWorkbook(File file,String title,String[] head,CallBack callBack,int sheetIndex) throws Exception {
		WritableWorkbook wwb = Workbook.createWorkbook(file);
		try {
		WritableFont titleFont = new WritableFont(WritableFont.TIMES, 20,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableFont keyFont = new WritableFont(WritableFont.TIMES, 15,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableFont contentFont = new WritableFont(WritableFont.TIMES, 15,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableFont spFont = new WritableFont(WritableFont.TIMES, 15,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat spFormat = new WritableCellFormat(spFont);
		spFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);

		WritableFont spsignFont = new WritableFont(WritableFont.TIMES, 15,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableFont spresultFont = new WritableFont(WritableFont.TIMES, 20,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat spsignFormat = new WritableCellFormat(spsignFont);
		WritableCellFormat spresultFormat = new WritableCellFormat(spresultFont);
		spsignFormat.setAlignment(Alignment.RIGHT);
		spsignFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		spsignFormat.setBorder(Border.BOTTOM, BorderLineStyle.THIN);

		WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
		WritableCellFormat keyFormat = new WritableCellFormat(keyFont);
		WritableCellFormat contentFormat = new WritableCellFormat(contentFont);
		WritableCellFormat spcontentFormat = new WritableCellFormat(contentFont);
		// 设置右边框
		titleFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN);
		titleFormat.setAlignment(Alignment.CENTRE);
		keyFormat.setAlignment(Alignment.CENTRE);
		keyFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		keyFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		// contentFormat is the style every data cell receives below: thin border on all sides,
		// wrapped text, vertically centred.
		contentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		contentFormat.setWrap(true);
		contentFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		spcontentFormat.setVerticalAlignment(VerticalAlignment.TOP);
		spcontentFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		spcontentFormat.setWrap(true);
		spresultFormat.setAlignment(Alignment.CENTRE);
		spresultFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
		spresultFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

		WritableSheet ws = wwb.createSheet(title, sheetIndex);
		ws.setColumnView(0, 20);// 第一列
		ws.setColumnView(1, 20);// 第2列
		ws.setColumnView(2, 20);// 第3列
		ws.setColumnView(3, 10);// 第4列
		ws.setColumnView(4, 20);// 第5 列

		ws.setRowView(0, 800);
		ws.setRowView(1, 800);
		ws.setRowView(2, 800);
		ws.setRowView(3, 2000);
		ws.setRowView(4, 800);
		ws.setRowView(5, 800);
		ws.setRowView(6, 800);

		for (int k = 0; k < head.length; k++) {
			Label labelC = new Label(k, 0, head[k], titleFormat);
			ws.addCell(labelC);
		}
		int itemIndex = 0;
		// Pulls batches until next() returns null, and each batch must be a List of String[] rows.
		// Rows are appended after those of earlier batches: a batch of two rows, then one of one
		// row, then null fills rows 1, 2 and 3.
		while (true) {
			List<String[]> contents = (List<String[]>) callBack.next();
			if (contents == null) {
				break;
			}
			for (int i = 0; i < contents.size(); i++) {
				String[] content = contents.get(i);
				// Exactly head.length values are read from each row. Extra values are dropped, and
				// a shorter array throws ArrayIndexOutOfBoundsException, which closes the workbook
				// via the catch below.
				for (int k = 0; k < head.length; k++) {
					Label labelC = new Label(k, itemIndex + 1, content[k],contentFormat);
					ws.addCell(labelC);
				}
				itemIndex++;
			}
		}
		} catch (Exception e) {
			wwb.close();
			throw e;
		}
		return wwb;
	}

	/**
	 * Fills sheet position 0, and closes the workbook even when write() fails.
	 */
	public static void exportExcelByCallBack(File file, String title,String[] head, CallBack callBack) throws Exception {
		WritableWorkbook wwb = generateWritableWorkbook(file, title, head, callBack,0);
		try {
			wwb.write();
		} finally {
			wwb.close();
		}
	}

	/**
	 * Sample run that merges two CSV files into one workbook through the ExcelUtil path.
	 */
	public static void main(String[] args) throws Exception {
		File dstFile = new File("d:\\hebing.xls");
		File[] files = { new File("d:\\ftest", "1.csv"),new File("d:\\ftest", "2.csv") };
		exportExcelWithMultiCsvsWithPoi(dstFile, files);
	}
}
