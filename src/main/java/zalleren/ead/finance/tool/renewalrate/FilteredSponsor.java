/*
 * Pairs a sponsor id with its deposit count, which RenewalImpl fills from depositTimes, so the
 * count is at most 3. Fields are package-visible and mutable.
 */
package zalleren.ead.finance.tool.renewalrate;

public class FilteredSponsor {
    long sponsorId;
    
    int times;
    
    public FilteredSponsor(long sponsorId, int times){
        this.sponsorId =  sponsorId;
        this.times = times;
    }

    public long getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
    
}
