package zalleren.ead.util.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This is used to read <code>CSV</code> records from a CSV file
 */
public class CSVReader extends CSV {
	/**
	 * Line returned by getFields() and not yet consumed by readFields(), or null.
	 */
	private String peekedLine;

	/**
	 * <code>BufferedReader</code> object associated with a CSV file
	 */
	private BufferedReader csvFileReader;

	/**
	 * Constructor of the <code>CSVReader</code> object
	 * 
	 * @param file
	 *            the path of the CSV file
	 */
	public CSVReader(String file) throws FileNotFoundException {
		// No charset is given, so the platform default is used and getCharset() stays null.
		csvFileReader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(file))));
	}

	/**
	 * Constructor of the <code>CSVReader</code> object
	 * 
	 * @param file
	 *            the CSV file
	 */
	public CSVReader(File file) throws FileNotFoundException {
		// FileReader uses the platform default charset; getCharset() stays null.
		csvFileReader = new BufferedReader(new FileReader(file));
	}

	/**
	 * Constructor of the <code>CSVReader</code> object
	 * 
	 * @param file
	 *            the path of the CSV file
	 * @param charset
	 *            the charset of the CSV file
	 */
	public CSVReader(File file, String charset) throws FileNotFoundException,
			UnsupportedEncodingException {
		super(charset);
		csvFileReader = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), getCharset()));
	}

	/**
	 * Constructor of the <code>CSVReader</code> object
	 * 
	 * @param file
	 *            the path of the CSV file
	 * @param charset
	 *            the charset of the CSV file
	 */
	public CSVReader(String file, String charset)
			throws FileNotFoundException, UnsupportedEncodingException {
		super(charset);
		csvFileReader = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), getCharset()));
	}

	/**
	 * Constructor of the <code>CSVReader</code> object
	 * 
	 * @param inStream
	 *            the inputStream to read data from
	 * @param charset
	 *            the inputStream charset
	 */
	public CSVReader(InputStream inStream, String charset)
			throws UnsupportedEncodingException {
		super(charset);
		csvFileReader = new BufferedReader(new InputStreamReader(inStream,
				getCharset()));
	}

	/**
	 * Splits the next line into fields without consuming it; the line is
	 * kept until readFields() consumes it.
	 * 
	 * @return List of fields.
	 */
	public List<String> getFields() throws IOException {
		Vector<String> fields = new Vector<String>();
		StringBuffer sb = new StringBuffer();
		int i;

		// The line is kept in peekedLine, so calling this again returns the same line until
		// readFields() consumes it.
		if (peekedLine == null) {
			peekedLine = csvFileReader.readLine();
		}
		String line = peekedLine;
		if (line == null) {
			return null;
		}
		// An empty line gives a one-element list holding "", not an empty list.
		if (line.length() == 0) { // Empty line, return a List holding it
			fields.add(line);
			return fields;
		}

		i = 0;
		do {
			// get next field
			sb.setLength(0);
			if (i < line.length()
					&& line.charAt(i) == getTextQualifier().charAt(0)) { // Quoted
																			// field
				i++; // Skip the text-qualifier
				i = handleQuotedField(line, sb, i);
			} else { // Unquoted field
				i = handlePlainField(line, sb, i);
			}

			fields.add(sb.toString());
			// Both handlers return the index of the delimiter, or of the last character, so this
			// steps past it. A trailing delimiter ends the loop, so "a,b," gives [a, b] with no
			// empty last field.
			i++; // Skip the delimeter
		} while (i < line.length());

		return fields;
	}

	/**
	 * Reads the next line and splits it into fields.
	 * 
	 * @return List of fields.
	 */
	public List<String> readFields() throws IOException {
		Vector<String> fields = new Vector<String>();
		StringBuffer sb = new StringBuffer();
		int i;

		String line = peekedLine != null ? peekedLine : csvFileReader.readLine();
		peekedLine = null;
		if (line == null) {
			return null;
		}
		// An empty line gives a one-element list holding "", not an empty list.
		if (line.length() == 0) { // Empty line, return a List holding it
			fields.add(line);
			return fields;
		}

		i = 0;
		do {
			// get next field
			sb.setLength(0);
			if (i < line.length()
					&& line.charAt(i) == getTextQualifier().charAt(0)) { // Quoted
																			// field
				i++; // Skip the text-qualifier
				i = handleQuotedField(line, sb, i);
			} else { // Unquoted field
				i = handlePlainField(line, sb, i);
			}

			fields.add(sb.toString());
			i++; // Skip the delimeter
		} while (i < line.length());

		return fields;
	}

	/**
	 * Handles a quoted field
	 * 
	 * @param s
	 *            the incoming string
	 * @param sb
	 *            the <code>StringBuffer</code> object holding the result
	 * @param i
	 *            the index of the first character after the opening
	 *            text-qualifier
	 * @return the pointer which pointing to the last character of the field
	 *         inclusive
	 */
	protected int handleQuotedField(String s, StringBuffer sb, int i) {
		// Only the first character of the qualifier and delimiter is checked here, while
		// handlePlainField matches the full delimiter string. A doubled qualifier is kept as one.
		// For "a""b",c starting at 1, the field is a"b and the result is 6, the comma. A qualifier
		// followed by any other character is kept as is. An unclosed field runs to the end of the
		// line, because records never span lines.
		int len = s.length();
		int j;

		j = i;
		while (j < len) {
			if (s.charAt(j) == getTextQualifier().charAt(0) && j + 1 < len) {
				if (s.charAt(j + 1) == getTextQualifier().charAt(0)) {
					j++; // Bypass second quote
				} else if (s.charAt(j + 1) == getDelimeter().charAt(0)) {
					j++; // Closing quote followed by the delimeter
					break;
				}
			} else if (s.charAt(j) == getTextQualifier().charAt(0)
					&& j + 1 == len) {
				break; // Done reading line
			}
			sb.append(s.charAt(j)); // Append actual character
			j++;
		}

		return j;
	}

	/**
	 * Handles plain field
	 */
	protected int handlePlainField(String s, StringBuffer sb, int i) {
		// Returns the index of the next delimiter, or the line length when no delimiter follows.
		int j = s.indexOf(getDelimeter(), i);
		if (j == -1) {
			// Found last field
			sb.append(s.substring(i));
			j = s.length();
		} else {
			sb.append(s.substring(i, j));
		}
		return j;
	}

	/**
	 * Scan the whole csv file, build a CSVResultSet object and return it.
	 * 
	 * @return <code>CSVResultSet</code> object
	 */
	public CSVResultSet read() throws IOException {
		// The first line is always taken as the header.
		List<String> header = readFields();
		List<List<String>> data = null;

		if (header == null) {
			throw new IOException("Empty CSV file");
		}

		data = new ArrayList<List<String>>();
		List<String> fields = null;
		while ((fields = readFields()) != null) {
			data.add(fields);
		}

		CSVResultSet resultSet = CSVResultSet.createResultSet(header, data);
		return resultSet;
	}

	/**
	 * Close the CSV file.
	 */
	public void close() {
		// Errors on close are swallowed.
		try {
			csvFileReader.close();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Test the <code>CSVReader</code> object
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws IOException {
		CSVReader reader = new CSVReader("test/kwrlite/test/data/小说.csv", "utf-8");
		CSVResultSet resultSet = reader.read();
		while (resultSet.next()) {
			System.out.println(resultSet.getValue(0));
		}
	}
}
