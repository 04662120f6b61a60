/*
 * Declares one data generation call keyed by a single day.
 */
package zalleren.ead.indicator.domain;

import java.util.Date;

/**
 * 负责每天生成生命周期各个状态的客户及对应的消耗
 */
public interface ISponsorLifecylceFacade {
	public void genData(Date today);
}
