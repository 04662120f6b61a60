package zalleren.ead.coupon.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.CouponInfo;
import zalleren.ead.finance.hibernate.CouponUse;

/**
 * sponsorId and ci may be null to skip that filter.
 */
public interface CouponUseDao {
	/**
	 * 通用查询
	 * @param sponsorId 客户ID，可null
	 * @param ci CouponInfo外键，可null
	 * @param fromTime 起始时间
	 * @param toTime 结束时间
	 * @param expandFK 是否展开外键
	 * @param firstResult 首记录序号（0开始）
	 * @param maxResults 最大返回记录数
	 */
	public List<CouponUse> getCouponUse(Long sponsorId, CouponInfo ci, 
			Date fromTime, Date toTime, boolean expandFK, int firstResult, int maxResults);
	/**
	 * Returns the identifier of the saved record.
	 */
	public Serializable insertCouponUse(CouponUse cu);
	
}
