package zalleren.ead.util;

import java.util.List;

/**
 * <div>功能说明: HQL/SQL 拼接辅助 </div>
 */
public class HibernateUtil {

	private HibernateUtil() {
	}

	/** IN 列表内容，如 [1, 2, 3] 为 "1,2,3" */
	public static String getInString(List<Long> ids) {
		return DataTool.getStringFromList(ids);
	}
}
