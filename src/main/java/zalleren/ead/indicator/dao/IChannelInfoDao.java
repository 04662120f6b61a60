/*
 * Lists every channel info record in one call, without paging.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.ChannelInfo;

public interface IChannelInfoDao
{
    List<ChannelInfo> listAllChannelInfos();

}
