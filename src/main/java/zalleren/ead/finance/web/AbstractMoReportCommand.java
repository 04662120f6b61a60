/*
 * Fills a shared static map from integer status codes to display labels: -1 is an extra entry
 * alongside codes 0 to 2.
 */
package zalleren.ead.finance.web;

import java.util.HashMap;

public abstract class AbstractMoReportCommand {
    protected static final HashMap<Integer, String> statusTypes = new HashMap<Integer, String>();
    public static HashMap<Integer, String> getStatusTypes() {
        return statusTypes;
    }
    static {
        statusTypes.put(-1, "全部");
        statusTypes.put(0, "初始状态");
        statusTypes.put(1, "未计算代理商利润");
        statusTypes.put(2, "已计算代理商利润");
    }

}
