/*
 * Holds, for the whole process, a lock object and a two-value state: 1 for normal and 2 while a
 * balance snapshot is being dumped. BalanceUpdateImpl holds the lock and moves the state to 2,
 * then back to 1. Other code can test isNormal or isDumpingSnapshot to avoid updating balances
 * during a dump.
 */
package zalleren.ead.adupdate.domain;

/**
 * 标记现金余额快照的状态：
 * - 当做余额快照时，表示当前不能对现金余额（任何余额）做任何更新操作
 */
public class SnapshotStateSingleton
{
	private static SnapshotStateSingleton _instance = null;
	private Object snapshotDumpingSemaphore;
	/**
	 * The field is volatile, so readers of the state need no lock to see the latest value.
	 */
	private volatile Integer state;

	/**
	 * The method is synchronized, so concurrent first calls still create just one instance.
	 */
	public static synchronized SnapshotStateSingleton instance() {
		if (null == _instance)
			_instance = new SnapshotStateSingleton();

		return _instance;
	}

	protected SnapshotStateSingleton() {
		state = new Integer(1);
		snapshotDumpingSemaphore = new Object();
	}

	public Object getSnapshotDumpingSemaphore() {
		return snapshotDumpingSemaphore;
	}

	public boolean isNormal()
	{
		return state.equals(new Integer(1));
	}

	public boolean isDumpingSnapshot()
	{
		return state.equals(new Integer(2));
	}

	/**
	 * This is a no-op unless the state is 2, so a repeated call does nothing.
	 */
	public void transferToNormal()
	{
		synchronized(this)
		{
			if (state.equals(new Integer(2)))
				state = new Integer(1);
		}
	}

	/**
	 * The change happens only from state 1, so calling this twice leaves the state at 2.
	 */
	public void transferToDumpingSnapshot()
	{
		synchronized(this)
		{
			if (state.equals(new Integer(1)))
				state = new Integer(2);
		}
	}
}
