/*
 * Checks the client side of the web protocol piece by piece. It covers how a Parameter list
 * orders, encrypts and signs values, how both ParamKeyUtil versions derive and wrap the session
 * key, and how a real login through WebService stores that key for later calls. The last test
 * shows that a bad sign and an unknown session come back as unsuccessful results, not exceptions.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velteto.airpurification.config.Config;
import com.velteto.airpurification.entity.WebResult;
import com.velteto.airpurification.net.TrippleDes;
import com.velteto.airpurification.net.web.Context;
import com.velteto.airpurification.net.web.KVPair;
import com.velteto.airpurification.net.web.Method;
import com.velteto.airpurification.net.web.ParamKeyUtil;
import com.velteto.airpurification.net.web.Parameter;
import com.velteto.airpurification.net.web.WebService;
import com.velteto.airpurification.utils.general.Md5Util;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The net/web protocol the account screens rest on: encryption, sign, the session from AndroidLogon. */
public class WebProtocolTest extends AppTestBase {
    private static final Config.Companion CONFIG = Config.Companion;

    @Test
    public void parametersAreEncryptedAndSignedExceptTheHeaderOnes() throws Exception {
        // As the assertions read them back, the Context arguments are the URL, apk number, sign
        // key, encryption key and authorization code, in that order.
        Parameter params = new Parameter(new Context(CONFIG.getURL(), "apk", "signkey", "sessionK", "auth"));
        // The results show that add's third flag marks a value for signing and the fourth for
        // encryption: strPlain is signed but sent plain, and strUnsigned is encrypted but left out
        // of the sign.
        params.add("strMobile", "13800000000", true, true);
        params.add("strPlain", "p", true, false);
        params.add("strUnsigned", "u", false, true);
        Map<String, String> sent = new LinkedHashMap<>();
        for (KVPair kv : params.toList()) sent.put(kv.getKey(), kv.getValue());

        assertEquals("[strApkNo, strAuthorizationCode, strMobile, strPlain, strUnsigned, strMsg, strSignMsg]",
                sent.keySet().toString());
        assertEquals("apk", sent.get("strApkNo"));
        assertEquals("auth", sent.get("strAuthorizationCode"));
        assertEquals("13800000000", TrippleDes.decrypt("sessionK", sent.get("strMobile")));
        assertEquals("p", sent.get("strPlain"));
        assertEquals("u", TrippleDes.decrypt("sessionK", sent.get("strUnsigned")));
        // The sign is the MD5 of the signed values in the order they were added, followed by the
        // sign key; strMsg and strSignMsg carry the same value.
        String sign = Md5Util.getMD5String("13800000000" + "p" + "signkey");
        assertEquals(sign, sent.get("strMsg"));
        assertEquals(sign, sent.get("strSignMsg"));
    }

    @Test
    public void paramKeyUtilsTakeTheIndexedCharactersAndEncryptWithTheParameterKey() {
        String pmkey = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345";
        // ABCDEFGH means both configured indexes pick the key's first eight characters in order.
        assertEquals("ABCDEFGH", ParamKeyUtil.INSTANCE.parseKey(pmkey));
        assertEquals("ABCDEFGH", com.velteto.airpurification.utils.general.ParamKeyUtil.parseKey(pmkey));
        assertEquals(pmkey, TrippleDes.decrypt(CONFIG.getPARAMETER_KEY(), ParamKeyUtil.INSTANCE.loginEncrypt(pmkey)));
        String oldKey = com.velteto.airpurification.net.Config.PARAMETER_KEY;
        assertEquals(pmkey, TrippleDes.decrypt(oldKey,
                com.velteto.airpurification.utils.general.ParamKeyUtil.loginEncrypt(pmkey)));
        // loginEncrypt(null) wraps an empty string, not null.
        assertEquals("", TrippleDes.decrypt(oldKey, com.velteto.airpurification.utils.general.ParamKeyUtil.loginEncrypt(null)));
    }

    @Test
    public void loginOpensTheSessionLaterCallsUseAndRefusalsComeBackAsResults() throws Exception {
        String phone = newPhone();
        account(phone, "secret1");
        WebResult login = WebService.INSTANCE.login(phone, "secret1");
        assertTrue(login.getBSuccess());
        String pmkey = login.getPMKEY();
        // The stored encryptKey is parseKey of PMKEY, here its first eight characters, and
        // strAuthorizationCode is PMKEY encrypted with PARAMETER_KEY.
        assertEquals(pmkey.substring(0, 8), AirApp.Companion.<String>getSession("encryptKey"));
        assertEquals(pmkey, TrippleDes.decrypt(CONFIG.getPARAMETER_KEY(),
                AirApp.Companion.<String>getSession("strAuthorizationCode")));
        assertTrue(WebService.INSTANCE.queryEquipment(phone).getBSuccess());

        // ValidMobile needs no session, so the wrong sign key is the only fault in this call.
        Method badSign = new Context(CONFIG.getURL(), CONFIG.getAPP_CODE(), "not-the-sign-key",
                CONFIG.getPARAMETER_KEY(), "").method("ValidMobile");
        badSign.add("strMobile", newPhone(), true, true);
        assertFalse(badSign.invokeResult().getBSuccess());

        String unknown = "ZYXWVUTSRQPONMLKJIHGFEDCBA987654";
        // Stores a well-formed session key that the server never issued, so the next session call
        // must be refused.
        AirApp.Companion.putSession("encryptKey", ParamKeyUtil.INSTANCE.parseKey(unknown));
        AirApp.Companion.putSession("strAuthorizationCode", ParamKeyUtil.INSTANCE.loginEncrypt(unknown));
        assertFalse(WebService.INSTANCE.queryEquipment(phone).getBSuccess());
    }
}
