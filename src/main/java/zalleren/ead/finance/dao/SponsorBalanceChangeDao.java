/*
 * Declares balance changes for a sponsor account: crediting or debiting it from an account-history
 * record, reading the account, replacing its credit limit while returning the old value, and
 * saving it.
 */
package zalleren.ead.finance.dao;

import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.hibernate.SponsorBalance;

public interface SponsorBalanceChangeDao {	
			
	/*
	 * 广告主充值，向广告主的账户里面加钱
	 * */
	void addToSponsorBalance(SponsorAccountHistory sah,int depositStatus,boolean isDeposit);
		
	/*
	 * 从广告主账户扣款
	 * */
	boolean subtractFromSponsorBalance(SponsorAccountHistory sah, boolean isModLastTime);
	/*
	* 获得广告主账户信息
	* 参数：广告主id
	* 返回值： 返回广告主账户信息
	* */
	SponsorBalance getSponsorBalance(Long sId);
	/*
	 * 设置广告主账户的超额授信值
	 * 参数：广告主ID；新超额授信值
	 * 返回值：返回原始的超额授信值
	 * */
	int setCreditLimit(long sponsorId, int newCreditLimit);
	/*
	 * 更新SponsorBalance
	 */	
	void updateSponsorBalance(SponsorBalance sponsorBalance);
}
