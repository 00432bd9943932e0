/*
 * Base for HomeActivity tests. bind creates an account and a purifier known to both the SDK and
 * the web, and open logs in and builds the HomeActivity that login leads to. The wait helpers
 * compare the purifier's status frame in Cloud with the lastCommand the screen stores in
 * preferences. Every controller open builds is kept so the After method can tear the screens down;
 * the static helpers read preferences, texts, the latest dialog and views of a type.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvirel.android.Cloud;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.net.miotlink.MiotlinkSdk;
import com.velteto.airpurification.net.web.WebService;
import com.velteto.airpurification.ui.activity.HomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** An account with one bound purifier, and HomeActivity opened on it through LoginActivity. */
public abstract class HomeTestBase extends AppTestBase {
    /**
     * Password for the account bind creates; open logs in with it.
     */
    protected static final String PWD = "secret1";
    /**
     * Set by bind and read by open and subclasses, so bind must run first.
     */
    protected String phone, cuId, mac, puId;
    /**
     * Controllers built by open, torn down after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A new account and an online purifier of this model bound to it by SDK addDevice and web EquipmentAdd. */
    protected void bind(String model) {
        phone = newPhone();
        cuId = account(phone, PWD);
        // The MAC reuses phone digits 5 to 10, so the phone needs at least 11 characters:
        // 13812345678 gives AC:CF:23:34:56:78, and phones that differ there give distinct
        // purifiers.
        mac = "AC:CF:23:" + phone.substring(5, 7) + ":" + phone.substring(7, 9) + ":" + phone.substring(9, 11);
        Cloud.addWaitingPurifier(mac, model, "home-wifi", "wifi-pwd");
        Cloud.setOnline(mac, true);
        MiotlinkSdk sdk = new MiotlinkSdk(new MiotlinkPlatform(RuntimeEnvironment.getApplication()));
        // The SDK login must answer with the same user id that account returned.
        assertEquals(cuId, new Gson().fromJson(sdk.login(phone, PWD).getData().toString(), Data.class).id);
        // The puId from addDriver also names the device on the web.
        puId = new Gson().fromJson(sdk.addDriver(cuId, mac, "1", "Bedroom", model, "").getData().toString(), Data.class).puId;
        assertTrue(WebService.INSTANCE.login(phone, PWD).getBSuccess());
        assertTrue(WebService.INSTANCE.equipmentAdd(phone, puId, "Bedroom", mac, model, "", "").getBSuccess());
        // Logs the SDK out again so the app's own login is the one that starts a session.
        Cloud.logout();
    }

    /** Logs in and opens the HomeActivity that login leads to. */
    protected HomeActivity open() {
        Intent intent = logIn(phone, PWD);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens HomeActivity and waits until the answer to its status query has been shown. */
    protected HomeActivity openAndAwaitStatus() {
        HomeActivity home = open();
        // The screen stores the latest status frame under lastCommand; once it equals the
        // purifier's current frame, the answer has been shown.
        waitFor("the first status frame", () -> Cloud.statusFrame(mac).equals(prefs().getString("lastCommand", "")));
        return home;
    }

    /** Taps a control and waits until the purifier's state shows in the screen's lastCommand. */
    protected void tapAndAwait(HomeActivity home, int id) {
        String before = Cloud.statusFrame(mac);
        home.findViewById(id).performClick();
        // Two waits: first the purifier's frame must change, then the screen must catch up; with
        // only the second, the unchanged frame from before the tap would pass at once.
        waitFor("the purifier to change after tapping " + id, () -> !Cloud.statusFrame(mac).equals(before));
        waitFor("the new status frame", () -> Cloud.statusFrame(mac).equals(prefs().getString("lastCommand", "")));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Screens a test already finished and destroyed are skipped; the rest run through
            // pause, stop and destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    protected static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; this is the app's settings file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("VeltetoAirPurification", 0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog (the app's AlertDialogs). */
    protected static String latestDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it is closed; a showing dialog without
        // android.R.id.message would throw.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first with the root before its children, so matches come in layout order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
