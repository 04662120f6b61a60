/*
 * Appends text to files and reads a file back as an array of lines, with a 1-based start line and
 * an optional line cap. Both write methods open the file in append mode, so each call adds after
 * the existing content, and FileWriter creates the file when it is absent. A null or empty path
 * makes the write methods do nothing. The reader catches I/O errors, prints the stack trace and
 * returns the lines it collected so far, or an empty array when it collected none.
 */
package zalleren.ead.indicator.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <div>功能说明: 文件工具方法 </div>
 */
public class FileTool {

	/**
	 * 将数据追加写入文件
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param content
	 *            要写入的内容
	 */
	public static void writeDataToFile(String filePath, String content) throws IOException {
		if (null != filePath && 0 < filePath.length()) {
			FileWriter fileWriter = new FileWriter(filePath, true);
			fileWriter.append(content);
			fileWriter.close();
		}
	}

	/**
	 * 将数组数据写入文件 追加
	 * 
	 * @param filePath
	 *            文件绝对路径
	 * @param contents
	 *            要写入的内容
	 * @param newLine
	 *            true 会在每行的结尾加上换行符
	 */
	public static void writeArrayDataToFile(String filePath, String[] contents, boolean newLine) throws IOException {
		if (null != filePath && 0 < filePath.length()) {
			FileWriter fileWriter = new FileWriter(filePath, true);
			// A null or empty array still opens and closes the file, which creates a missing file
			// but writes nothing.
			if (null != contents && 0 < contents.length) {
				String strNewLine = "";
				// With newLine each element is followed by CRLF; without it the elements are
				// concatenated with no separator.
				if (newLine)
					strNewLine = "\r\n";
				for (int i = 0; i < contents.length; i++) {
					fileWriter.append(contents[i]);
					fileWriter.append(strNewLine);
				}
			}
			fileWriter.close();
		}
	}

	/**
	 * 带开始行的按行读取文件数据
	 * 
	 * @param filePath
	 *            文件路径
	 * @param startLine
	 *            开始读取数据的起始行号(从1开始)
	 * @param maxLineNum
	 *            最大读取行数, -1 表示读取全部行
	 * @return 读取到的各行数据
	 */
	public static String[] readArrayDataFromFile(String filePath, int startLine, int maxLineNum) {
		List<String> list = new ArrayList<String>();

		// A positive maxLineNum reads at most that many lines, and only when startLine is
		// positive; -1 reads to the end of the file; zero or any other negative value returns an
		// empty array.
		if (0 < maxLineNum) {
			if (0 < startLine) {
				try {
					File file = new File(filePath);
					if (file.exists()) {
						BufferedReader br = new BufferedReader(new FileReader(file));
						String temp = null;
						// sum is always the 1-based number of the line currently held in temp.
						int sum = 1;
						temp = br.readLine();
						while (null != temp && (sum - startLine) < maxLineNum) {
							// 指定起始行
							while (startLine > sum) {
								if (null != temp) {
									temp = br.readLine();
									sum++;
								} else
									break;
							}
							if (null != temp && (sum - startLine) < maxLineNum) {
								list.add(temp);
								sum++;
							}

							temp = br.readLine();
						}
						br.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (-1 == maxLineNum) {
			// 读全部行
			if (0 >= startLine)
				startLine = 1;
			try {
				File file = new File(filePath);
				if (file.exists()) {
					BufferedReader br = new BufferedReader(new FileReader(file));
					String temp = null;
					int sum = 1;
					temp = br.readLine();
					while (null != temp) {
						// 指定起始行
						while (startLine > sum) {
							if (null != temp) {
								temp = br.readLine();
								sum++;
							} else
								break;
						}
						if (null != temp) {
							list.add(temp);
							sum++;
						}

						temp = br.readLine();
					}
					br.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String[] retData = new String[list.size()];
		for (int i = 0; i < retData.length; i++) {
			retData[i] = list.get(i);
		}
		return retData;
	}
}
