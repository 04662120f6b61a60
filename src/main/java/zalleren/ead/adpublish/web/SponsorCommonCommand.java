/*
 * Wraps a Sponsor for the list pages in the same way AgentCommand wraps an Agent. The active flag
 * and status label come from StatusChecker, DateTool formats the creation time, and a static map
 * supplies the status filter choices.
 */
package zalleren.ead.adpublish.web;

import java.util.HashMap;

import zalleren.ead.adpublish.domain.StatusChecker;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.util.DateTool;

public class SponsorCommonCommand {

    /**
     * Protected so that SponsorCommand reads the wrapped sponsor directly.
     */
    protected Sponsor sponsor;

    private static final HashMap<Integer, String> statusTypeSelect = new HashMap<Integer, String>();

    static
    {
        statusTypeSelect.put(0, "正常");
        statusTypeSelect.put(4, "不正常");
        statusTypeSelect.put(-1, "全部");
    }

    public static HashMap<Integer, String> getStatusTypeSelect() {
        return statusTypeSelect;
    }

    public SponsorCommonCommand(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public boolean isActive()
    {
        return  StatusChecker.isActive(sponsor);
    }

    public String getCreateTimeHR()
    {
        return DateTool.formatL(sponsor.getCreateTime());
    }
    
    public String getStatusHR()
    {
        // Two labels only: anything StatusChecker does not report as active reads as the second.
        if (StatusChecker.isActive(sponsor))
        {
            return "正常";
        }
        else
        {
            return "不正常";
        }
    }

}
