/*
 * Plain mutable holder for one channel's figures (channel_id, vender, subvendor, pv,
 * pv_withoutcheat, uv, cost, rpm), each read and written through its own getter and setter with no
 * computation between them.
 */
package zalleren.ead.indicator.dao.bean;

public class RPMItem {
	private int channel_id;
	private int vender;
	private int subvendor;
	private long pv_withoutcheat;
	private long pv;
	private long uv;
	private long cost;
	private long rpm;
	
	public int getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public int getVender() {
		return vender;
	}
	public void setVender(int vender) {
		this.vender = vender;
	}
	public int getSubvendor() {
		return subvendor;
	}
	public void setSubvendor(int subvendor) {
		this.subvendor = subvendor;
	}
	public long getPv() {
		return pv;
	}
	public void setPv(long pv) {
		this.pv = pv;
	}
	public long getUv() {
		return uv;
	}
	public void setUv(long uv) {
		this.uv = uv;
	}
	public long getCost() {
		return cost;
	}
	public void setCost(long cost) {
		this.cost = cost;
	}
	public long getRpm() {
		return rpm;
	}
	public void setRpm(long rpm) {
		this.rpm = rpm;
	}
	public long getPv_withoutcheat() {
		return pv_withoutcheat;
	}
	public void setPv_withoutcheat(long pv_withoutcheat) {
		this.pv_withoutcheat = pv_withoutcheat;
	}
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Only five fields are printed, e.g. channel 5, pv 100, uv 40, cost 300, rpm 12 gives
		// "5[100,40,300,12]"; vender, subvendor and pv_withoutcheat are left out.
		sb.append(channel_id).append("[").append(pv).append(",").append(uv)
			.append(",").append(cost).append(",").append(rpm).append("]");
		
		return sb.toString();
	}
	
}
