/*
 * Maps a batch of sub-vendor names to ids, and maps one id back to its name.
 */
package zalleren.ead.indicator.dao;

import java.util.Collection;
import java.util.List;

public interface ISubVendorDao
{
    List<Long> getSubVendorIdsByName(Collection<String> names);

    String getSubVendorName(long subVendorId);

}
