/*
 * Looks up an ad union by id and returns either the full record or only its name.
 */
package zalleren.ead.indicator.dao;

import zalleren.ead.indicator.hibernate.AdUnion;

public interface IAdUnionDao
{
    AdUnion get(long id);

    String getUnionName(long id);

}
