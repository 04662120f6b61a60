/*
 * Reads ad groups, either all at once or one page given by offset and size. countAdGroups gives
 * the total needed for paging.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.AdGroup;

public interface IAdGroupDao
{
    /**
     * 列出所有组
     */
    List<AdGroup> listAllAdGroups();

    List<AdGroup> listAllAdGroups(int firstResult, int maxResults);

    int countAdGroups();
}
