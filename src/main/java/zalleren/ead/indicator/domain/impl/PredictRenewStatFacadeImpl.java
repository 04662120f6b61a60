/*
 * Compares, month by month, how many sponsors were predicted to renew with how many actually
 * renewed, and lists the sponsors behind those counts. stat walks a yyyyMM month range and calls
 * statOneMonth for each month. statOneMonth groups the previous month's RenewSupposed rows by the
 * chosen agent, customer-service-user and industry dimensions, then asks FinanceEventDao which of
 * those sponsors renewed inside the month. getDetail and getPredictNextMonthDetail filter the same
 * rows with explicit arguments to list individual sponsors. All four DAO and service collaborators
 * come in through setters and must be set before any query runs.
 */
package zalleren.ead.indicator.domain.impl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import zalleren.ead.indicator.condition.PredictCondition;
import zalleren.ead.indicator.dao.FinanceEventDao;
import zalleren.ead.indicator.dao.IRenewSupposedDao;
import zalleren.ead.indicator.dao.SponsorDao;
import zalleren.ead.indicator.domain.IPredictRenewStatFacade;
import zalleren.ead.indicator.domain.ISponsorInfoService;
import zalleren.ead.indicator.domain.bean.NextMonthPredictItem;
import zalleren.ead.indicator.domain.bean.PredictRenew;
import zalleren.ead.indicator.domain.bean.PredictRenewDetailItem;
import zalleren.ead.indicator.hibernate.FinanceEvent;
import zalleren.ead.indicator.hibernate.RenewSupposed;
import zalleren.ead.indicator.hibernate.Sponsor;
import zalleren.ead.indicator.util.DateTool;

/**
 * 功能: 实现预估续费家数和实际续费家数的查询逻辑
 */
public class PredictRenewStatFacadeImpl implements IPredictRenewStatFacade{
	private static final Log logger = LogFactory.getLog(PredictRenewStatFacadeImpl.class);
	
	private ISponsorInfoService sponsorInfoService;
	
	private IRenewSupposedDao renewSupposedDao;
	private FinanceEventDao financeEventDao;
	private SponsorDao sponsorDao;
	
	public PredictRenewStatFacadeImpl() {
		super();
	}
	
	/**
	 * Results come out month by month in ascending order; within one month the group order follows
	 * a HashMap and is not fixed. Display names are filled in only after every month is computed,
	 * and only for the dimensions being grouped by.
	 */
	public List<PredictRenew> stat(PredictCondition con) {
		List<PredictRenew> results = new LinkedList<PredictRenew>();
		
		int fromY = con.getFromMonth();
		int toY = con.getToMonth();
		
		int fromM = fromY;
		
		while(fromM <= toY) {
			results.addAll(statOneMonth(fromM, con));
			// Months are yyyyMM integers, so December must jump to January of the next year:
			// 200912 + 89 = 201001, while 200911 + 1 = 200912.
			if(fromM % 100 == 12) {
				fromM = fromM + 89;
			}else {
				fromM = fromM + 1;
			}
		}
		
		if(con.isGroupByAgent()) {
			for(PredictRenew rs : results) {
				rs.setAgentName(this.sponsorInfoService.getAgentName(rs.getAgentId()));
			}
		}
		
		if(con.isGroupByCsUser()) {
			for(PredictRenew rs : results) {
				rs.setCsUserName(this.sponsorInfoService.getCsUserName(rs.getCsUserId()));
			}
		}
		
		if(con.isGroupByIndustry()) {
			for(PredictRenew rs : results) {
				rs.setIndustryTypeName(this.sponsorInfoService.getIndustryName(rs.getIndustryType()));
			}
		}
		
		return results;
	}
	
	
	
	/**
	 * Lists the sponsors that were predicted in the previous month to renew in statMonth: those
	 * that renewed become type 0 items carrying the renewal amount and time, and the rest become
	 * type 1 items carrying the predicted balance.
	 */
	@SuppressWarnings("unchecked")
	public List<PredictRenewDetailItem> getDetail(int statMonth, long agentId, long csUserId,
			int industryType,
			Set<Long> sponsors, Set<Long> agents, Set<Long> csUsers,
			Set<Integer> industryTypes, int sponsorType) {
		//输出明细
		int month = statMonth % 100;
		int prevMonth = 0;
		// For month 01 the previous month is December of the prior year.
		if(month > 1) {
			prevMonth = statMonth - 1;
		}else {
			//要减去的是89，比如：201001 -> 200912
			//201001 - 89 = 200912
			prevMonth = statMonth - 89;
		}
		List<RenewSupposed> pss = this.renewSupposedDao.listRenewSupposeds(prevMonth);
		logger.info("**size:" + pss.size());
		List<Long> needRenews = new LinkedList<Long>();
		
		if(pss != null) {
			
			for(RenewSupposed item : pss) {
				//校验客户，代理商，负责人, 行业，所属代理商，负责人，行业
				//类型
				boolean type = false;
				// sponsorType 1 keeps only rows with depositSeq of 1 or less, and 2 keeps only
				// rows with depositSeq of 2 or more; any other value keeps both.
				if(sponsorType == 1) {
					if(item.getDepositSeq() > 1) {
						type = true;
					}
				}else if(sponsorType == 2) {
					if(item.getDepositSeq() < 2) {
						type = true;
					}
				}
				if(type) {
					continue;
				}
				
				//客户
				if(sponsors != null) {
					if(!sponsors.contains(item.getSponsorId())) {
						continue;
					}
				}
				//代理商
				if(agents !=  null) {
					if(!agents.contains(item.getAgentId())) {
						continue;
					}
				}
				//负责人
				if(csUsers != null) {
					if(!csUsers.contains(item.getCsUserId())) {
						continue;
					}
				}
				
				//行业
				if(industryTypes != null) {
					if(!industryTypes.contains(item.getIndustryType())) {
						continue;
					}
				}
				
				//所属代理商
				if(agentId > 0) {
					if(agentId != item.getAgentId()) {
						continue;
					}
				}
				
				//所属负责人
				if(csUserId != -1) {
					if(csUserId != item.getCsUserId()) {
						continue;
					}
				}
				
				//所属行业
				if(industryType != -1) {
					if(industryType != item.getIndustryType()) {
						continue;
					}
				}
				
				needRenews.add(item.getSponsorId());
			}
		}
		
		// statMonth 201001 becomes 20100101, the first day of the month; the window then runs to
		// the end of that month.
		Date from = DateTool.parseTime(statMonth * 100 + 1);
		Date to = DateTool.endOfMonth(from);
		List<Long> actualRenews = this.financeEventDao.getRenewSponsors(needRenews, from, to);
		
		// Sponsors expected to renew but missing from the month's renewals are the non-renewers.
		List<Long> norenews = new LinkedList<Long>();
		norenews.addAll(needRenews);
		norenews.removeAll(actualRenews);
		
		
		List<PredictRenewDetailItem> rs = new LinkedList<PredictRenewDetailItem>();
		if(actualRenews != null && actualRenews.size() > 0) {
			List<FinanceEvent> rns = this.financeEventDao.getRenews(actualRenews, from, to);
			// One item is made per finance event rather than per sponsor, so a sponsor that
			// renewed twice in the month shows up twice.
			for(FinanceEvent fe : rns) {
				PredictRenewDetailItem item = new PredictRenewDetailItem();
				long sponsorId = fe.getSponsorId();
				item.setSponsorId(sponsorId);
				item.setRenewAmount(fe.getActualBalance());
				item.setRenewTime(fe.getStatDate());
				item.setType(0);
				
				Sponsor sponsor = this.sponsorDao.get(sponsorId);
				if(sponsor != null) {
					item.setSponsorName(sponsor.getName());
					item.setSponsorUserName(sponsor.getUserName());
				}else {
					item.setSponsorName("--");
					item.setSponsorUserName("--");
				}
				rs.add(item);
			}
		}
		
		
		if(norenews.size() > 0) {
			for(long l: norenews) {
				long sponsorId = l;
				PredictRenewDetailItem item = new PredictRenewDetailItem();
				item.setSponsorId(sponsorId);
				item.setType(1);
				
				Sponsor sponsor = this.sponsorDao.get(sponsorId);
				if(sponsor != null) {
					item.setSponsorName(sponsor.getName());
					item.setSponsorUserName(sponsor.getUserName());
				}else {
					item.setSponsorName("--");
					item.setSponsorUserName("--");
				}
				
				// The amount is the balance recorded in the previous month's prediction row for
				// this sponsor.
				RenewSupposed r = this.renewSupposedDao.getRenewSupposed(sponsorId, prevMonth);
				if(r != null) {
					item.setAmount(r.getBalance());
				}
				rs.add(item);
				
			}
		}
		
		return rs;

	} 
	
	
	
	
	/**
	 * Lists the sponsors predicted at statMonth to renew in the following month, with current
	 * balance, average consumption and how many days the balance lasts; the filters mirror those
	 * in getDetail, but they are applied to statMonth's own rows, not the previous month's.
	 */
	@SuppressWarnings("unchecked")
	public List<NextMonthPredictItem> getPredictNextMonthDetail(int statMonth, long agentId, long csUserId,
			int industryType,
			Set<Long> sponsors, Set<Long> agents, Set<Long> csUsers,
			Set<Integer> industryTypes, int sponsorType) {
		//输出下月预估客户续费的客户清单:包含客户名称，客户用户名，
		//当前余额，平均消耗,预估余额可用天数
		
		//输出明细
		List<RenewSupposed> pss = this.renewSupposedDao.listRenewSupposeds(statMonth);
		List<RenewSupposed> needRenews = new LinkedList<RenewSupposed>();
		
		if(pss != null) {
			
			for(RenewSupposed item : pss) {
				//校验客户，代理商，负责人, 行业，所属代理商，负责人，行业
				//类型
				boolean type = false;
				if(sponsorType == 1) {
					if(item.getDepositSeq() > 1) {
						type = true;
					}
				}else if(sponsorType == 2) {
					if(item.getDepositSeq() < 2) {
						type = true;
					}
				}
				if(type) {
					continue;
				}
				
				//客户
				if(sponsors != null) {
					if(!sponsors.contains(item.getSponsorId())) {
						continue;
					}
				}
				//代理商
				if(agents !=  null) {
					if(!agents.contains(item.getAgentId())) {
						continue;
					}
				}
				//负责人
				if(csUsers != null) {
					if(!csUsers.contains(item.getCsUserId())) {
						continue;
					}
				}
				
				//行业
				if(industryTypes != null) {
					if(!industryTypes.contains(item.getIndustryType())) {
						continue;
					}
				}
				
				//所属代理商
				if(agentId > 0) {
					if(agentId != item.getAgentId()) {
						continue;
					}
				}
				
				//所属负责人
				if(csUserId != -1) {
					if(csUserId != item.getCsUserId()) {
						continue;
					}
				}
				
				//所属行业
				if(industryType != -1) {
					if(industryType != item.getIndustryType()) {
						continue;
					}
				}
				
				needRenews.add(item);
			}
		}
		
		List<NextMonthPredictItem> rs = new LinkedList<NextMonthPredictItem>();
		for(RenewSupposed r : needRenews) {
			NextMonthPredictItem item = new NextMonthPredictItem();
			
			item.setSponsorId(r.getSponsorId());
			item.setSponsorName(this.sponsorInfoService.getSponsorName(item.getSponsorId()));
			Sponsor sponsor = this.sponsorDao.get(r.getSponsorId());
			if(sponsor != null) {
				item.setSponsorUserName(sponsor.getUserName());
			}else {
				item.setSponsorUserName("--");
			}
			
			item.setBalance(r.getBalance());
			item.setAvgconsume(r.getAvgConsume());
			//平均消耗为零时无法计算余额可用天数，此时记为0
			if(item.getBalance() > 0 && item.getAvgconsume() != 0) {
				// For example, a balance of 300 and an average consumption of 50 give 6 days. A
				// balance of zero or less also gives 0 days.
				item.setDays((int)item.getBalance() / item.getAvgconsume());
			}else {
				item.setDays(0);
			}
			rs.add(item);
		}
		
		return rs;
		
	}

	/**
	 * 统计某一个月的
	 * 
	 * @param ym 年月
	 * @return PredictRenew列表
	 */
	private List<PredictRenew> statOneMonth(int ym, PredictCondition con) {
		List<PredictRenew> results = new LinkedList<PredictRenew>();
		if(con.getSponsorTypes() == null || con.getSponsorTypes().size() == 0) {
			return results;
		}
		int y = ym / 100;
		int m = ym % 100;
		int lastmonth = 0;
		if(m == 1) {
			lastmonth = (y - 1) * 100 + 12;
		}else {
			lastmonth = ym - 1;
		}
		
		//按分组维度生成的key归并统计结果
		Map<String, PredictRenew> tmp = new HashMap<String, PredictRenew>();
		List<RenewSupposed> pss = this.renewSupposedDao.listRenewSupposeds(lastmonth);
		
		boolean allCustomer = con.getSponsorTypes().contains(0);
		boolean newCustomer = con.getSponsorTypes().contains(1);
		boolean oldCustomer = con.getSponsorTypes().contains(2);
		
		
		if(pss != null) {
			//进行过滤
			pss = filter(pss, con, null);
			
			for(RenewSupposed ps : pss) {
				String key = getKey(con, ps);
				PredictRenew pr = tmp.get(key);
				if(pr == null) {
					pr = new PredictRenew();
					pr.setStatMonth(ym);
					if(con.isGroupByAgent()) {
						pr.setAgentId(ps.getAgentId());
					}
					if(con.isGroupByCsUser()) {
						pr.setCsUserId(ps.getCsUserId());
					}
					if(con.isGroupByIndustry()) {
						pr.setIndustryType(ps.getIndustryType());
					}
					tmp.put(key, pr);
				}
				
				long sponsorId = ps.getSponsorId();
				if(allCustomer) {
					pr.addPredictRenewAllSponsor(sponsorId);
				}
				
				if(newCustomer && ps.getDepositSeq() < 2) {
					pr.addPredictRenewNewSponsor(sponsorId);
				}
				
				if(oldCustomer && ps.getDepositSeq() >= 2) {
					pr.addPredictRenewOldSponsor(sponsorId);
				}
			}
			
			// The range covers the whole month ym; the predictions read above belong to the month
			// before it.
			DateFormat fmt = new SimpleDateFormat("yyyyMM");
			Date from = null;
			Date to = null;
			try {
				from = fmt.parse(ym + "");
				from = DateTool.startOfMonth(from);
				to = DateTool.endOfMonth(from);
			} catch (ParseException e) {
			}
			
			for(Map.Entry<String, PredictRenew> entry : tmp.entrySet()) {
				PredictRenew pr = entry.getValue();
				if(allCustomer) {
					List<Long> actualRenews = this.financeEventDao.getRenewSponsors(pr.getPredictRenewAllSponsors(), from, to);
					pr.setActualRenewAllSponsors(actualRenews);
					//获取预估下月续费家数
					List<RenewSupposed> predictNexMonth = this.renewSupposedDao.listRenewSupposeds(ym);
					if(predictNexMonth != null) {
						predictNexMonth = this.filter(predictNexMonth, con, pr);
						pr.setPredictNextMonthRenewNum(predictNexMonth.size());
					}
				}
				
				if(newCustomer) {
					List<Long> actualRenews = this.financeEventDao.getRenewSponsors(pr.getPredictRenewNewSponsors(), from, to);
					pr.setActualRenewNewSponsors(actualRenews);
				}
				
				if(oldCustomer) {
					List<Long> actualRenews = this.financeEventDao.getRenewSponsors(pr.getPredictRenewOldSponsors(), from, to);
					pr.setActualRenewOldSponsors(actualRenews);
				}
				results.add(pr);
			}
			
		}
		return results;
		
	}
	
	/**
	 * Keeps rows that pass each non-null selection held in the condition. When pr is given, rows
	 * must also match pr's values on every dimension being grouped by, so a group's rows can be
	 * counted outside the grouping map.
	 */
	private List<RenewSupposed> filter(List<RenewSupposed> list, 
			PredictCondition con,
			PredictRenew pr) {
		List<RenewSupposed> rs = new LinkedList<RenewSupposed>();
		
		Collection<Long> sponsors = con.getSelectedSponsors();
		Collection<Long> agents = con.getSelectAgents();
		Collection<Long> csUsers = con.getSelectCsUserId();
		Collection<Integer> industryTypes = con.getSelectIndustryTypes();
		if(list != null) {
			for(RenewSupposed item : list) {
				//客户
				if(sponsors != null) {
					if(!sponsors.contains(item.getSponsorId())) {
						continue;
					}
				}
				//代理商
				if(agents !=  null) {
					if(!agents.contains(item.getAgentId())) {
						continue;
					}
				}
				//负责人
				if(csUsers != null) {
					if(!csUsers.contains(item.getCsUserId())) {
						continue;
					}
				}
				
				//行业
				if(industryTypes != null) {
					if(!industryTypes.contains(item.getIndustryType())) {
						continue;
					}
				}
				
				//所属代理商
				if(pr != null) {
					if(con.isGroupByAgent()) {
						if(item.getAgentId() != pr.getAgentId()) {
							continue;
						}
					}
					
					//所属负责人
					if(con.isGroupByCsUser()) {
						if(item.getCsUserId() != pr.getCsUserId()) {
							continue;
						}
					}
					
					//所属行业
					if(con.isGroupByIndustry()) {
						if(item.getIndustryType() != pr.getIndustryType()) {
							continue;
						}
					}
					
				}
				
				rs.add(item);
			}
		}
		
		return rs;
	}
	
	/**
	 * Builds the grouping key from the chosen dimensions in a fixed order, each followed by "#":
	 * agent 12 and industry 3 with no customer-service grouping give "12#3#".
	 */
	private String getKey(PredictCondition con, RenewSupposed item) {
		StringBuffer sb = new StringBuffer();
		if(con.isGroupByAgent()) {
			sb.append(item.getAgentId()).append("#");
		}
		
		if(con.isGroupByCsUser()) {
			sb.append(item.getCsUserId()).append("#");
		}
		
		if(con.isGroupByIndustry()) {
			sb.append(item.getIndustryType()).append("#");
		}
		
		return sb.toString();
	}

	public void setSponsorInfoService(ISponsorInfoService sponsorInfoService) {
		this.sponsorInfoService = sponsorInfoService;
	}

	public void setRenewSupposedDao(IRenewSupposedDao renewSupposedDao) {
		this.renewSupposedDao = renewSupposedDao;
	}

	public void setFinanceEventDao(FinanceEventDao financeEventDao) {
		this.financeEventDao = financeEventDao;
	}

	public void setSponsorDao(SponsorDao sponsorDao) {
		this.sponsorDao = sponsorDao;
	}
	
}
