/*
 * Serializable bean holding one discount row: an integer discount rate, two integer operands, a
 * logic symbol and a status, linked to a parent record through smdId. Besides plain getters and
 * setters, it offers display helpers. These scale the rate to a fraction, pass each operand to
 * MoneyTool.centToMoneyFormat, and test leftOperand for the value -1.
 */
package zalleren.ead.finance.hibernate;

import java.io.Serializable;

import zalleren.ead.util.MoneyTool;

public class SponsorMonthlyDiscountDetail implements Serializable{
    
	private static final long serialVersionUID = 8639857502447933246L;
	private Long smddId;
    private Long smdId;
    private Integer logicSymbol;
    private Integer leftOperand;
    private Integer rightOperand;
    private Integer discountRate;
    private Integer status;
    
    public SponsorMonthlyDiscountDetail() {
    }
    
    /**
     * This five-argument form leaves rightOperand and smddId null, so getRightOperandShow then
     * hands null to MoneyTool.centToMoneyFormat.
     */
    public SponsorMonthlyDiscountDetail(Long smdId, Integer logicSymbol, Integer leftOperand, Integer discountRate, Integer status) {
        this.smdId = smdId;
        this.logicSymbol = logicSymbol;
        this.leftOperand = leftOperand;
        this.discountRate = discountRate;
        this.status = status;
    }
    
    public SponsorMonthlyDiscountDetail(Long smdId, Integer logicSymbol, Integer leftOperand, Integer rightOperand, Integer discountRate, Integer status) {
        this.smdId = smdId;
        this.logicSymbol = logicSymbol;
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
        this.discountRate = discountRate;
        this.status = status;
    }

    public Long getSmddId() {
        return smddId;
    }

    public void setSmddId(Long smddId) {
        this.smddId = smddId;
    }

    public Long getSmdId() {
        return smdId;
    }

    public void setSmdId(Long smdId) {
        this.smdId = smdId;
    }

    public Integer getLogicSymbol() {
        return logicSymbol;
    }

    public void setLogicSymbol(Integer logicSymbol) {
        this.logicSymbol = logicSymbol;
    }

    public Integer getLeftOperand() {
        return leftOperand;
    }

    public void setLeftOperand(Integer leftOperand) {
        this.leftOperand = leftOperand;
    }

    public Integer getRightOperand() {
        return rightOperand;
    }

    public void setRightOperand(Integer rightOperand) {
        this.rightOperand = rightOperand;
    }

    public Integer getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Integer discountRate) {
        this.discountRate = discountRate;
    }
    
    public Integer getStatus() {
        return status;
    }
    
    public void setStatus(Integer status) {
        this.status = status;
    }
    
    /**
     * Divides the stored integer rate by 10000 in float arithmetic, so 9500 yields 0.95 and 10000
     * yields 1.0. The cast applies before the division, so the fraction is kept instead of being
     * truncated to 0. A null discountRate throws NullPointerException on unboxing.
     */
    public float getDiscountRateShow(){
    	return (float)discountRate/10000;
    }
    
    public String getLeftOperandShow(){
    	return MoneyTool.centToMoneyFormat(leftOperand);
    }
    
    public String getRightOperandShow(){
    	return MoneyTool.centToMoneyFormat(rightOperand);
    }
    
    /**
     * Unboxes leftOperand and compares it with -1, so only an operand of exactly -1 returns true,
     * and a null operand throws NullPointerException instead of returning false.
     */
    public boolean isFix(){
    	return (leftOperand == -1);
    }
}
