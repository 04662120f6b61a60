package zalleren.ead.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.finance.web.AgentCostInputCommand;
import zalleren.ead.util.csv.CSVReader;

/**
 * <div>功能说明: 上传文件的读取 </div>
 */
public class FileReadWrite {

	private static final Logger logger = Logger.getLogger(FileReadWrite.class);

	/** 格式错误时 errors 的全部内容 */
	private static final String FORMAT_ERROR = "文件内容格式有误";

	private FileReadWrite() {
	}

	/**
	 * Reads an agent cost file: a GBK CSV without header, one cost per line with the columns
	 * agent id, agent name, cost in yuan ("1234.56" or "1,234.56") and cost date ("yyyy-MM-dd" or
	 * "yyyyMMdd"); further columns and blank lines are ignored. On the first bad line null is
	 * returned: with errors holding exactly "文件内容格式有误" when a value cannot be read, or
	 * naming the line when one of the four values is empty.
	 */
	public static List<AgentCostInputCommand> readFile(String path, StringBuffer errors) {
		List<AgentCostInputCommand> list = new ArrayList<AgentCostInputCommand>();
		CSVReader reader = null;
		try {
			reader = new CSVReader(path, "GBK");
			List<String> fields;
			int lineNo = 0;
			while ((fields = reader.readFields()) != null) {
				lineNo++;
				String[] values = new String[4];
				boolean blank = true;
				boolean unfilled = false;
				for (int i = 0; i < values.length; i++) {
					values[i] = i < fields.size() ? fields.get(i).trim() : "";
					if (values[i].length() == 0) {
						unfilled = true;
					} else {
						blank = false;
					}
				}
				if (blank) {
					continue;
				}
				if (unfilled) {
					errors.append("第" + lineNo + "行含有未填充的字段");
					return null;
				}
				String costTime = values[3].replace("-", "");
				if (!costTime.matches("\\d{8}")) {
					errors.append(FORMAT_ERROR);
					return null;
				}
				AgentCostInputCommand command = new AgentCostInputCommand();
				command.setAgentId(Long.parseLong(values[0]));
				command.setAgentName(values[1]);
				command.setCost(MoneyTool.moneyFormatToCent(values[2]));
				command.setCostTime(Long.parseLong(costTime));
				list.add(command);
			}
		} catch (IOException e) {
			logger.warn("读取文件失败：" + path, e);
			errors.append(FORMAT_ERROR);
			return null;
		} catch (NumberFormatException e) {
			errors.append(FORMAT_ERROR);
			return null;
		} catch (ArithmeticException e) {
			errors.append(FORMAT_ERROR);
			return null;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return list;
	}
}
