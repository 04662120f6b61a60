/*
 * Empty implementation of the industry facade; it adds no behaviour.
 */
package zalleren.ead.industry.domain;

public class IndustryFacadeImpl implements IIndustryFacade {
}
