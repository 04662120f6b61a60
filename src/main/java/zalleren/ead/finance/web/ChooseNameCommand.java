/*
 * Holds one page of name/id results plus the page numbers that ChooseNameController serializes to
 * JSON for an AJAX name picker.
 */
package zalleren.ead.finance.web;

import java.util.List;

public class ChooseNameCommand {

    private List<NameIdCommand> nameList;
    /**
     * The page the request asked for, echoed back even when that page held no entries.
     */
    private int nowPage;
    /**
     * Total page count, computed by ChooseNameController with ten entries per page; zero when the
     * search found nothing.
     */
    private int pageNum;

    public ChooseNameCommand(List<NameIdCommand> nameList, int nowPage, int pageNum) {
        this.nameList = nameList;
        this.nowPage = nowPage;
        this.pageNum = pageNum;
    }

    public List<NameIdCommand> getNameList() {
        return nameList;
    }

    public void setNameList(List<NameIdCommand> nameList) {
        this.nameList = nameList;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }


}
