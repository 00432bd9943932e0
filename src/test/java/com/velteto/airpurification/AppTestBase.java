package com.velteto.airpurification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.ui.activity.LoginActivity;
import com.velteto.airpurification.utils.general.Md5Util;

import com.lanvirel.android.Cloud;
import com.lanvirel.android.receiver.MmwBroadCast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import airservice.WebServiceServer;

/**
 * Robolectric base: the web-service stand-in runs once per JVM and the app reaches it through the
 * JVM's HTTP proxy setting; the in-process IoT cloud starts empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static WebServiceServer server;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    @Before
    public void startStandIns() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = WebServiceServer.start(0);
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(server.port()));
            }
        }
        Cloud.reset();
        MmwBroadCast.mmwDevice = null;
    }

    /** A phone number no test has used in this run. */
    protected static String newPhone() {
        return String.format("138%08d", phones.incrementAndGet());
    }

    /**
     * An account on both stand-ins, as registration leaves it (web user with its cuId, SDK user);
     * returns the cuId.
     */
    protected static String account(String phone, String pwd) {
        server.addUser(phone, pwd);
        Cloud.requestRegistrationCode(phone);
        Cloud.register(phone, Md5Util.getMD5String(pwd), Cloud.lastCode(phone));
        String cuId = new Gson().fromJson(Cloud.login(phone, Md5Util.getMD5String(pwd)).getData().toString(), Data.class).id;
        Cloud.logout();
        server.user(phone).cuId = cuId;
        return cuId;
    }

    /** Logs in through LoginActivity and returns the intent of the screen it opens next. */
    protected static Intent logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_text)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_text)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        waitFor("login to open the next screen", login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper (and the stand-ins' background work) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Cloud.awaitPending();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
