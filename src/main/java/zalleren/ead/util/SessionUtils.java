package zalleren.ead.util;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * <div>功能说明: Hibernate 会话与事务辅助 </div>
 */
public class SessionUtils {

	private SessionUtils() {
	}

	/**
	 * True when a Hibernate transaction begun by Spring (HibernateTransactionManager) is bound to
	 * this SessionFactory in the current thread and still active; the caller then leaves begin and
	 * commit to its owner.
	 */
	public static boolean isExistedTransaction(SessionFactory sessionFactory) {
		SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.getResource(sessionFactory);
		return holder != null && holder.getTransaction() != null && holder.getTransaction().isActive();
	}
}
