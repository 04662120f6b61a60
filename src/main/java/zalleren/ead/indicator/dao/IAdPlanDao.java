/*
 * Reads ad plans in full, one page at a time, or one by id. countAdPlans gives the total needed to
 * walk the pages.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.AdPlan;

public interface IAdPlanDao
{
    /**
     * 获取所有计划
     */
    List<AdPlan> listAllAdPlans();

    List<AdPlan> listAllAdPlans(int firstResult, int maxResults);

    AdPlan get(long id);

    int countAdPlans();

}
