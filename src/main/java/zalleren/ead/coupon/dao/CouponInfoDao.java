package zalleren.ead.coupon.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import zalleren.ead.finance.hibernate.CouponInfo;

/**
 * Data access for CouponInfo records, looked up by coupon code, by record id, or by creation time
 * range. The overloaded getCouponInfo adds a choice between exact and partial code matching.
 */
public interface CouponInfoDao {

	/**
	 * 根据 Coupon 查询
	 * @param code Coupon 代码
	 * @param expandFK 是否展开外键字段
	 */
	public CouponInfo getCouponInfoByCode(String code, boolean expandFK);
	
	/**
	 * 根据 记录ID 查询
	 * @param id 记录主键
	 */
	public CouponInfo getCouponInfoById(long id);
	
	/**
	 * 根据代码及时间范围查询
	 * @param couponName 代码
	 * @param startTime 起始时间
	 * @param endTime 终止时间
	 */
	public List<CouponInfo> getCouponInfo(String couponName, Date startTime, Date endTime);

	/**
	 * 插入 CouponInfo 数据
	 * @param ci
	 * @return serializable ID
	 */
	public Serializable insertCouponInfo(CouponInfo ci);
	
	/**
	 * 修改 CouponInfo 数据
	 * @param ci
	 */
	public void updateCouponInfo(CouponInfo ci);
	/**
	 * @param couponName 代码
	 * @param isExactMatch 是否精确查找
	 * @param startTime 起始时间
	 * @param endTime 终止时间
	 */
	public List<CouponInfo> getCouponInfo(String couponName, boolean isExactMatch, Date startTime, Date endTime);
}
