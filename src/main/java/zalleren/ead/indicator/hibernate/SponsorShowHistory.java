/*
 * Pairs a record id with a statDay value and a sponsor id, all as nullable Longs, through a
 * constructor that sets all three and plain getters and setters.
 */
package zalleren.ead.indicator.hibernate;

import java.io.Serializable;

public class SponsorShowHistory implements Serializable
{
	private static final long serialVersionUID = 1412091062769752789L;
	private Long id;
	private Long statDay;
	private Long sponsorId;
	
	public SponsorShowHistory()
	{
	}
	
	/**
	 * Order is id, statDay, sponsorId; all three are Long, so swapped arguments still compile.
	 */
	public SponsorShowHistory(Long id, Long statDay, Long sponsorId) 
	{
		this.id = id;
		this.statDay = statDay;
		this.sponsorId = sponsorId;
	}
	
	public Long getId()
	{
		return id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	public Long getStatDay()
	{
		return statDay;
	}
	public void setStatDay(Long statDay)
	{
		this.statDay = statDay;
	}
	public Long getSponsorId()
	{
		return sponsorId;
	}
	public void setSponsorId(Long sponsorId)
	{
		this.sponsorId = sponsorId;
	}
	
}
