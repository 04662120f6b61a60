// Stand-in for the publish-database adapter server (another server of the platform): serves
// PublishDbAdapter over the odis RPC stand-in and writes the sponsor status by JDBC.
// Usage: PublishDbAdapterServer PORT JDBC_URL USER [PASSWORD]
package zalleren.ead.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import odis.rpc.RPC;
import odis.rpc.RpcException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PublishDbAdapterServer implements PublishDbAdapter {

	private static Log log = LogFactory.getLog(PublishDbAdapterServer.class);

	/**
	 * Low four bits non-zero = not active (StatusChecker.isActive, STATUS & 15); 4 is the value the
	 * status selects of the program use for "not normal".
	 */
	public static final int INACTIVE_BY_ADMIN = 0x0004;

	/**
	 * A bit of the 0xF0F0 mask of StatusChecker.isSuspendedForRefund, which a withdrawal (refund)
	 * needs.
	 */
	public static final int SUSPENDED_FOR_WITHDRAW = 0x0010;

	private String url;

	private String user;

	private String password;

	public PublishDbAdapterServer(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Also stamps STOP_ACCOUNT_TIME, from which the refund check counts its safety interval.
	 */
	public void inactiveSponsorByAdminForWithdraw(long sponsorId) throws RpcException {
		String sql = "UPDATE SPONSOR SET STATUS = STATUS | ?, STOP_ACCOUNT_TIME = ? WHERE SPONSOR_ID = ?";
		int rows;
		try {
			Connection con = DriverManager.getConnection(url, user, password);
			try {
				PreparedStatement ps = con.prepareStatement(sql);
				ps.setInt(1, INACTIVE_BY_ADMIN | SUSPENDED_FOR_WITHDRAW);
				ps.setLong(2, System.currentTimeMillis());
				ps.setLong(3, sponsorId);
				rows = ps.executeUpdate();
				ps.close();
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			log.error("inactiveSponsorByAdminForWithdraw(" + sponsorId + ") failed", e);
			throw new RpcException("database update of sponsor " + sponsorId + " failed: " + e.getMessage());
		}
		if (rows == 0) {
			log.warn("inactiveSponsorByAdminForWithdraw(" + sponsorId + "): no such sponsor");
			throw new RpcException("no sponsor " + sponsorId);
		}
		log.info("inactiveSponsorByAdminForWithdraw(" + sponsorId + "): STATUS |= 0x"
				+ Integer.toHexString(INACTIVE_BY_ADMIN | SUSPENDED_FOR_WITHDRAW));
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3 && args.length != 4) {
			System.err.println("usage: PublishDbAdapterServer PORT JDBC_URL USER [PASSWORD]");
			System.exit(2);
		}
		String password = args.length == 4 ? args[3] : "";
		RPC.getServer(new PublishDbAdapterServer(args[1], args[2], password),
				Integer.parseInt(args[0]), 1, false).start();
	}
}
