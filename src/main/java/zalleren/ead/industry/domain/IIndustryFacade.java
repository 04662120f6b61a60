package zalleren.ead.industry.domain;

/**
 * Facade of the industry module. RenewRateFacadeImpl holds one but calls no member.
 */
public interface IIndustryFacade {
}
