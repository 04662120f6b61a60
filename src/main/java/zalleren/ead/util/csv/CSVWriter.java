package zalleren.ead.util.csv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is used to generate a CSV file
 */
public class CSVWriter extends CSV {
	private PrintWriter csvFileWriter;

	/**
	 * This is set only by writeHeader(), which must be called before either writeFields().
	 */
	private List<String> header;

	/**
	 * Constructor of the <code>CSVWriter</code> object
	 * 
	 * @param filePathName
	 */
	public CSVWriter(String filePathName) throws IOException {
		// FileWriter uses the platform default charset; getCharset() stays null.
		csvFileWriter = new PrintWriter(new FileWriter(new File(filePathName)));
	}

	/**
	 * Constructor of the <code>CSVWriter</code> object
	 * 
	 * @param file
	 */
	public CSVWriter(File file) throws IOException {
		csvFileWriter = new PrintWriter(new FileWriter(file));
	}

	public CSVWriter(String filePathName, String charset)
			throws UnsupportedEncodingException, FileNotFoundException {
		super(charset);
		csvFileWriter = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(filePathName), charset));
	}

	public CSVWriter(File file, String charset)
			throws UnsupportedEncodingException, FileNotFoundException {
		super(charset);
		csvFileWriter = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file), charset));
	}

	/**
	 * The caller's writer is used as is, and close() flushes and closes it too.
	 */
	public CSVWriter(PrintWriter writer, String charset) {
		super(charset);
		csvFileWriter = writer;
	}

	/**
	 * Writes the header fields to CSV file.
	 * 
	 * @param fields
	 *            Input value fields
	 */
	public void writeHeader(List<String> fields) {
		header = fields;

		writeFields(fields);
	}

	/**
	 * Writes the fields to CSV file.
	 * 
	 * @param fields
	 *            Input value fields
	 */
	public void writeFields(String[] fields) {
		// Extra fields beyond the header width are dropped. A delimiter follows every field before
		// the last header column, so ["a"] under a three-column header prints "a,".
		int length = Math.min(fields.length, header.size());
		for (int i = 0; i < length; i++) {
			csvFileWriter.print(normalize(fields[i]));
			if (i < header.size() - 1) {
				csvFileWriter.print(getDelimeter());
			}
		}
		csvFileWriter.println();
	}

	/**
	 * Writes the fields to CSV file.
	 * 
	 * @param fields
	 *            Input value fields
	 */
	public void writeFields(List<String> fields) {
		// Extra fields beyond the header width are dropped. A delimiter follows every field before
		// the last header column, so ["a"] under a three-column header prints "a,".
		int length = Math.min(fields.size(), header.size());
		for (int i = 0; i < length; i++) {
			csvFileWriter.print(normalize(fields.get(i)));
			if (i < header.size() - 1) {
				csvFileWriter.print(getDelimeter());
			}
		}
		csvFileWriter.println();
	}

	/**
	 * Normalize a string, quote is " -> "" . If(hasComma(string)) string =
	 * """"+string+"""";
	 * 
	 * @param term
	 *            the string to be normalized
	 */
	protected String normalize(String term) {
		// The double quote and the comma are fixed here, whatever delimiter or qualifier is set. A
		// value with a quote, comma or line break is escaped and wrapped, so a"b becomes "a""b".
		if (term.indexOf("\"") != -1) {
			term = term.replace("\"", "\"\"");
		}
		if (term.indexOf(",") != -1 || term.indexOf("\"") != -1 || term.indexOf("\n") != -1 || term.indexOf("\r") != -1) {
			term = getTextQualifier() + term + getTextQualifier();
		}

		return term;
	}

	/**
	 * Flush buffer and close the file object.
	 */
	public void close() {
		// Errors on flush or close are swallowed.
		try {
			csvFileWriter.flush();
			csvFileWriter.close();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Test CSV Writer functionality
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws IOException {
		CSVReader reader = new CSVReader("test/kwrlite/test/data/小说.csv", "utf-8");
		CSVWriter writer = new CSVWriter("小说.csv", "gbk");
		CSVResultSet resultSet = reader.read();
		String[] header = resultSet.getHeader();
		List<String> headerList = new ArrayList<String>(header.length);
		for (int i = 0; i < header.length; i++) {
			headerList.add(header[i]);
		}
		writer.writeHeader(headerList);
		while (resultSet.next()) {
			List<String> values = new ArrayList<String>(resultSet.getWidth());
			for (int i = 0; i < resultSet.getWidth(); i++) {
				values.add(resultSet.getValue(i));
			}
			writer.writeFields(values);
		}
		reader.close();
		writer.close();
	}
}
