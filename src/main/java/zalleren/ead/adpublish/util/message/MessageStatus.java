package zalleren.ead.adpublish.util.message;

/**
 * <div>功能说明: 站内消息状态 </div>
 */
public class MessageStatus {

	/** 未读 */
	public static final int UN_READ = 0;

	private MessageStatus() {
	}
}
