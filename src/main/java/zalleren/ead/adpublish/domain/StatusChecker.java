/*
 * Static status tests for agents and sponsors, read from bit fields of their status values.
 */
package zalleren.ead.adpublish.domain;

import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.adpublish.hibernate.Sponsor;

/**
 * 用于检查广告主、代理商的状态<br>
 */
public class StatusChecker {
	
	/**
	 * 判断代理商是否可在系统中正常投放（状态低4位为0）
	 */
	public static boolean isActive(Agent agent) {
		// A null status throws a NullPointerException on unboxing. For example, 0x0010 masks to 0
		// and is active, while 0x0003 masks to 3 and is not.
		return 0 == (0x000F & agent.getStatus().intValue());
	}
	
	/**
	 * 判断广告主是否可在系统中正常投放（状态低4位为0）
	 */
	public static boolean isActive(Sponsor sponsor) {
		return 0 == (0x000F & sponsor.getStatus().intValue());
	}
	
	/**
	 * 判断广告主状态中 0xF0F0 掩码位是否有被置位
	 */
	public static boolean isSuspendedForRefund(Sponsor sponsor) {
		return 0 != (0xF0F0 & sponsor.getStatus().intValue());
	}

}
