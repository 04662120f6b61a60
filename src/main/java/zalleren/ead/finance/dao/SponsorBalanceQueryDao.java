package zalleren.ead.finance.dao;

import java.util.List;
import java.util.Map;

import zalleren.ead.finance.hibernate.SponsorBalance;

/**
 * Read-only lookups of SponsorBalance rows. The list queries page with firstResult and maxResults.
 */
public interface SponsorBalanceQueryDao {
	/*
	 * 获取数据库中的所有SponsorBalance实例
	 * */
	List<SponsorBalance> getSponsorBalanceAll();

	/*
	 * 获取广告主账户信息
	 * 
	 * 参数：广告主Id 返回值： 广告主账户信息
	 */
	SponsorBalance getSponsorBalance(Long sId);
	
	/*
	 * 基于参数得到数据库中符合条件的SponsorBalance实例的set 参数：
	 * status：广告主的接收费标志位 minBalance：广告主余额下限 maxBalance：广告主余额上限
	 * firstResult：偏移量 maxResults：返回条数
	 * 
	 * 返回值：
	 * 
	 * 返回List<SponsorBalance>
	 */
	List<SponsorBalance> getSponsorBalance(Integer status, Integer minBalance,
					Integer maxBalance, int firstResult, int maxResults);

	/*
	 * 基于参数得到数据库中符合条件的SponsorBalance实例的set 
	 * 参数：
	 * sponsorIds：广告主的ID 
	 * status：广告主的接收费标志位 
	 * minBalance：广告主余额下限 
	 * maxBalance：广告主余额上限 
	 * firstResult：偏移量 
	 * maxResults：返回条数
	 * 
	 * 返回值：
	 * 
	 * 返回List<SponsorBalance>
	 */
	List<SponsorBalance> getSponsorBalance(Long[] sponsorIds, Integer status,
					Integer minBalance, Integer maxBalance, int firstResult, int maxResults);
	
	/*
	 * 基于参数得到数据库中符合条件的SponsorBalance实例的set 
	 * 参数：
	 * settlementType：广告主算费类型 
	 * firstResult：偏移量 
	 * maxResults：返回条数
	 * 
	 * 返回值：
	 * 
	 * 返回List<SponsorBalance>
	 */
	List<SponsorBalance> getSponsorBalanceBySettlementType(int settlementType, 
		int firstResult, int maxResults);
	

	/**
	 * Keys each balance by sponsorId. When a sponsorId repeats, the later list entry replaces the
	 * earlier one.
	 */
	Map<Long, SponsorBalance> sponsorListtoMap(List<SponsorBalance> list);
}
