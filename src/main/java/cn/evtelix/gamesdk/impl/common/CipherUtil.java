/*
 * Checks purchase data against an SHA256withRSA signature, using a Base64 X.509 public key read
 * from config group HuaweiGroup. doCheck decodes the key, hashes the content as UTF-8 bytes and
 * verifies the Base64-decoded signature. Any exception along the way, such as bad Base64, a
 * malformed key or a bad signature format, is logged and reported as false, so callers only ever
 * see pass or fail.
 */
package cn.evtelix.gamesdk.impl.common;

import android.util.Base64;

import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 华为 IAP 购买数据验签（SHA256WithRSA）
 */
public class CipherUtil {

    /**
     * @param content   购买数据
     * @param sign      Base64 签名
     * @param publicKey Base64 公钥（X.509）
     * @return 验签通过为 true，任何异常为 false
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            // The signature covers these exact UTF-8 bytes. Any change to the string, even in
            // whitespace, makes verify return false.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("doCheck failed: " + e);
            return false;
        }
    }

    /**
     * 配置 HuaweiGroup.huawei_iap_public_key
     */
    public static String getPublicKey() {
        // Returns whatever ConfigUtils yields for the key. Any value it returns still goes through
        // the exception handling in doCheck.
        return ConfigUtils.getInstance().readProperties("HuaweiGroup", "huawei_iap_public_key");
    }
}
