/*
 * Static, non-instantiable helper that forwards debug text to one shared Commons Logging logger
 * named after this class.
 */
package zalleren.ead.adpublish.util.logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <div>功能说明: 公共日志 </div>
 */
public class LogUtil {

	private static final Log logger = LogFactory.getLog(LogUtil.class);

	private LogUtil() {
	}

	public static void debug(String message) {
		logger.debug(message);
	}
}
