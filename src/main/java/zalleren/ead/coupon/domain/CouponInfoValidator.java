/*
 * Checks a CouponInfo entered by hand before it is stored, recording a field error for each rule
 * it breaks rather than stopping at the first.
 */
package zalleren.ead.coupon.domain;

import java.util.Date;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import zalleren.ead.finance.hibernate.CouponInfo;

public class CouponInfoValidator implements Validator {
    public boolean supports(Class clazz) {
        return CouponInfo.class.isAssignableFrom(clazz);
    }

    public void validate(Object obj, Errors errors) {
        CouponInfo ci = (CouponInfo) obj;
        String cpn = ci.getCoupon();
        // Codes must be 4 to 100 characters long; a null code also fails.
        if (null == cpn || cpn.length() < 4 || cpn.length() > 100) {
            errors.rejectValue("coupon", "err.coupon", "促销码的合法长度为4-100");
        }
        if (ci.getVirtualAmount() <= 0) {
            errors.rejectValue("virtualAmount", "err.virtualAmount", "输入金额数值或格式不合法");
        }
        if (ci.getUnLimit() <= 0) {
            errors.rejectValue("unLimit", "err.unLimit", "使用次数上限至少应为1");
        }
        Date et = ci.getExpireTime();
        // Unlike checkSponsorCouponValid, this check rejects a missing expiry as well as one that
        // has already passed.
        if (null == et || (new Date()).after(et)) {
            errors.rejectValue("expireTime", "err.expireTime", "过期时间不能早于当前时间");
        }
    }   

}
