package zalleren.ead.indicator.domain;

import java.util.List;

import zalleren.ead.indicator.condition.GroupCondition;
import zalleren.ead.indicator.condition.QueryCondition;
import zalleren.ead.indicator.domain.bean.RenewItem;

public interface RenewRateFacade {
    /**
     * 0. 客户下账: 指在客户账户中生成一笔资金
     * 1. 计费: 客户产生真实消耗, 直接扣款或后期手动欠费结转产生的资金消耗行为
     * 2. 欠费: 客户没钱了(余额为0)
     * 3. 停服: 客户欠费一段时间后, 封户;
     * 4. 24小时支付宝打款
     * 5. 退款: 商品消费未销敝的资金, 退款至客户帐户     
     * 退款分为正向退款和逆向退款
     *     正向退款: 退回销售账户 
     *     逆向退款: 退回充值账户
     * 6. 休眠: 累计一个月没有消耗
     * 7. 结余: 余额有钱, 但是最近五天之内没有流水
     * 8. 活跃: 最近五天之内有流水, 
     * 9. 退出: 退出帐号, 禁止无效登陆
     * */
    public List<RenewItem> stat(QueryCondition queryCond, GroupCondition groupCond);

    public void filter(List<RenewItem> renews, GroupCondition groupCond);

    /**
     * Folds the per-group rows from stat into a single total RenewItem.
     */
    public RenewItem sum(List<RenewItem> renews);
}
