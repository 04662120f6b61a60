/*
 * Wraps an Agent for the list pages. The active flag and the two-way status label come from
 * StatusChecker, and the creation time is formatted by DateTool. A shared static map supplies the
 * choices for the status filter of the search form.
 */
package zalleren.ead.adpublish.web;

import java.util.HashMap;

import zalleren.ead.adpublish.domain.StatusChecker;
import zalleren.ead.adpublish.hibernate.Agent;
import zalleren.ead.util.DateTool;

/**
 * View wrapper around an agent.
 */
public class AgentCommand {

    private Agent agent;

    /**
     * Keys 0, 4 and -1 map to labels; ViewSaListController turns any negative status into a null
     * filter, so -1 selects all.
     */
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

    public AgentCommand(Agent agent) {
        this.agent = agent;
    }

    public Agent getAgent() {
        return agent;
    }

    public boolean isActive()
    {
        return StatusChecker.isActive(agent);
    }

    public String getCreateTimeHR()
    {
        return DateTool.formatL(agent.getCreateTime());
    }

    public String getStatusHR()
    {
        // Only two labels come out here; the -1 entry of the map is used only for filtering.
        if (StatusChecker.isActive(agent))
        {
            return "正常";
        }
        else
        {
            return "不正常";
        }
    }
}
