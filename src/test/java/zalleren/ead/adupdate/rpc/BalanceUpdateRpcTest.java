/*
 * Tests the balance snapshot RPC of the program's balanceUpdateRpcServer bean. BeforeClass seeds
 * one sponsor balance and two history rows with audit status 7. It also starts a ReplyServer on a
 * free port and points the bean's reply address there, so each startReload the program sends lands
 * in the reloads queue. The tests poll that queue with timeouts. The first test serves the bean on
 * its own RpcServer and walks through the DOING, READY and REPEAT_RPC answers. The second fires
 * the startRpcServerTrigger job in its own thread and ends it with server.stop().
 */
package zalleren.ead.adupdate.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import odis.rpc.RPC;
import odis.rpc.RpcException;
import odis.rpc.RpcServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.jdbc.core.JdbcTemplate;

import zalleren.ead.ProgramSupport;
import zalleren.ead.account.Account;
import zalleren.ead.adupdate.domain.SnapshotStateSingleton;

/**
 * Sponsor 8401 (5.00 + gift 2.00 + credit 10.00, discount rate 9000) with two delayed (status 7)
 * balance changes. A stand-in account reply server on a free port records each startReload.
 */
public class BalanceUpdateRpcTest {
	/**
	 * The queue is static because the RPC layer calls the ReplyServer instance rather than the
	 * test. A blocking queue lets poll wait for a dump that finishes on another thread.
	 */
	private static final BlockingQueue<Integer> reloads = new LinkedBlockingQueue<Integer>();
	private static JdbcTemplate db;
	private static BalanceUpdateRpcServer server;
	private static RpcServer replyServer;

	public static class ReplyServer implements Account {
		public void startReload(int state) {
			reloads.add(state);
		}
	}

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	@BeforeClass
	public static void start() throws Exception {
		db = ProgramSupport.jdbc();
		db.update("INSERT INTO SPONSOR_BALANCE (SPONSOR_ID, ACTUAL_BALANCE, VIRTUAL_BALANCE, CREDIT_LIMIT, DISCOUNT_RATE)"
				+ " VALUES (8401, 500, 200, 1000, 9000)");
		db.update("INSERT INTO SPONSOR_ACCOUNT_HISTORY (TO_USER_ID, OPERATE_TYPE, ACTUAL_BALANCE, VIRTUAL_BALANCE, AUDIT_STATUS)"
				+ " VALUES (8401, 3, 300, 50, 7), (8401, 1, 1000, 0, 7)");
		int port = freePort();
		replyServer = RPC.getServer(new ReplyServer(), port, 1, true);
		replyServer.start();
		server = (BalanceUpdateRpcServer) ProgramSupport.bean("balanceUpdateRpcServer");
		server.setReplyServerAddress("127.0.0.1");
		server.setReplyServerPort(port);
	}

	@AfterClass
	public static void stop() {
		replyServer.stop();
	}

	@Test
	public void snapshotRequestAnswersDoingThenReadyThenRepeat() throws Exception {
		// With no position rows there is no recent dump on record, so the request starts one and
		// answers DOING.
		db.update("DELETE FROM AD_CLICK_CHARGE_UP_POSITION");
		int port = freePort();
		RpcServer rpc = RPC.getServer(server, port, 1, true);
		rpc.start();
		try {
			BalanceUpdateRpcProxy proxy = new BalanceUpdateRpcProxy("127.0.0.1", port);
			assertEquals("DOING", proxy.requestBalanceSnapshotDumping());
			// the dump runs in its own thread, then tells the reply server 0
			assertEquals(Integer.valueOf(0), reloads.poll(30, TimeUnit.SECONDS));
			// TOTAL_BALANCE is 500 actual + 200 gift + 1000 credit = 1700. The discount rate 9000
			// is copied unchanged.
			assertEquals(Arrays.<Object> asList(1700, 9000), Arrays.asList(db.queryForList("SELECT TOTAL_BALANCE,"
					+ " DISCOUNT_RATE FROM SPONSOR_BALANCE_SNAPSHOT WHERE SPONSOR_ID = 8401").get(0).values().toArray()));
			// Each delayed history row becomes one change. Type 1 gives 1000/1, and type 3 with
			// 300 + 50 becomes 350 with change type 2.
			assertEquals(Arrays.asList(1000 + "/1", 350 + "/2"), db.queryForList("SELECT CONCAT(CHANGE_AMOUNT, '/', CHANGE_TYPE)"
					+ " FROM SPONSOR_BALANCE_CHANGE WHERE SPONSOR_ID = 8401 ORDER BY CHANGE_AMOUNT DESC", String.class));
			// Every history row of 8401 moves from audit status 7 to 8.
			assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM SPONSOR_ACCOUNT_HISTORY WHERE TO_USER_ID = 8401"
					+ " AND AUDIT_STATUS <> 8"));
			// The dump time is stored in milliseconds in row FIN_SYS_ID 2. It must fall within a
			// minute of now.
			long dumped = db.queryForLong("SELECT LAST_UPDATE_TIME FROM AD_CLICK_CHARGE_UP_POSITION WHERE FIN_SYS_ID = 2");
			assertTrue(System.currentTimeMillis() - dumped < 60000);

			// within 30 minutes of that dump: the reply server is told the snapshot is ready
			assertEquals("READY", proxy.requestBalanceSnapshotDumping());
			assertEquals(Integer.valueOf(1), reloads.poll(5, TimeUnit.SECONDS));

			// while a dump is going on, the caller is asked to repeat and nobody is told
			SnapshotStateSingleton.instance().transferToDumpingSnapshot();
			try {
				assertEquals("REPEAT_RPC", proxy.requestBalanceSnapshotDumping());
			} finally {
				SnapshotStateSingleton.instance().transferToNormal();
			}
			// No reload may arrive within one second.
			assertNull(reloads.poll(1, TimeUnit.SECONDS));
		} finally {
			rpc.stop();
		}
	}

	@Test
	public void scheduledJobServesUntilStopped() throws Exception {
		// a dump two minutes ago: a request is answered READY
		db.update("DELETE FROM AD_CLICK_CHARGE_UP_POSITION");
		// 120000 ms is two minutes ago, which is inside the 30-minute window, so the answer is
		// READY with no new dump.
		db.update("INSERT INTO AD_CLICK_CHARGE_UP_POSITION (FIN_SYS_ID, LAST_UPDATE_TIME) VALUES (2, ?)",
				System.currentTimeMillis() - 120000);
		int port = freePort();
		// The port must be set before the job starts the server.
		server.setPort(port);
		Scheduler scheduler = (Scheduler) ProgramSupport.bean("quartzScheduler");
		Trigger trigger = scheduler.getTrigger("startRpcServerTrigger", Scheduler.DEFAULT_GROUP);
		final JobDetail detail = scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
		final Job job = (Job) detail.getJobClass().newInstance();
		final JobExecutionContext context = new JobExecutionContext(scheduler, new TriggerFiredBundle(detail, trigger,
				null, false, new Date(), null, null, null), job);
		// job.execute keeps serving until stopped, so it runs on its own thread. An exception
		// there ends only that thread.
		Thread fired = new Thread() {
			public void run() {
				try {
					job.execute(context);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		fired.start();
		BalanceUpdateRpcProxy proxy = new BalanceUpdateRpcProxy("127.0.0.1", port);
		String answer = null;
		// While the server comes up, an RpcException means nothing is listening yet. The loop
		// retries up to 50 times at 200 ms, about 10 seconds in all.
		for (int i = 0; answer == null && i < 50; i++) {
			try {
				answer = proxy.requestBalanceSnapshotDumping();
			} catch (RpcException e) {
				Thread.sleep(200);
			}
		}
		assertEquals("READY", answer);
		assertEquals(Integer.valueOf(1), reloads.poll(5, TimeUnit.SECONDS));

		// stop() makes execute return. The join is bounded at 10 seconds, and the assertion then
		// checks that the thread ended.
		server.stop();
		fired.join(10000);
		assertFalse(fired.isAlive());
		// Once the server is stopped, the call must fail with an RpcException.
		try {
			proxy.requestBalanceSnapshotDumping();
			fail();
		} catch (RpcException e) {
			// the port is closed again
		}
	}
}
