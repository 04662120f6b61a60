package zalleren.ead.payment.util;

/**
 * Payment platform settings for tests (not a test itself). The public key belongs to a key pair
 * made for the tests only; its private half is kept in the test code that signs notices.
 */
public class PlatformInfoTest implements IPlatformInfo {

	private static final String PUBLIC_KEY =
		"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlw2fcHVR9FirkjR88+KNv2bvfMu3uLqNeSpt3lImZR6bB2v+wzIe"
		+ "MzzuKrQyTzwIQPDSghnjvPJsrgNuLOVi/ZM19jHeuh2xJweXJnYgxhVYv5TXwqCvULPpftjbT8EUugCae+DH1p3JVdK/JTJo"
		+ "GEuz5bEzpjo1HHV7DIhyuglpA3RofAUTC8sJgv7LJBBU+Dg90j21O5e7LW+2iifb8HONm9VhWLgekUricVxkPmtt46SKI3nq"
		+ "9u3e0rQj6X60toeQS8U5z01usa2EL8xHq0ki6CwM09nMPh/QFPY4QDOYDBEh4yadabeFaeO2bF3QEO5GtlgcR60bEiELN8csBQIDAQAB";

	public String getPlatformId() {
		return "TESTPLATFORM01";
	}

	public String getSellerId() {
		return "TESTSELLER01";
	}

	public String getNtesPublicKey() {
		return PUBLIC_KEY;
	}
}
