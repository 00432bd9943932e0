/*
 * Checks two stores of account settings. Preference instances read and write the
 * VeltetoAirPurification file by key, each seeing what another wrote, and ExtKt's getPhone and
 * cleanPreference read and clear that same file. LoginSharedPreferendces keeps its values in the
 * account file: it stores the password encoded and decodes it on read, while the phone is stored
 * as given.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velteto.airpurification.utils.Constants;
import com.velteto.airpurification.utils.LoginSharedPreferendces;
import com.velteto.airpurification.utils.general.Preference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import kotlin.reflect.KProperty;

/** The stored settings the account screens read: the Preference delegate and LoginSharedPreferendces. */
public class PreferencesTest extends AppTestBase {
    /**
     * A KProperty whose every method answers null, passed where getValue needs a property; the
     * values read below show the delegate goes by its key.
     */
    private static final KProperty<?> PROPERTY = (KProperty<?>) Proxy.newProxyInstance(
            KProperty.class.getClassLoader(), new Class<?>[]{KProperty.class}, (proxy, method, args) -> null);
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceDelegateReadsByTheDefaultsTypeFromTheFileCleanPreferenceClears() {
        Preference<String> name = new Preference<>(app, "loginName", "");
        Preference<Boolean> remember = new Preference<>(app, "isRemember", false);
        // Before anything is written, the defaults come back.
        assertEquals("", name.getValue(null, PROPERTY));
        assertFalse(remember.getValue(null, PROPERTY));

        // New instances with the same keys write the values the earlier ones then read.
        new Preference<>(app, "loginName", "").putValue("13800000000");
        new Preference<>(app, "isRemember", false).putValue(true);
        assertEquals("13800000000", name.getValue(null, PROPERTY));
        assertTrue(remember.getValue(null, PROPERTY));
        assertEquals("13800000000", ExtKt.getPhone(app));
        assertTrue(app.getSharedPreferences("VeltetoAirPurification", Context.MODE_PRIVATE).getBoolean("isRemember", false));

        ExtKt.cleanPreference(app);
        assertEquals("", name.getValue(null, PROPERTY));
        assertFalse(remember.getValue(null, PROPERTY));
    }

    @Test
    public void loginSharedPreferencesEncodesSecretsAndKeepsPlainOnesAsGiven() {
        SharedPreferences file = app.getSharedPreferences("account", Context.MODE_PRIVATE);
        LoginSharedPreferendces prefs = new LoginSharedPreferendces(app);
        assertEquals("", prefs.getPwd());
        prefs.savePwd("密码pass1");
        prefs.setPhone("13800000000");
        String stored = file.getString(Constants.PASSWORLD, null);
        assertNotEquals("密码pass1", stored);
        // The stored password is one or more groups of 16 lowercase hex digits, not the plain
        // text.
        assertTrue(stored.matches("([0-9a-f]{16})+"));
        assertEquals("密码pass1", new LoginSharedPreferendces(app).getPwd());
        assertEquals("13800000000", file.getString(Constants.PHONENAME, null));
        assertEquals("13800000000", prefs.getPhone());

        // Dropping two digits and adding non-hex characters leaves a value getPwd cannot decode,
        // so it answers an empty string.
        file.edit().putString(Constants.PASSWORLD, stored.substring(2) + "zz").commit();
        assertEquals("", prefs.getPwd());
        prefs.clean();
        assertEquals("", prefs.getPhone());
    }
}
