package com.velteto.airpurification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvirel.android.Cloud;
import com.lanvirel.android.receiver.MmwBroadCast;

import org.junit.Before;
import org.junit.runner.RunWith;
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
