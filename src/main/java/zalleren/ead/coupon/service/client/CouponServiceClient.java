/*
 * Command-line check of the remote coupon service. main builds a client context and takes the
 * couponServiceProxy bean from it. It then validates args[0] as a coupon for sponsor id args[1],
 * lists the coupons for one fixed code, and prints the uses of the first coupon returned. The
 * proxy reaches instances through setCouponService, which must be called before any instance
 * method.
 */
package zalleren.ead.coupon.service.client;

import org.springframework.remoting.RemoteAccessException;

import zalleren.ead.coupon.InvalidCoupon;
import zalleren.ead.coupon.MyCouponUse;
import zalleren.ead.coupon.service.CouponService;
import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.service.client.ServiceClientContext;

public class CouponServiceClient {

	private CouponService couponService;

	public void setCouponService(CouponService couponService) {
		this.couponService = couponService;
	}

	public CouponInfo checkSponsorCouponValid(String coupon, long sponsorId)
			throws InvalidCoupon {
		return couponService.checkSponsorCouponValid(coupon, sponsorId);
	}

	public static void main(String[] args) {
		String usage = "\nUsage:\n\tjava CouponServiceClient coupon sponsorId";
		// Both the coupon and the sponsor id are required; with fewer arguments only the usage
		// text is printed.
		if (args.length < 2) {
			System.out.println(usage);
			return;
		}

		ServiceClientContext context = new ServiceClientContext();
		context.setConfigLocation("client/clientContext.xml");

		CouponService couponService = (CouponService) context
				.getBean("couponServiceProxy");

		CouponServiceClient client = new CouponServiceClient();
		client.setCouponService(couponService);

		try {
			CouponInfo checked = client.checkSponsorCouponValid(args[0],
					Long.parseLong(args[1]));
			System.out.println(checked);
			CouponInfo[] cis = couponService.getCouponList(
					"ABC775C6A5BAA5A67C76", true, null, null);
			if (cis != null) {
				client.getCouponUseTest(cis[0]);
			}
		} catch (RemoteAccessException e) {
			// For a remote failure only the root cause is printed; other exceptions, such as a
			// non-numeric sponsor id rejected by Long.parseLong, reach the next catch and print a
			// stack trace.
			System.out.println(e.getRootCause());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getCouponUseTest(CouponInfo ci) {
		// Null sponsor and dates and the -1 paging values are passed through as given; the count
		// below uses the same coupon with checkStatus true.
		MyCouponUse[] conpons = couponService.getCouponUse(null, ci, null, null, true, -1, -1);
		if (conpons != null) {
			for (MyCouponUse cu : conpons) {
				System.out.println(cu.getCuId());
			}
		}
		System.out.println(couponService.getCouponUseCount(null, ci, null, null, true));
	}
}
