/*
 * Adds sponsor-only checks to SponsorCommonCommand: whether the sponsor's type code is 1 and
 * whether StatusChecker reports it suspended for refund.
 */
package zalleren.ead.adpublish.web;

import zalleren.ead.adpublish.domain.StatusChecker;
import zalleren.ead.adpublish.hibernate.Sponsor;

public class SponsorCommand extends SponsorCommonCommand {

    public SponsorCommand(Sponsor sponsor) {
        super(sponsor);
    }

    public boolean isUnderLine()
    {
        int type = sponsor.getType();
        return (type == 1);
    }

    public boolean isSuspendedForRefund()
    {
        return StatusChecker.isSuspendedForRefund(sponsor);
    }
}
