/*
 * Reads and writes extra-revenue detail rows through Hibernate. The statistics method and the
 * listing method share one where clause built from the query command. That clause first turns the
 * name and login filters into sponsor and agent id lists through the sponsor query DAO. The insert
 * methods copy an account-history row into a detail row tagged with user type 0 for sponsors or 1
 * for agents, keeping the history id that the remark method later matches on.
 */
package zalleren.ead.finance.domain;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.adpublish.hibernate.User;
import zalleren.ead.finance.hibernate.AgentAccountHistory;
import zalleren.ead.finance.hibernate.ExtraRevenueDetail;
import zalleren.ead.finance.hibernate.SponsorAccountHistory;
import zalleren.ead.finance.web.ExtraRevenueDetailItem;
import zalleren.ead.finance.web.ExtraRevenueDetailQueryCommand;
import zalleren.ead.finance.web.ExtraRevenueDetailStatics;
import zalleren.ead.finance.web.ExtraRevenueDetailSummary;
import zalleren.ead.util.DateTool;
import zalleren.ead.util.NumberUtil;

public class ExtraRevenueFacadeImple extends HibernateDaoSupport implements
		IExtraRevenueFacade {
	/**
	 * Both query methods use this DAO to resolve name filters and to load records in batches, so
	 * it must be injected before they run.
	 */
	SponsorQueryDao sponsorQueryDao;
	Logger log = Logger.getLogger(ExtraRevenueFacadeImple.class);


	/**
	 * Returns the count of matching rows, the erBalance sum over revenue types 41 and 16, the sum
	 * over spending type 42, and their difference, all under one where clause.
	 */
	public ExtraRevenueDetailStatics getExtraRevenueDetailStaticsByCondition(
			final ExtraRevenueDetailQueryCommand command) {
		return (ExtraRevenueDetailStatics) this.getHibernateTemplate().execute(
				new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						ExtraRevenueDetailStatics result = new ExtraRevenueDetailStatics();
						/**
						 * 得到组合条件sql
						 */
						String whereHql = ExtraRevenueFacadeImple.this
								.getWhereSqlByExtraRevenueDetailQueryCommand(command);
						log
								.debug("getExtraRevenueDetailStaticsByCondition---whereHql:"
										+ whereHql);
						String countHql = "select count(*) from ExtraRevenueDetail cd "
								+ whereHql;
						log
								.debug("getExtraRevenueDetailStaticsByCondition---countHql:"
										+ countHql);
						Object o = session.createQuery(countHql).uniqueResult();

						// count(*) always yields one number, even when no row matches; NumberUtil
						// turns the Hibernate aggregate object into a long.
						long recordNumber = 0;
						/**
						 * 得到总记录数
						 */
						recordNumber = NumberUtil.getLongByHibernateObject(o);

						/**
						 * 整理收入
						 */
						countHql = "select sum(cd.erBalance) from ExtraRevenueDetail cd "
								+ ((whereHql.trim().equals("")) ? " where "
										: " " + whereHql.trim() + " and ")
								+ "  " + "(cd.erType = 41 or cd.erType = 16)";
						log
								.debug("getExtraRevenueDetailStaticsByCondition-test--countHql2:"
										+ countHql);
						// The type filter follows the trimmed condition joined by ' and ', or a
						// bare ' where ' when the condition is empty, so with no filters set the
						// query reads 'cd where (cd.erType = 41 or cd.erType = 16)'; a sum over
						// zero rows is null in SQL.
						o = session.createQuery(countHql).uniqueResult();
						log
								.debug("getExtraRevenueDetailStaticsByCondition---result:"
										+ o);
						long revenueAmount = 0;
						revenueAmount = NumberUtil.getLongByHibernateObject(o);
						log
								.debug("getExtraRevenueDetailStaticsByCondition---countHql2--result:"
										+ countHql);
						/**
						 * 支出
						 */
						countHql = "select sum(cd.erBalance) from ExtraRevenueDetail cd "
								+ ((whereHql.trim().equals("")) ? " where "
										: "  " + whereHql.trim() + " and ")
								+ "   (cd.erType = 42)";
						o = session.createQuery(countHql).uniqueResult();
						log
								.debug("getExtraRevenueDetailStaticsByCondition---countHql3-"
										+ countHql + "-result" + o);
						long spendingAmount = 0;
						spendingAmount = NumberUtil.getLongByHibernateObject(o);
						result.setRecordNumber((int) recordNumber);
						result.setRevenueAmount(String.valueOf(revenueAmount));
						result.setSpendingAmount(String.valueOf(spendingAmount));
						// The total is revenue minus spending, e.g. 225000 - 165000 = 60000, and
						// it turns negative when type 42 outweighs types 41 and 16.
						result
								.setTotalRevenueAmount(String.valueOf(revenueAmount
										- spendingAmount));
						return result;
					}
				});

	}

	/**
	 * 
	 * Function： 根据帐号的判断是否加后缀
	 * 
	 * @param loginName
	 * @return
	 */
	private String loginNameCheck(String loginName) {
		// A non-blank login without the fixed mail suffix gets '%' plus the suffix appended, so
		// 'buyer' becomes the pattern 'buyer%' followed by the suffix. Null and blank logins come
		// back unchanged, so later checks still treat them as unset.
		if (loginName != null) {
			if (!loginName.trim().equals("")
					&& !loginName.trim().endsWith("@163.com")) {
				loginName += "%@163.com";
			}
			return loginName;
		} else {
			return loginName;
		}
	}

	/**
	 * 解析查询条件，得到组合sql
	 * 
	 * @param command
	 * @return
	 */
	private String getWhereSqlByExtraRevenueDetailQueryCommand(
			ExtraRevenueDetailQueryCommand command) {
		// Every filter is built as an ' and ...' fragment, then the leading connector is stripped
		// and ' where ' is prefixed. The command's login is rewritten through loginNameCheck, so
		// the caller's command holds the pattern afterwards.
		StringBuilder subSb = new StringBuilder("");
		long startTime = System.currentTimeMillis();
		log.debug("start Search Where SQL:");
		/**
		 * 得到用户及代理商
		 */
		/**
		 * 帐号的判断是否加后缀
		 */
		command.setLoginName(loginNameCheck(command.getLoginName()));
		List<Sponsor> list = sponsorQueryDao
				.getSponsorsByLikeNameAndUserName(command.getToUserName(),
						command.getLoginName());
		List<Agent> listAgents = null;
		// Agents are searched only by display name, and only when one is given; otherwise
		// listAgents stays null.
		if (command.getToUserName() != null
				&& !command.getToUserName().trim().equals("")) {
			listAgents = sponsorQueryDao.getAgentsByLikeName(command
					.getToUserName());
		}
		List<Long> agentIds = null;
		if (listAgents != null) {
			agentIds = new ArrayList<Long>();
			for (Agent a : listAgents) {
				agentIds.add(a.getAgentId());
			}
			// An empty agent match is reset to null, so an empty match and a skipped search both
			// reach the user lookup as null.
			if (agentIds.size() == 0) {
				agentIds = null;
			}
		}
		log.debug("条件约束客户和代理商：" + list + "  agentids:" + agentIds);
		List<User> users = null;
		if (command.getLoginName() != null
				&& !command.getLoginName().trim().equals("")) {
			users = sponsorQueryDao.getUsersByLikeUserNameAndAgentId(command
					.getLoginName(), agentIds);
		} else {
			users = sponsorQueryDao.getUsersByLikeUserNameAndAgentId(null,
					agentIds);
		}
		log.debug("条件约束客户和代理商：" + list + "  user:" + users);
		/**
		 * 当list和 users都同时为空，且用户和代理商同时输入不为空，那么就无符合条件的返回了，编号sql（1=0）即可
		 */
		if ((list != null && list.size() != 0)
				|| (users != null && users.size() != 0)
				|| ((command.getToUserName() == null || command.getToUserName().trim().equals(""))
						&& (command.getLoginName() == null || command.getLoginName().trim().equals("")))) {
			/**
			 * 得到拼装条件sql
			 */
			if (command.getOperateType() != -1) {
				// -1 means no filter for operate type and user type alike; any other value is
				// written in as a number, e.g. 42 adds ' and cd.erType = 42 '.
				subSb.append(" and cd.erType = " + command.getOperateType())
						.append(" ");
			}
			if (command.getToUserType() != -1) {
				subSb.append(" and cd.userType = " + command.getToUserType())
						.append(" ");
			}
			if (command.getOperateStartDate() != null
					&& !command.getOperateStartDate().trim().equals("")) {
				try {
					// A start date DateTool cannot parse is skipped without error, so the query
					// has no lower bound; the end date below behaves the same way.
					long start = DateTool.parseL(command.getOperateStartDate());
					subSb.append(" and cd.operateTime>=" + start).append(" ");
				} catch (ParseException e) {
				}
			}
			if (command.getOperateEndDate() != null
					&& !command.getOperateEndDate().trim().equals("")) {
				try {
					// 增加一天的时间字段。
					long end = DateTool.parseL(command.getOperateEndDate())
							+ 3600 * 1000 * 24;
					// 3600 * 1000 * 24 = 86,400,000 ms, which fits in int. The bound moves one day
					// past the parsed end date, so the end day is fully included when it parses to
					// midnight.
					subSb.append(" and cd.operateTime<=" + end).append(" ");
				} catch (ParseException e) {
				}

			}
			/**
			 * 加入客户和代理商条件
			 */
			if ((list == null || list.size() < 1)
					&& (users != null && users.size() > 0)) {
				// 只有代理商
				StringBuilder temp = new StringBuilder("");
				// Ids are joined with commas and the last is added without one, e.g. 7, 9 and 12
				// give 'in (7,9,12)'. The branch condition guarantees at least one entry, so the
				// last index is valid.
				for (int i = 0; i < users.size() - 1; i++) {
					temp.append(users.get(i).getAgentId()).append(",");
				}
				temp.append(users.get(users.size() - 1).getAgentId());
				subSb.append(
						String
								.format(
										" and (cd.userId in (%s) and cd.userType = 1) ",
										temp.toString()))
						.append(" ");
			} else if ((users == null || users.size() < 1)
					&& (list != null && list.size() > 0)) {
				// 只有客户
				StringBuilder temp = new StringBuilder("");
				for (int i = 0; i < list.size() - 1; i++) {
					temp.append(list.get(i).getSponsorId()).append(",");
				}
				temp.append(list.get(list.size() - 1).getSponsorId());
				subSb.append(
						String
								.format(
										" and ( cd.userId in (%s)  and cd.userType = 0)",
										temp.toString()))
						.append(" ");

			} else if (list != null && list.size() > 0 && users != null
					&& users.size() > 0) {
				// 客户和代理商都有
				// 客户
				StringBuilder temp = new StringBuilder("");
				for (int i = 0; i < list.size() - 1; i++) {
					temp.append(list.get(i).getSponsorId()).append(",");
				}
				temp.append(list.get(list.size() - 1).getSponsorId());

				// 加代理商条件
				StringBuilder temp2 = new StringBuilder("");
				for (int i = 0; i < users.size() - 1; i++) {
					temp2.append(users.get(i).getAgentId()).append(",");
				}
				temp2.append(users.get(users.size() - 1).getAgentId());

				// When both sides matched, the two id lists are combined with or, so a row passes
				// as a listed sponsor (type 0) or as a listed agent (type 1).
				subSb
						.append(
								" and ((cd.userId in ("
										+ temp.toString()
										+ ") and cd.userType = 0) "
										+ "or (cd.userId in ("
										+ temp2.toString()
										+ ") and cd.userType = 1)) ");

			}

			String whereHql = subSb.toString();
			if (whereHql.startsWith(" and ")) {
				// Every fragment starts with ' and ', so dropping 4 + 1 = 5 characters removes
				// exactly the first connector, e.g. ' and cd.erType = 42 ' becomes 'cd.erType = 42
				// '.
				whereHql = whereHql.substring(4 + 1);
			}
			// An empty condition stays empty instead of becoming a bare ' where '; the statistics
			// method checks for this when joining its type filter.
			if (!whereHql.trim().equals("")) {

				whereHql = " where " + whereHql;
			}
			log.debug("start Search Where SQL:" + whereHql + "--"
					+ (System.currentTimeMillis() - startTime));
			return whereHql;
		} else {
			// Reached when a name filter is set and neither sponsors nor users matched, so 1=0
			// yields no rows. Blank names count as unset, so they do not lead here.
			return " where 1=0 ";
		}
	}

	/**
	 * Returns one page of display items with total count, page count, page size and page number;
	 * pages are numbered from 1.
	 */
	public ExtraRevenueDetailSummary getExtraRevenueDetailsByCondition(
			final ExtraRevenueDetailQueryCommand command) {
		return (ExtraRevenueDetailSummary) this.getHibernateTemplate().execute(
				new HibernateCallback<Object>() {

					@SuppressWarnings("unchecked")
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						/**
						 * 空白的名称条件视为未填写
						 */
						if (command.getToUserName() != null
								&& command.getToUserName().trim().equals(""))
							command.setToUserName(null);
						if (command.getLoginName() != null
								&& command.getLoginName().trim().equals(""))
							command.setLoginName(null);
						StringBuilder sb = new StringBuilder();
						sb.append("from ExtraRevenueDetail cd ");
						String hql = sb.toString();
						/**
						 * 得到组合条件sql
						 */
						String whereHql = ExtraRevenueFacadeImple.this
								.getWhereSqlByExtraRevenueDetailQueryCommand(command);
						log
								.debug("getExtraRevenueDetailsByCondition---whereHql:"
										+ whereHql);
						hql += whereHql;
						// The count uses the same where clause as the page query, so the totals
						// describe exactly the rows being paged.
						String countHql = "select count(*) from ExtraRevenueDetail cd "
								+ whereHql;
						Object o = session.createQuery(countHql).uniqueResult();

						int totalNumber = 0;
						totalNumber = (int) NumberUtil
								.getLongByHibernateObject(o);
						ExtraRevenueDetailSummary result = new ExtraRevenueDetailSummary();
						result.setTotalNumber(totalNumber);
						// The page count rounds up: 25 rows at 10 per page give ceil(2.5) = 3, and
						// 0 rows give 0.
						result
								.setTotalPage((int) Math
										.ceil((double) totalNumber
												/ (double) command.getPageSize()));
						result.setPageSize(command.getPageSize());
						result.setPage(command.getPage());

						log
								.debug("getExtraRevenueDetailsByCondition---hql:"
										+ hql);
						// The offset is (page - 1) * pageSize, e.g. page 3 at 10 per page starts
						// at row 20.
						List<ExtraRevenueDetail> lists = session
								.createQuery(hql).setMaxResults(
										command.getPageSize()).setFirstResult(
										((command.getPage() - 1) * command
												.getPageSize())).setFetchSize(
										command.getPageSize()).list();
						/**
						 * 批量获取客户
						 */
						Map<Long, Sponsor> sponsorMap = new HashMap<Long, Sponsor>();

						// Agent rows are included, but sponsorMap is read only for type 0 rows.
						// agentIds below gathers the same ids, and agentMap serves every other
						// type.
						List<Long> sponsorIds = new ArrayList<Long>();
						if (lists != null) {
							for (ExtraRevenueDetail ed : lists) {
								sponsorIds.add(ed.getUserId());
							}
						}
						// One batched call replaces a lookup per row. The returned list is
						// iterated without a check, so the DAO must return a list even for no ids.
						List<Sponsor> sponsorList = sponsorQueryDao
								.getSponsorsByIds(sponsorIds);
						log.info("查询到的批量客户id:" + sponsorIds);
						for (Sponsor sponsor : sponsorList) {
							sponsorMap.put(sponsor.getSponsorId(), sponsor);
							log.debug("查询到的批量客户：id:" + sponsor.getSponsorId()
									+ " name:" + sponsor.getName());
						}
						/**
						 * 批量获取代理商
						 */
						Map<Long, Agent> agentMap = new HashMap<Long, Agent>();

						List<Long> agentIds = new ArrayList<Long>();
						if (lists != null) {
							for (ExtraRevenueDetail ed : lists) {
								agentIds.add(ed.getUserId());
							}
						}
						List<Agent> agentList = sponsorQueryDao
								.getAgentsByIds(agentIds);
						log.info("查询到的批量代理商id:" + sponsorIds);
						for (Agent a : agentList) {
							agentMap.put(a.getAgentId(), a);
							log.debug("查询代理商客户：id:" + a.getAgentId() + " name:"
									+ a.getName());
						}

						if (lists != null) {
							for (ExtraRevenueDetail ed : lists) {
								/**
								 * 取客户和代理商的名称
								 */
								ExtraRevenueDetailItem erdi = new ExtraRevenueDetailItem();
								// User type 0 takes both names from the sponsor map and every
								// other value is handled as an agent; a missing record shows '--'.
								if (ed.getUserType().intValue() == 0) {
									Sponsor s = sponsorMap.get(ed.getUserId());
									erdi.setLoginName(s == null ? "--" : s
											.getUserName());
									log.debug("获取--id:" + ed.getUserId()
											+ " sponsor:" + s);
									erdi.setToUserName(s == null ? "--" : s
											.getName());
								} else {
									Agent s = agentMap.get(ed.getUserId());
									erdi.setLoginName("--");
									// Agent logins need one extra DAO call per agent row, outside
									// the batched loads; with no user found the login stays '--'.
									User user = s == null ? null : sponsorQueryDao
											.getUserByAgentId(s.getAgentId());
									if (user != null) {
										erdi.setLoginName(user.getName());
									}
									log.debug("获取--id:" + ed.getUserId()
											+ " agent:" + s);

									erdi.setToUserName(s == null ? "--" : s
											.getName());
								}
								erdi.setOperateId(ed.getOperatorId());
								erdi.setOperateTime(DateTool.formatL(ed
										.getOperateTime()));
								erdi.setOperateTypeId(ed.getErType());
								// 41 is labelled a service-fee deduction, 42 a service-fee refund,
								// 16 an extra charge, any other type unknown.
								erdi
										.setOperateTypeName(ed.getErType().intValue() == 41 ? "扣除服务费"
												: (ed.getErType().intValue() == 42 ? "返还服务费"
														: (ed.getErType().intValue() == 16 ? "收取额外费用"
																: "未知")));
								erdi.setRemark(ed.getRemark());
								// The columns follow the statistics split: 41 and 16 fill revenue,
								// 42 fills spending, and the unused column shows '--'.
								erdi
										.setRevenueAmount((ed.getErType().intValue() == 41 || ed
												.getErType().intValue() == 16) ? String
												.valueOf(ed.getErBalance())
												: "--");
								erdi
										.setSpendingAmount((ed.getErType().intValue() == 42) ? String
												.valueOf(ed.getErBalance())
												: "--");
								erdi.setToUserId(ed.getUserId());
								erdi.setToUserTypeId(ed.getUserType());
								erdi
										.setToUserTypeName(ed.getUserType().intValue() == 0 ? "预付费广告商"
												: "代理商");
								result.getList().add(erdi);
							}
						}

						return result;

					}
				});
	}

	/**
	 * Copies a sponsor history row into a type 0 detail row, taking the actual balance as
	 * erBalance and the history id as ahid.
	 */
	public void insertExtraRevenueBySponsorAccountHistory(SponsorAccountHistory sah) {
		ExtraRevenueDetail erd = new ExtraRevenueDetail();
		erd.setAuditStatus(sah.getAuditStatus());
		erd.setErBalance(sah.getActualBalance());
		erd.setErType(sah.getOperateType());
		erd.setOperatorId(sah.getOperatorId());
		erd.setRemark(sah.getRemark());
		erd.setUserId(sah.getToUserId());
		erd.setUserType(0);
		erd.setAhid(sah.getSahId());
		erd.setOperateTime(sah.getOperateTime());

		// 服务费扣除记为额外收益类型41
		if (sah.getOperateType() == 11)
			erd.setErType(41);
		// The remap happens before save, so the stored row carries 41 rather than 11 and counts in
		// the revenue sums.
		this.getHibernateTemplate().save(erd);
	}

	public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao) {
		this.sponsorQueryDao = sponsorQueryDao;
	}

	/**
	 * Same copy for an agent history row with user type 1; the operate type is stored with no
	 * remapping.
	 */
	public void insertExtraRevenueByAgentAccountHistory(AgentAccountHistory sah) {
		ExtraRevenueDetail erd = new ExtraRevenueDetail();
		erd.setAuditStatus(sah.getAuditStatus());
		erd.setErBalance(sah.getActualBalance());
		erd.setErType(sah.getOperateType());
		erd.setOperatorId(sah.getOperatorId());
		erd.setRemark(sah.getRemark());
		erd.setUserId(sah.getToUserId());
		erd.setUserType(1);
		erd.setAhid(sah.getAahId());
		erd.setOperateTime(sah.getOperateTime());
		this.getHibernateTemplate().save(erd);
	}

	/**
	 * Appends the new remark after ' >< ' to the row matched by history id and user type, e.g. 'a'
	 * plus 'b' gives 'a >< b'. A row without a remark takes the new text alone, no match changes
	 * nothing, and with several matches only the first returned is updated.
	 */
	public void appendExtraRevenueDetailRemarkByAHId(final long ahId,final int userType, final String remarkText) {
		this.getHibernateTemplate().execute(new HibernateCallback<Object>() {

			@SuppressWarnings("unchecked")
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				long id = ahId;
				int type = userType;
				String remark = remarkText;
				String hql = "from ExtraRevenueDetail erd where erd.ahid=" + id + " and userType=" + type;
				List<ExtraRevenueDetail> list = session.createQuery(hql).list();
				if (list != null && list.size() > 0) {
					ExtraRevenueDetail erd = list.get(0);
					erd.setRemark(erd.getRemark() == null ? remark : erd.getRemark() + " >< " + remark);
					session.update(erd);
				}
				return null;
			}
		});
	}


}
