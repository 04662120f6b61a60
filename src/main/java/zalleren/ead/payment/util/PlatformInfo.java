/*
 * Mutable holder behind IPlatformInfo: each setter stores its value as given and each getter
 * returns it, with no checks, so a missing setting reads as null.
 */
package zalleren.ead.payment.util;

/**
 * Payment platform settings, set by Spring from the configuration.
 */
public class PlatformInfo implements IPlatformInfo {

	private String platformId;
	private String sellerId;
	private String ntesPublicKey;

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getNtesPublicKey() {
		return ntesPublicKey;
	}

	public void setNtesPublicKey(String ntesPublicKey) {
		this.ntesPublicKey = ntesPublicKey;
	}
}
