package zalleren.ead.payment.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * <div>功能说明: 支付平台签名验证 </div>
 */
public class SignTool {

	private SignTool() {
	}

	/**
	 * Checks a SHA1withRSA signature of the payment platform.
	 * 
	 * @param publicKey
	 *            the platform's RSA public key, Base64 of its X.509 (SubjectPublicKeyInfo) encoding
	 * @param sign
	 *            the signature as hex text
	 * @param data
	 *            the signed text, taken as UTF-8 bytes
	 * @return whether the signature matches
	 */
	public static boolean verifySHA1withRSASigature(String publicKey, String sign, String data)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, SignatureException {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decodeBase64(publicKey.getBytes("US-ASCII"))));
		byte[] signature;
		try {
			signature = Hex.decodeHex(sign.toCharArray());
		} catch (DecoderException e) {
			throw new SignatureException("sign is not hex: " + e.getMessage());
		}
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(key);
		verifier.update(data.getBytes("UTF-8"));
		return verifier.verify(signature);
	}
}
