package zalleren.ead.payment.util;

/**
 * Settings of the online payment platform.
 */
public interface IPlatformInfo {

	/** 支付平台编号 */
	public String getPlatformId();

	/** 商户编号 */
	public String getSellerId();

	/** 支付平台的 RSA 公钥，X.509 编码的 Base64 文本，用于验证平台签名 */
	public String getNtesPublicKey();
}
