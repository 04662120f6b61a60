/*
 * Declares validating a set of sponsor strings and resolving them to Long ids.
 */
package zalleren.ead.indicator.domain;

import java.util.Set;

import zalleren.ead.indicator.domain.bean.RenewValidateInfo;

public interface RenewStatSponsorCheckFacade {
    public RenewValidateInfo checkSponsor(Set<String> sponsors);

    public Set<Long> getSponsorIds(Set<String> sponsors);
}
