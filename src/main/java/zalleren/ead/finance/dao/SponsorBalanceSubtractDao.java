package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

/*
 * 把需要从账户中扣款，更新数据库的方法声明放在同一个接口里面
 * */
public interface SponsorBalanceSubtractDao {
	/*
	 * 广告主折扣的分母为 discount_den = 10000
	 * */
    public final static int discountDen = 10000;
	
	/*
	* 获得广告主账户信息
	* 参数：广告主id
	* 返回值： 返回广告主账户信息
	* */
	SponsorBalance getSponsorBalance(Long sId);
	
	/*
	* 从广告主账户中扣款
	* */
	boolean subtractFromSponsorBalance(SponsorAccountHistory sah,
		boolean isModLastTime);


}
