/*
 * Holds one monthly revenue summary: sponsor, agent and deferred amounts, an audit state and the
 * auditor, along with display strings derived from them. Each String getter passes a field, or a
 * sum or difference of fields, to MoneyTool.centToMoneyFormat, and shows "--" when that call
 * throws NumberFormatException. getAuditStatusString and getCanAudit turn the numeric audit state
 * into text and a yes/no flag. Unlike the other beans in this package, it does not implement
 * Serializable.
 */
package zalleren.ead.finance.hibernate;

import zalleren.ead.util.MoneyTool;

public class RevenueSummary {
	private Long id; // 主键
	private Long summaryMonth; // 结算月份
	private Long affirmSponsorRevenue; // 确认的主客收入
	private Long agentConsumeRebate; // 代理消费返点
	private Long agentRewardRebate; // 代理通道奖励
	private Long deferredSponsorRevenue; // 中转账号上记录的,欠主客的钱;
	private Long agentBalance; // 代理余额
	private Long operateTime; // 操作时间
	private Integer status; // 状态
	private String remark; // 备注
	private Integer auditStatus; // 审核状态
	private String auditor; // 审核人编辑
	private Long totalRevenue;//总收入

	/**
	 * Maps 0 to not yet approved, 1 to rejected and 3 to approved (both naming the auditor), 2 to
	 * awaiting recalculation, and any other value to an unknown-state message with the raw number.
	 * auditStatus must be non-null, because each comparison unboxes it.
	 */
	public String getAuditStatusString() {
		if (auditStatus == 3) {
			return "审批通过，审批人:" + auditor;
		} else if (auditStatus == 0) {
			return "未审批";
		} else if (auditStatus == 1) {
			return "审批不通过，审批人:" + auditor;
		} else if (auditStatus == 2) {
			return "等待再次计算";
		} else {
			return "未知审批状态:" + auditStatus;
		}
	}
	
	public boolean getCanAudit()
	{
		// Only auditStatus 0 (not yet approved) allows an audit; 1, 2, 3 and every other value
		// return false.
		if (auditStatus == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * 总收入
	 */
	public Long getTotalRevenue() {
		return totalRevenue;
	}

	/**
	 * 递延的主客收入
	 */
	public String getDefferRevenueString() {
		try {
			// Formats deferredSponsorRevenue alone, whereas getDeferredSponsorRevenueString adds
			// agentBalance to it.
			return MoneyTool.centToMoneyFormat(deferredSponsorRevenue);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	/**
	 * 总收入
	 */
	public String getTotalRevenueString() {
		try {
			return MoneyTool.centToMoneyFormat(totalRevenue);
		} catch (NumberFormatException e) {
			return "--";
		}
	}
	
	/**
	 * 总收入
	 * @param totalRevenue
	 */
	public void setTotalRevenue(Long totalRevenue) {
		this.totalRevenue = totalRevenue;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSummaryMonth() {
		return summaryMonth;
	}

	public void setSummaryMonth(Long summaryMonth) {
		this.summaryMonth = summaryMonth;
	}

	public Long getAgentConsumeRebate() {
		return agentConsumeRebate;
	}

	public String getAgentConsumeRebateString() {
		try {
			return MoneyTool.centToMoneyFormat(agentConsumeRebate);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	/**
	 * 总的确认收入，包含到主客的确认收入，以及返点、通道奖励;
	 */
	public String getAffirmRevenueString() {
		try {
			// Sums sponsor revenue, the consumption rebate and the reward rebate before
			// formatting, e.g. 4000 + 500 + 300 = 4800; every operand must be non-null to unbox.
			return MoneyTool.centToMoneyFormat(affirmSponsorRevenue
					+ agentConsumeRebate + agentRewardRebate);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	public void setAgentConsumeRebate(Long agentConsumeRebate) {
		this.agentConsumeRebate = agentConsumeRebate;
	}

	public Long getAgentRewardRebate() {
		return agentRewardRebate;
	}

	public String getAgentRewardRebateString() {
		try {
			return MoneyTool.centToMoneyFormat(agentRewardRebate);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	public void setAgentRewardRebate(Long agentRewardRebate) {
		this.agentRewardRebate = agentRewardRebate;
	}

	public Long getAgentBalance() {
		return agentBalance;
	}

	public String getAgentBalanceString() {
		try {
			return MoneyTool.centToMoneyFormat(agentBalance);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	public void setAgentBalance(Long agentBalance) {
		this.agentBalance = agentBalance;
	}

	public Long getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Long operateTime) {
		this.operateTime = operateTime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public Long getAffirmSponsorRevenue() {
		return affirmSponsorRevenue;
	}

	public String getAffirmSponsorRevenueString() {
		try {
			return MoneyTool.centToMoneyFormat(affirmSponsorRevenue);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	public void setAffirmSponsorRevenue(Long affirmSponsorRevenue) {
		this.affirmSponsorRevenue = affirmSponsorRevenue;
	}

	public Long getDeferredSponsorRevenue() {
		return deferredSponsorRevenue;
	}

	/**
	 * 递延到下期的，加上没使用掉的。也就是到下期的总递延
	 */
	public String getDeferredSponsorRevenueString() {
		try {
			// Adds the unused agent balance to the deferred sponsor amount, e.g. 2000 + 3000 =
			// 5000 before formatting.
			return MoneyTool.centToMoneyFormat(agentBalance + deferredSponsorRevenue);
		} catch (NumberFormatException e) {
			return "--";
		}
	}

	public void setDeferredSponsorRevenue(Long deferredSponsorRevenue) {
		this.deferredSponsorRevenue = deferredSponsorRevenue;
	}

	/**
	 * 滞后核对数=|总收入-剩余-递延-确认-返点-通道奖励|
	 */
	public String getLateCheckString() {
		try {
			// Takes the absolute value of total revenue minus balance, deferred, confirmed revenue
			// and both rebates, e.g. 10000 - 2000 - 3000 - 4000 - 500 - 300 = 200. A remainder of
			// -200 is also shown as 200, so the sign of the mismatch is not kept.
			return MoneyTool.centToMoneyFormat(Math.abs(totalRevenue
					- agentBalance - deferredSponsorRevenue
					- affirmSponsorRevenue - agentConsumeRebate - agentRewardRebate));
		} catch (NumberFormatException e) {
			return "--";
		}
	}
}
