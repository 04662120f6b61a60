package zalleren.ead.indicator.webservices;

/**
 * Each indicator code is a distinct power of two, so a request ORs them into one long mask. 4096
 * is not assigned.
 */
public interface Constants {

	//合并方式
	static final int ABSTRACT = -1; //汇总
	static final int GROUP_BY_DAY = 0; //天
	static final int GROUP_BY_WEEK=1; //周
	static final int GROUP_BY_MONTH=2; //月
	static final int GROUP_BY_QUATER=3; //季度
	static final int GROUP_BY_YEAR=4; //年
	
	//indicators区域
	static final long RENEW_NUM=1;//本月续费客户量
	static final long RENEW_AMOUNT=2; //本月续费金额
	static final long RENEW_RATE=4; //本月续费率
	static final long NEW_SPONSOR_RENEW_NUM=8;//其中新客户续费量
	static final long NEW_SPONSOR_RENEW_AMOUNT=16; //其中新客户续费金额
	static final long NEW_SPONSOR_RENEW_RATE=32; //其中新客户续费率
	static final long OLD_SPONSOR_RENEW_NUM=64; //其中老客户续费量
	static final long OLD_SPONSOR_RENEW_AMOUNT=128; //其中老客户续费金额
	static final long OLD_SPONSOR_RENEW_RATE=256; //其中老客户续费率
	static final long BILLING_NUM=512; //开户量
	static final long BILLING_AMOUNT=1024; //开户金额
	static final long DEPOSIT_AMOUNT_PER_USER=2048; //开户客单价
	static final long REFUND_NUM=8192; //退款量
	static final long REFUND_AMOUNT=16384; //退款额
	static final long REFUND_FAILED_AUDIT=32768; //退款审核不通过量
	static final long QUIT_BILLING_NUM=65536; //休户量
}
