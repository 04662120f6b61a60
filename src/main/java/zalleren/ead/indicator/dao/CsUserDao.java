/*
 * Finds CS user records by a name search or by a single id.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.CsUser;

public interface CsUserDao
{
    /**
     * 根据名称搜索满足条件的名称
     */
    List<CsUser> getCsUsersByName(String name);

    CsUser getCsUser(long csUserId);
}
