/*
 * Tests HomeActivity's control screen against one bound purifier per test, using the setup helpers
 * inherited from HomeTestBase. Cloud sets the purifier's readings and online state, taps go
 * through tapAndAwait, and the assertions read labels, selected states, toolbar colour and guard
 * dialog messages. Every command the app sends is checked afterwards through the web server's
 * ControlInstructionAdd records, in send order and filtered to this test's phone.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.lanvirel.android.Cloud;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.activity.LoginActivity;
import com.velteto.airpurification.ui.fragment.TipFragment;
import com.velteto.airpurification.widget.SegmentControl;

import airservice.WebServiceServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** HomeActivity's control screen against the simulated purifier and the web service. */
public class ControlTest extends HomeTestBase {

    /**
     * Resolves a colour resource through the activity so it can be compared with the toolbar's
     * colour.
     */
    private static int color(HomeActivity home, int res) {
        return home.getResources().getColor(res);
    }

    /**
     * The toolbar background is expected to be a plain ColorDrawable; any other drawable fails the
     * cast.
     */
    private static int toolbarColor(HomeActivity home) {
        return ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    /** The command frames recorded by ControlInstructionAdd for this purifier, in order. */
    private List<String> recorded() {
        List<String> frames = new ArrayList<>();
        // The server is shared by every test in the JVM, so records are kept for this phone only.
        // Each kept record must name this purifier's puId, and frames are upper-cased before
        // comparing.
        for (WebServiceServer.ControlRecord r : server.controlInstructions()) {
            if (r.phone.equals(phone)) {
                assertEquals(puId, r.equipCode);
                frames.add(r.controlName.toUpperCase());
            }
        }
        return frames;
    }

    private void awaitRecorded(String... frames) {
        // Waits until at least as many frames are recorded, then requires an exact match, so an
        // extra, missing or reordered frame fails.
        waitFor("ControlInstructionAdd records", () -> recorded().size() >= frames.length);
        assertEquals(java.util.Arrays.asList(frames), recorded());
    }

    @Test
    public void model353StatusAndPowerFillTheScreen() {
        // Readings set while the purifier is off are not shown: the PM field stays a dash and the
        // toolbar gray.
        bind("353");
        Cloud.setReadings(mac, 35, 0, 22, 45);
        HomeActivity home = openAndAwaitStatus();
        assertEquals("在线", text(home, R.id.driver_state));
        assertEquals("开机", text(home, R.id.power_lable));
        assertEquals("- -", text(home, R.id.pm2_5));
        assertEquals(color(home, R.color.gray), toolbarColor(home));

        // After power-on the readings appear: a PM2.5 of 35 gives the first band and the best
        // colour.
        tapAndAwait(home, R.id.power_btn);
        assertTrue(home.findViewById(R.id.power_btn).isSelected());
        assertEquals("关机", text(home, R.id.power_lable));
        assertEquals("35", text(home, R.id.pm2_5));
        assertEquals("优", text(home, R.id.pm_lable));
        assertEquals(color(home, R.color.best), toolbarColor(home));
        assertEquals("22℃", text(home, R.id.temputer));
        assertEquals("45%", text(home, R.id.water));
        assertEquals("手动模式", text(home, R.id.modle_lable));
        assertEquals("静音", text(home, R.id.controller_wind_lable));
        assertEquals("定时", text(home, R.id.set_time_lable));
        // Model 353 has no PM1.0 line.
        assertEquals(View.GONE, home.findViewById(R.id.out_window).getVisibility());
        // home.getDialog is closed once the status has arrived.
        assertFalse(home.getDialog().isShowing());
        // the status queries are not recorded, the power command is
        awaitRecorded("F1F1020101047E");
    }

    @Test
    public void model354ShowsPm1AndItsBand() {
        bind("354");
        Cloud.setReadings(mac, 180, 80, 26, 60);
        HomeActivity home = openAndAwaitStatus();
        // Model 354 shows the RUV button and a PM1.0 line, a dash until powered on.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_ruv_layout).getVisibility());
        assertEquals("室内PM1.0 : - -", text(home, R.id.out_window));

        tapAndAwait(home, R.id.power_btn);
        // A PM2.5 of 180 falls in the band shown with the latter colour, and the PM1.0 reading of
        // 80 fills its line.
        assertEquals("180", text(home, R.id.pm2_5));
        assertEquals("中度污染", text(home, R.id.pm_lable));
        assertEquals(color(home, R.color.latter), toolbarColor(home));
        assertEquals("室内PM1.0 : 80", text(home, R.id.out_window));
        assertEquals("26℃", text(home, R.id.temputer));
        assertEquals("60%", text(home, R.id.water));
    }

    @Test
    public void buttonsSendTheirFramesAndTheScreenFollows() {
        bind("354");
        HomeActivity home = openAndAwaitStatus();
        tapAndAwait(home, R.id.power_btn);

        tapAndAwait(home, R.id.modle_iamgeview);
        assertTrue(home.findViewById(R.id.modle_iamgeview).isSelected());
        assertEquals("自动模式", text(home, R.id.modle_lable));
        // A second tap on an active auto mode sends nothing and only shows a dialog, so it is not
        // awaited.
        home.findViewById(R.id.modle_iamgeview).performClick();
        assertEquals("已经开启自动模式,无需重复开启!", latestDialogMessage());

        tapAndAwait(home, R.id.sleep_btn);
        assertTrue(home.findViewById(R.id.sleep_btn).isSelected());
        // Sleep mode clears the auto-mode selection, so the two are exclusive.
        assertFalse(home.findViewById(R.id.modle_iamgeview).isSelected());
        assertEquals("睡眠模式", text(home, R.id.modle_lable));

        tapAndAwait(home, R.id.btn_uv);
        assertTrue(home.findViewById(R.id.btn_uv).isSelected());
        tapAndAwait(home, R.id.btn_ruv);
        assertTrue(home.findViewById(R.id.btn_ruv).isSelected());
        // UV and RUV toggle independently: turning UV off leaves RUV on.
        tapAndAwait(home, R.id.btn_uv);
        assertFalse(home.findViewById(R.id.btn_uv).isSelected());
        assertTrue(home.findViewById(R.id.btn_ruv).isSelected());

        tapAndAwait(home, R.id.childre_clock);
        assertTrue(home.findViewById(R.id.childre_clock).isSelected());
        // Power can still be switched off while the child lock is on, and the readings go back to
        // a dash.
        tapAndAwait(home, R.id.power_btn);
        assertEquals("开机", text(home, R.id.power_lable));
        assertEquals("- -", text(home, R.id.pm2_5));

        // One frame per awaited tap, in tap order: eight taps, eight frames. The repeated
        // auto-mode tap adds none.
        awaitRecorded("F1F1020101047E", "F1F1030101057E", "F1F1040101067E", "F1F1050101077E",
                "F1F10A01010C7E", "F1F1050100067E", "F1F1060101087E", "F1F1020100037E");
    }

    @Test
    public void guardDialogsForOfflinePoweredOffAndChildLock() {
        bind("353");
        HomeActivity home = openAndAwaitStatus();
        // While off, mode changes are refused with a dialog naming the device.
        home.findViewById(R.id.modle_iamgeview).performClick();
        assertEquals("设备[ Bedroom ]已关机，除预约开启和儿童锁功能外，其他不能操作", latestDialogMessage());
        tapAndAwait(home, R.id.power_btn);
        tapAndAwait(home, R.id.childre_clock);
        // With the child lock on, sleep mode is refused.
        home.findViewById(R.id.sleep_btn).performClick();
        assertEquals("儿童锁[ 锁定 ]状态下不能操作", latestDialogMessage());

        Cloud.setOnline(mac, false);
        // A screen opened while the purifier is offline refuses every control, including power and
        // the child lock.
        HomeActivity offline = open();
        assertEquals("离线", text(offline, R.id.driver_state));
        offline.findViewById(R.id.power_btn).performClick();
        assertEquals("设备[ Bedroom ]不在线，不能进行任何操作", latestDialogMessage());
        offline.findViewById(R.id.childre_clock).performClick();
        assertEquals("设备[ Bedroom ]不在线，不能进行任何操作", latestDialogMessage());
    }

    @Test
    public void windDialogSendsTheChosenLevel() {
        bind("353");
        HomeActivity home = openAndAwaitStatus();
        tapAndAwait(home, R.id.power_btn);
        home.findViewById(R.id.controller_wind).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        SegmentControl segments = sheet.findViewById(R.id.segmentControl);
        // The wind sheet has four segments with the first selected; picking index 2 and confirming
        // closes the sheet and sends that level.
        assertEquals(4, segments.getChildCount());
        assertEquals(0, segments.getSelectedIndex());
        segments.getChildAt(2).performClick();
        sheet.findViewById(R.id.sure).performClick();
        assertFalse(sheet.isShowing());
        waitFor("the wind level", () -> "中档".equals(text(home, R.id.controller_wind_lable)));
        awaitRecorded("F1F1020101047E", "F1F10801030C7E");
    }

    /**
     * The selection may settle asynchronously, so the sheet is returned only once the spinner
     * reports the row.
     */
    private Dialog openTimer(HomeActivity home, int row) {
        home.findViewById(R.id.set_time).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.modle_spinner);
        spinner.setSelection(row);
        waitFor("the spinner row", () -> spinner.getSelectedItemPosition() == row);
        return sheet;
    }

    @Test
    public void timerDialogFollowsThePowerRules() {
        bind("353");
        HomeActivity home = openAndAwaitStatus();

        // powered off: timed off is refused, timed on is sent
        Dialog sheet = openTimer(home, 3);
        sheet.findViewById(R.id.select_time_layout).performClick();
        assertEquals("不能选择时间,请检查定时模式!", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.sure).performClick();
        assertEquals("关机状态下不能设置定时功能", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        sheet = openTimer(home, 2);
        sheet.findViewById(R.id.select_time_layout).performClick();
        // Row 2 opens a popup time picker; its wheels are found in view order, hours first, then
        // minutes.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        List<NumberPicker> wheels = views(picker.getContentView(), NumberPicker.class);
        wheels.get(0).setValue(7);
        wheels.get(1).setValue(30);
        // The confirm button is found by its text.
        for (Button b : views(picker.getContentView(), Button.class)) if ("确定".contentEquals(b.getText())) b.performClick();
        // The chosen 7 hours and 30 minutes show with zero-padded hours as 07 and 30.
        assertEquals("07 小时 30 分钟", text(sheet.findViewById(R.id.select_time_layout), R.id.select_time));
        sheet.findViewById(R.id.sure).performClick();
        waitFor("the timer label", () -> "定时开启".equals(text(home, R.id.set_time_lable)));

        // powered on: timed on is refused
        tapAndAwait(home, R.id.power_btn);
        // Once powered on, confirming row 2 is refused with a toast.
        sheet = openTimer(home, 2);
        sheet.findViewById(R.id.sure).performClick();
        assertEquals("开机状态下不能设置预约功能", ShadowToast.getTextOfLatestToast());
        // Only the accepted timer and the power-on were sent; the refused attempts recorded
        // nothing.
        awaitRecorded("F1F1090301071E327E", "F1F1020101047E");
    }

    @Test
    public void onlineOfflineAndRemoteLogoutBroadcasts() {
        bind("353");
        Cloud.setReadings(mac, 240, 0, 20, 40);
        HomeActivity home = openAndAwaitStatus();
        tapAndAwait(home, R.id.power_btn);
        // A PM2.5 of 240 gives the worse colour.
        assertEquals(color(home, R.color.worse), toolbarColor(home));

        Cloud.setOnline(mac, false);
        // Going offline turns the toolbar gray without reopening the screen, and controls are then
        // refused without showing the progress dialog.
        waitFor("the offline colour", () -> toolbarColor(home) == color(home, R.color.gray));
        assertEquals("离线", text(home, R.id.driver_state));
        home.findViewById(R.id.sleep_btn).performClick();
        assertEquals("设备[ Bedroom ]不在线，不能进行任何操作", latestDialogMessage());
        assertFalse(home.getDialog().isShowing());

        Cloud.setOnline(mac, true);
        // Back online, the band colour returns from the last reading without a new tap.
        waitFor("the band colour again", () -> toolbarColor(home) == color(home, R.color.worse));
        assertEquals("在线", text(home, R.id.driver_state));

        // A remote logout of this account finishes the screen, shows a toast and opens
        // LoginActivity.
        Cloud.kickOut(cuId);
        waitFor("the remote logout", home::isFinishing);
        assertEquals("您的账号已在其他设备登陆,请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterTimesLandInPreferences() {
        bind("353");
        server.setFilters(phone, "2019-03-01 08:00:00", "2019-05-01 09:30:00");
        open();
        // The wait is on HepaFilter; both filter times from the server must then sit under their
        // preference keys.
        waitFor("the filter times", () -> prefs().contains("HepaFilter"));
        assertEquals("2019-03-01 08:00:00", prefs().getString("PrevFilter", ""));
        assertEquals("2019-05-01 09:30:00", prefs().getString("HepaFilter", ""));
    }

    @Test
    public void tipShowsOnTheFirstStartOnly() {
        bind("353");
        // The tip dialog shows on the first open and closes once its button is tapped.
        HomeActivity first = open();
        TipFragment tip = (TipFragment) first.getSupportFragmentManager().findFragmentByTag("TipFragment");
        assertTrue(tip.getDialog().isShowing());
        tip.getDialog().findViewById(R.id.tip_ok).performClick();
        waitFor("the tip to close", () -> first.getSupportFragmentManager().findFragmentByTag("TipFragment") == null);

        // A second open in the same test shows no tip.
        HomeActivity second = open();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("TipFragment"));
    }
}
