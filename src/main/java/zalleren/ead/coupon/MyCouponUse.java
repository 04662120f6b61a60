package zalleren.ead.coupon;

import java.util.Date;

/**
 * Plain mutable holder for one coupon use: ids of the use, sponsor and agent, a virtual amount, a
 * use time and a remark. It has getters and setters and no checks.
 */
public class MyCouponUse {

	private long cuId;
	private long sponsorId;
	private long agentId;
	private int virtualAmount;
	private Date useTime;
	private String remark;
	
	/**
	 * All fields start at zero or null.
	 */
	public MyCouponUse(){
		
	}
	/**
	 * Leaves useTime and remark null.
	 */
	public MyCouponUse(long cuId, long sponsorId, long agentId,
			int virtualAmount) {
		super();
		this.cuId = cuId;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.virtualAmount = virtualAmount;
	}
	
	public MyCouponUse(long cuId, long sponsorId, long agentId,
			int virtualAmount, Date useTime, String remark) {
		super();
		this.cuId = cuId;
		this.sponsorId = sponsorId;
		this.agentId = agentId;
		this.virtualAmount = virtualAmount;
		this.useTime = useTime;
		this.remark = remark;
	}
	
	public long getCuId() {
		return cuId;
	}
	public void setCuId(long cuId) {
		this.cuId = cuId;
	}
	public long getSponsorId() {
		return sponsorId;
	}
	public void setSponsorId(long sponsorId) {
		this.sponsorId = sponsorId;
	}
	public long getAgentId() {
		return agentId;
	}
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	public int getVirtualAmount() {
		return virtualAmount;
	}
	public void setVirtualAmount(int virtualAmount) {
		this.virtualAmount = virtualAmount;
	}
	public Date getUseTime() {
		return useTime;
	}
	public void setUseTime(Date useTime) {
		this.useTime = useTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
