/*
 * Declares one report query mapping an RPMCondition to RPMStatList entries.
 */
package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.condition.RPMCondition;
import zalleren.ead.indicator.domain.bean.RPMStatList;

public interface IRPMReportFacade {
	public List<RPMStatList> stat(RPMCondition rpmCond);
}
