package zalleren.ead.finance.hibernate;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds old and new ABalance and VBalance values for one sponsor. Nothing here requires old and
 * new to differ.
 */
public class SponsorBalanceLog implements Serializable {
	private long sponsorId;
	/**
	 * JavaBeans keeps a name starting with two capitals unchanged, so getABalanceOld maps to
	 * property ABalanceOld, matching this field. The same holds for the other three balance
	 * fields.
	 */
	private int ABalanceOld;
	private int ABalanceNew;
	private int VBalanceOld;
	private int VBalanceNew;
	private Date operateTime;
	
	public SponsorBalanceLog() {
		
	}
	
	/**
	 * operateTime stays null with this constructor.
	 */
	public SponsorBalanceLog(long sponsorId, int ABalanceOld, int ABalanceNew, int VBalanceOld, int VBalanceNew) {
		this.sponsorId = sponsorId;
		this.ABalanceOld = ABalanceOld;
		this.ABalanceNew = ABalanceNew;
		this.VBalanceOld = VBalanceOld;
		this.VBalanceNew = VBalanceNew;
	}
	
	/**
	 * The Date is kept by reference, not copied, so later changes to the caller's object show up
	 * here and through getOperateTime.
	 */
	public SponsorBalanceLog(long sponsorId, int ABalanceOld, int ABalanceNew, int VBalanceOld, int VBalanceNew,
            Date operateTime) {
        this.sponsorId = sponsorId;
        this.ABalanceOld = ABalanceOld;
        this.ABalanceNew = ABalanceNew;
        this.VBalanceOld = VBalanceOld;
        this.VBalanceNew = VBalanceNew;
        this.operateTime = operateTime;
    }

    /**
     * @return the sponsorId
     */
    public long getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId the sponsorId to set
     */
    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * @return the aBalanceOld
     */
    public int getABalanceOld() {
        return ABalanceOld;
    }

    /**
     * @param aBalanceOld the aBalanceOld to set
     */
    public void setABalanceOld(int aBalanceOld) {
        ABalanceOld = aBalanceOld;
    }

    /**
     * @return the aBalanceNew
     */
    public int getABalanceNew() {
        return ABalanceNew;
    }

    /**
     * @param aBalanceNew the aBalanceNew to set
     */
    public void setABalanceNew(int aBalanceNew) {
        ABalanceNew = aBalanceNew;
    }

    /**
     * @return the vBalanceOld
     */
    public int getVBalanceOld() {
        return VBalanceOld;
    }

    /**
     * @param balanceOld the vBalanceOld to set
     */
    public void setVBalanceOld(int balanceOld) {
        VBalanceOld = balanceOld;
    }

    /**
     * @return the vBalanceNew
     */
    public int getVBalanceNew() {
        return VBalanceNew;
    }

    /**
     * @param balanceNew the vBalanceNew to set
     */
    public void setVBalanceNew(int balanceNew) {
        VBalanceNew = balanceNew;
    }

    /**
     * @return the operateTime
     */
    public Date getOperateTime() {
        return operateTime;
    }

    /**
     * @param operateTime the operateTime to set
     */
    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }
}
