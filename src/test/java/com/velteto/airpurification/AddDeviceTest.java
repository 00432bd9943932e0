/*
 * Drives the add-device flow under Robolectric, from login to a listed purifier. Most tests make a
 * fresh account on the web server and the in-process cloud, register a waiting purifier, and reach
 * the pairing screen through pairingScreen with GPS and Wi-Fi scan results already set. The next
 * button starts pairing. Success shows as the name dialog, a started DriverListActivity and a
 * record read back by webEquipment; failure shows as toasts and an empty equipment map. waitFor is
 * what advances the main looper and the cloud's pending work, so each asynchronous step must be
 * awaited before asserting. The last two tests cover re-creating the add screen and the collecting
 * fragment hosted by Collecting.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvirel.android.Cloud;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.net.miotlink.MiotlinkSdk;
import com.velteto.airpurification.ui.activity.AddMachineActivity;
import com.velteto.airpurification.ui.activity.DriverListActivity;
import com.velteto.airpurification.service.VerificationService;
import com.velteto.airpurification.ui.fragment.AddMachineFragment;
import com.velteto.airpurification.ui.fragment.BaseFragment;
import com.velteto.airpurification.ui.fragment.CollectionDriverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceTest extends AppTestBase {
    /**
     * Every account here shares this password: account hashes it for the cloud, while logIn types
     * it as is.
     */
    private static final String PWD = "123456";

    /** No device yet: login opens the add screen; a model-354 purifier pairs on a scanned network and is listed. */
    @Test
    public void addsAPurifierOnAScannedNetwork() {
        // The web server lives for the whole JVM and keeps per-phone users, so each test takes a
        // number no earlier test used.
        String phone = newPhone();
        account(phone, PWD);
        // The returned puId is the code the web record must carry after a successful add. As
        // failedPairingShowsTheToast shows, pairing with a password other than the registered one
        // times out.
        String puId = Cloud.addWaitingPurifier("AC:CF:23:00:60:01", "354", "HomeNet", "wifipass");
        // Item 1 is the model-354 path; both SSIDs become scan results and so spinner entries.
        ActivityController<AddMachineActivity> add = pairingScreen(phone, 1, true, "HomeNet", "Office5G");

        Spinner spinner = add.get().findViewById(R.id.wifi_list_spinner);
        // The spinner lists both scanned networks with the first selected, and the typed-SSID
        // field stays hidden while a scan has results.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("HomeNet", spinner.getSelectedItem());
        assertEquals(View.GONE, add.get().findViewById(R.id.et_wifi_name_layout).getVisibility());
        ((EditText) add.get().findViewById(R.id.et_wifi_pwd)).setText("wifipass");
        // Pairing uses the spinner's SSID and the typed password; the name dialog that
        // nameTheDevice waits for appears only once pairing has succeeded.
        add.get().findViewById(R.id.next).performClick();
        nameTheDevice("Living room");

        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor("the device list", () -> shadowOf(add.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(add.get()).getNextStartedActivity();
        assertEquals(DriverListActivity.class.getName(), next.getComponent().getClassName());
        // The web record holds code, name, MAC and model in that order, as webEquipment returns
        // them.
        assertEquals(List.of(puId, "Living room", "AC:CF:23:00:60:01", "354"), webEquipment(phone, puId));
        // Built from the very intent the add screen started, so the list screen gets whatever
        // extras were passed.
        DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class, next).setup().get();
        RecyclerView rv = list.findViewById(R.id.list);
        // The list loads asynchronously, so the wait needs the adapter set and exactly one row
        // bound.
        waitFor("the new device listed", () -> rv.getAdapter() != null && rv.getChildCount() == 1);
        assertEquals("Living room", ((TextView) rv.getChildAt(0).findViewById(R.id.driver_name)).getText().toString());
        // The state view shows two lines joined by a newline.
        assertEquals("在线\n配置设备", ((TextView) rv.getChildAt(0).findViewById(R.id.state)).getText().toString());
    }

    /** Model 353 pairs through the other SDK; with no scanned network the SSID is typed in. */
    @Test
    public void addsAModel353PurifierOnATypedNetwork() {
        String phone = newPhone();
        account(phone, PWD);
        String puId = Cloud.addWaitingPurifier("AC:CF:23:00:70:01", "353", "Hidden", "secret1");
        // Item 2 is the model-353 path; with no SSIDs given the scan is empty.
        ActivityController<AddMachineActivity> add = pairingScreen(phone, 2, true);

        // An empty scan hides the spinner row and shows the SSID text field instead.
        assertEquals(View.GONE, add.get().findViewById(R.id.spinner_wifi_name_layout).getVisibility());
        assertEquals(View.VISIBLE, add.get().findViewById(R.id.et_wifi_name_layout).getVisibility());
        ((EditText) add.get().findViewById(R.id.et_wifi_name)).setText(" Hidden ");
        ((EditText) add.get().findViewById(R.id.et_wifi_pwd)).setText("secret1");
        // The typed SSID has surrounding spaces, yet the test expects pairing with the network
        // registered as Hidden to succeed.
        add.get().findViewById(R.id.next).performClick();
        nameTheDevice("Study");

        waitFor("the device list", () -> shadowOf(add.get()).peekNextStartedActivity() != null);
        assertEquals(List.of(puId, "Study", "AC:CF:23:00:70:01", "353"), webEquipment(phone, puId));
        assertEquals(DriverListActivity.class.getName(),
                shadowOf(add.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each pairing SDK's failure shows its toast, closes the progress dialog and adds nothing. */
    @Test
    public void failedPairingShowsTheToast() {
        // Two waiting purifiers, one per model, both on HomeNet with the password right.
        String phone = newPhone();
        account(phone, PWD);
        Cloud.addWaitingPurifier("AC:CF:23:00:80:01", "354", "HomeNet", "right");
        Cloud.addWaitingPurifier("AC:CF:23:00:80:02", "353", "HomeNet", "right");

        // The model-354 path with HomeNet scanned.
        ActivityController<AddMachineActivity> hf = pairingScreen(phone, 1, true, "HomeNet");
        // A wrong password ends in the timeout toast.
        assertEquals("配置超时请重试", pairAndFail(hf.get(), "wrong"));

        // The model-353 path; the scan is empty, so the SSID is typed.
        ActivityController<AddMachineActivity> m4004 = pairingScreen(phone, 2, true);
        ((EditText) m4004.get().findViewById(R.id.et_wifi_name)).setText("HomeNet");
        // This path gives the same timeout toast for a wrong password.
        assertEquals("配置超时请重试", pairAndFail(m4004.get(), "wrong"));
        ((EditText) m4004.get().findViewById(R.id.et_wifi_name)).setText("");
        // With an empty SSID and the right password the result is a different toast. pairAndFail
        // has already checked that the progress dialog closed and no name dialog came.
        assertEquals("配置失败，请确认悬着重试", pairAndFail(m4004.get(), "right"));

        // None of the three attempts reached the web server.
        assertTrue(server.user(phone).equipment.isEmpty());
        // The model-353 screen never moved on to another activity.
        assertNull(shadowOf(m4004.get()).getNextStartedActivity());
    }

    /** Without GPS the scan waits: the dialog leads to location settings and coming back scans. */
    @Test
    public void withoutGpsTheScanWaitsForLocationSettings() {
        String phone = newPhone();
        account(phone, PWD);
        // GPS is off here, so the pairing screen asks before scanning.
        ActivityController<AddMachineActivity> add = pairingScreen(phone, 1, false, "HomeNet");

        // The latest dialog must be the GPS question, an AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper is idled before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(add.get()).getNextStartedActivity().getAction());
        Spinner spinner = add.get().findViewById(R.id.wifi_list_spinner);
        // No scan has filled the spinner yet: the adapter is either unset or empty.
        assertTrue(spinner.getAdapter() == null || spinner.getAdapter().getCount() == 0);

        // Turning GPS on and passing through pause and resume makes the screen scan on resume;
        // idling lets the spinner fill.
        gps(add.get(), true);
        add.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HomeNet", spinner.getSelectedItem());
    }

    /** A paired purifier bound to another account: the SDK refuses it, its message shows, nothing goes to the web; a retry pairs and asks the name again. */
    @Test
    public void aPurifierBoundElsewhereIsNotAdded() {
        // otherCuId belongs to a second account that will own the purifier.
        String other = newPhone(), phone = newPhone();
        String otherCuId = account(other, PWD);
        account(phone, PWD);
        Cloud.addWaitingPurifier("AC:CF:23:00:90:01", "354", "HomeNet", "wifipass");
        // The purifier is set online and bound through the SDK directly to the other account's
        // cuId, with the arguments as passed, never through the UI.
        Cloud.setOnline("AC:CF:23:00:90:01", true);
        new MiotlinkSdk(new MiotlinkPlatform(RuntimeEnvironment.getApplication()))
                .addDriver(otherCuId, "AC:CF:23:00:90:01", "300", "Theirs", "354", "");
        // The same MAC is made waiting again before each pairing attempt by this account.
        Cloud.addWaitingPurifier("AC:CF:23:00:90:01", "354", "HomeNet", "wifipass");

        ActivityController<AddMachineActivity> add = pairingScreen(phone, 1, true, "HomeNet");
        ((EditText) add.get().findViewById(R.id.et_wifi_pwd)).setText("wifipass");
        add.get().findViewById(R.id.next).performClick();
        // Naming still happens, so pairing itself succeeds and the refusal comes at the add step,
        // shown as the SDK's message.
        nameTheDevice("Mine");
        waitFor("the refusal", () -> "device is bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the second wait cannot be satisfied by the first refusal's toast.
        ShadowToast.reset();
        Cloud.addWaitingPurifier("AC:CF:23:00:90:01", "354", "HomeNet", "wifipass");
        // The retry from the same screen pairs again and asks for the name again.
        add.get().findViewById(R.id.next).performClick();
        nameTheDevice("Mine");
        waitFor("the refusal", () -> "device is bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt sent anything to the web server or opened another screen.
        assertTrue(server.user(phone).equipment.isEmpty());
        assertNull(shadowOf(add.get()).getNextStartedActivity());
    }

    /** Re-created (rotation, process restore), the add screen keeps its one fragment and its account. */
    @Test
    public void theAddFragmentKeepsItsAccountWhenRecreated() {
        // The fragment takes its cuId from this preference, as the assertion on cu-7 shows.
        ExtKt.savePreference(RuntimeEnvironment.getApplication(), "oprationId", "cu-7");
        ActivityController<AddMachineActivity> add = Robolectric.buildActivity(AddMachineActivity.class,
                new Intent().putExtras(new Bundle())).setup();
        // recreate destroys the activity and restores it from saved state. The fragment manager
        // restores the fragment itself, so creation must not add a second one, hence the count of
        // 1.
        add.recreate();
        assertEquals(1, add.get().getSupportFragmentManager().getFragments().size());
        for (Fragment f : add.get().getSupportFragmentManager().getFragments())
            assertEquals("cu-7", ((AddMachineFragment) f).getCuId());
    }

    /** The collecting screen starts its indicator service; leaving it before the add or its result ends the add quietly. */
    @Test
    public void collectingScreenStartsItsServiceAndLeavingItDropsTheAdd() {
        // AsyncTask work is captured in adds instead of run, so the test decides when the add
        // executes.
        List<Runnable> adds = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(adds::add);
        ActivityController<Collecting> left = Robolectric.buildActivity(Collecting.class).setup();
        // Setting up the fragment starts the indicator service at once.
        assertEquals(VerificationService.class.getName(), shadowOf(left.get()).getNextStartedService().getComponent().getClassName());
        // Destroyed before four seconds of looper time pass, the screen never queues its add.
        left.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(adds.isEmpty());
        ActivityController<Collecting> waiting = Robolectric.buildActivity(Collecting.class).setup();
        // Left alive for four seconds, the screen queues exactly the task run below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waiting.destroy();
        // The captured add runs only after the screen is destroyed. Running it and idling must end
        // without an exception for the test to pass.
        adds.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A minimal host for CollectionDriverFragment; it implements FragmentController so the
     * fragment has a controller to call.
     */
    public static class Collecting extends FragmentActivity implements BaseFragment.FragmentController {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // commitNow attaches the fragment during setup, so the service start is already
            // recorded when setup returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, CollectionDriverFragment.getInstance(null)).commitNow();
        }

        /**
         * Navigation requests from the fragment are ignored, so the test stays on this screen.
         */
        @Override
        public void doNextActivity(Class<?> clazz) {
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Logs in with no device, which opens AddMachineActivity; the phone's GPS and Wi-Fi scan are set,
     * then the add button's sheet picks the model item (1 or 2), which shows the pairing screen.
     */
    private static ActivityController<AddMachineActivity> pairingScreen(String phone, int item, boolean gpsOn, String... ssids) {
        Intent next = logIn(phone, PWD);
        // Login opens AddMachineActivity only for an account with no device, which every caller
        // here has.
        assertEquals(AddMachineActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AddMachineActivity> add = Robolectric.buildActivity(AddMachineActivity.class, next).setup();
        AddMachineActivity activity = add.get();
        // GPS and the scan results are set before the model is picked, because the pairing screen
        // checks GPS and reads the scan when it appears.
        gps(activity, gpsOn);
        List<ScanResult> scan = new ArrayList<>();
        // Each SSID becomes one WPA2 scan result; all of them share one BSSID, level and
        // frequency.
        for (String ssid : ssids) scan.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);

        activity.findViewById(R.id.add_machine).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only 1 selects item1; any other value picks item2.
        sheet.findViewById(item == 1 ? R.id.item1 : R.id.item2).performClick();
        assertFalse(sheet.isShowing());
        // Idling runs the work the item click posted, so the pairing screen is shown on return.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static void gps(Context context, boolean on) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location stays enabled and only the GPS provider is toggled, so the off case depends on
        // that provider alone.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Waits for the name dialog the pairing opens, names the device and confirms. */
    private static void nameTheDevice(String name) {
        // Both checks are needed: a progress dialog can be the latest dialog too, and only the
        // name dialog holds a driver_name field.
        waitFor("the name dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.driver_name) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.driver_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Starts pairing with this Wi-Fi password, waits for it to end and returns the toast; no name dialog came. */
    private static String pairAndFail(AddMachineActivity activity, String wifiPwd) {
        // Reset first so a toast from an earlier attempt cannot end the wait.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_wifi_pwd)).setText(wifiPwd);
        activity.findViewById(R.id.next).performClick();
        // The click must show a progress dialog at once, before any looper idling.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        // Once the toast appears the progress dialog is closed and is still the latest dialog, so
        // no name dialog opened.
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == progress);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone's web equipment record for puId: code, name, MAC, model. */
    private static List<String> webEquipment(String phone, String puId) {
        // Null when the server has no record for puId; otherwise its first four fields.
        String[] e = server.user(phone).equipment.get(puId);
        return e == null ? null : List.of(e[0], e[1], e[2], e[3]);
    }
}
