package zalleren.ead.util.csv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class providing some basic attributes and methods of all CSV
 * objects
 */
public class CSV {
	/**
	 * The charset used when CSV file was generated or to be generated.
	 */
	private String charset;

	/**
	 * Sets the <code>charset</code> field
	 * 
	 * @param charset
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Gets the <code>charset</code> field
	 * 
	 * @return the charset
	 */
	public String getCharset() {
		return this.charset;
	}

	/**
	 * Constructor of CSV object
	 * 
	 * @param charset
	 */
	public CSV(String charset) {
		this.charset = charset;
	}

	/**
	 * Constructor of the CSV object
	 */
	public CSV() {
	}

	/**
	 * The default delimeter
	 */
	private static final String DEFAULT_DELIMETER = ",";

	/**
	 * The current delimeter
	 */
	private String delimeter = DEFAULT_DELIMETER;

	/**
	 * Gets the current delimeter
	 * 
	 * @return current delimeter
	 */
	public String getDelimeter() {
		return this.delimeter;
	}

	/**
	 * Sets the <code>delimeter</code> field
	 * 
	 * @param temp
	 *            the delimeter to be set
	 */
	public void setDelimeter(String temp) {
		this.delimeter = temp;
	}

	/**
	 * The default text-qualifier
	 */
	private static final String DEFAULT_TEXT_QUALIFIER = "\"";

	/**
	 * The current text-qualifier
	 */
	private String textQualifier = DEFAULT_TEXT_QUALIFIER;

	/**
	 * Gets the current text-qualifier
	 * 
	 * @return current text-qualifier
	 */
	public String getTextQualifier() {
		return this.textQualifier;
	}

	/**
	 * Sets the <code>textQualifier</code>
	 * 
	 * @param temp
	 *            the text-qualifier to be set
	 */
	public void setTextQualifier(String temp) {
		this.textQualifier = temp;
	}

	/**
	 * Copy data from <code>src</code> to <code>dest</code>
	 * 
	 * @param src
	 *            the source <code>CSVReader</code> object
	 * @param dest
	 *            the destination <code>CSVWriter</code> object
	 */
	public static void copy(CSVReader src, CSVWriter dest) throws IOException {
		// A null reader or writer makes this a no-op; nothing is read, written or closed.
		if (src == null || dest == null)
			return;

		try {
		// The whole source is read into memory before any output; a source with no lines throws
		// IOException here.
		CSVResultSet resultSet = src.read();

		String[] header = resultSet.getHeader();
		List<String> headerList = new ArrayList<String>(header.length);
		for (int i = 0; i < header.length; i++) {
			headerList.add(header[i]);
		}
		// The header must be written first, because the writer trims every later row to the
		// header's width.
		dest.writeHeader(headerList);

		while (resultSet.next()) {
			List<String> values = new ArrayList<String>(resultSet.getWidth());
			for (int i = 0; i < resultSet.getWidth(); i++) {
				values.add(resultSet.getValue(i));
			}
			dest.writeFields(values);
		}
		} finally {
			try {
				src.close();
			} finally {
				dest.close();
			}
		}
	}
}
