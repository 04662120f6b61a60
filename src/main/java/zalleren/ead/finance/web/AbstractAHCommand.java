package zalleren.ead.finance.web;

import java.util.HashMap;

/**
 * below are the explanations of the <code>AbstractAHCommand</code> properties
 * <p><code>isSubmit</code>boolean value indicate present command object as submit-action or not</p>
 * <p><code>isAffirm</code>boolean value indicate present command object as Editable-Affirm or not</p>
 */
public abstract class AbstractAHCommand {
    /**
     * Shared by every account-history command; keys are payment type codes read from account
     * history records, values are display labels. The getter returns this same instance, not a
     * copy.
     */
    protected static final HashMap<Integer, String> paymentTypes = new HashMap<Integer, String>();

    public static HashMap<Integer, String> getPaymentTypes() {
        return paymentTypes;
    }

    static {
        paymentTypes.put(1, "现金");
        paymentTypes.put(2, "支票");
        paymentTypes.put(3, "电汇");
        paymentTypes.put(4, "其他");
        paymentTypes.put(5, "在线支付");
    }

    /*
     * indicate present command object as submit-action or not
     */
    private boolean isSubmit;
    /**
     *  indicate present command object as Editable-Affirm or not
     */
    private boolean isAffirm;
    /**
     *  indicate the result of a data processing
     */
    private boolean isPassed;

    /**
     * Both flags are fixed at construction; only isPassed can change afterwards, through its
     * setter.
     */
    public AbstractAHCommand(boolean isSubmit, boolean isAffirm) {
        this.isSubmit = isSubmit;
        this.isAffirm = isAffirm;
    }

    public boolean getIsAffirm() {
        return isAffirm;
    }


    public void setIsPassed(boolean isPassed) {
        this.isPassed = isPassed;
    }


    public boolean getIsPassed() {
        return isPassed;
    }


    public boolean getIsSubmit() {
        return isSubmit;
    }

    /**
     * Each subclass states which account kind it wraps; AgentAHCommand always answers true.
     */
    public abstract boolean getIsAgent();
}
