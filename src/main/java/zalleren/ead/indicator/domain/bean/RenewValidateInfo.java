package zalleren.ead.indicator.domain.bean;

/**
 * A validation result: a flag plus the first error message. Both are set separately, and nothing
 * here keeps them consistent.
 */
public class RenewValidateInfo
{
    private boolean hasError;
    private String firstError;
    /**
     * @return the firstError
     */
    public String getFirstError()
    {
        return firstError;
    }
    /**
     * @param firstError the firstError to set
     */
    public void setFirstError(String firstError)
    {
        this.firstError = firstError;
    }
    /**
     * @return the hasError
     */
    public boolean isHasError()
    {
        // Named isHasError, so bean tools see this property as hasError.
        return hasError;
    }
    /**
     * @param hasError the hasError to set
     */
    public void setHasError(boolean hasError)
    {
        this.hasError = hasError;
    }


}
