/*
 * Drives DriverListActivity under Robolectric against Cloud and the web server from AppTestBase.
 * Each test creates accounts with newPhone and account, binds purifiers through the SDK and web
 * EquipmentAdd in addPurifier, then logs in and opens the list that login leads to. Rows are found
 * among the RecyclerView's attached children by their name text, then read, tapped or swiped open
 * with synthetic MotionEvents, and settle advances the main looper between gestures. Asynchronous
 * results such as deletions are awaited with waitFor before the toast, the adapter count, the
 * SDK's device list and the server's equipment map are checked.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvirel.android.Cloud;
import com.lanvirel.android.Result;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.entity.Pus;
import com.velteto.airpurification.entity.WebResult;
import com.velteto.airpurification.net.miotlink.MiotlinkSdk;
import com.velteto.airpurification.net.web.WebService;
import com.velteto.airpurification.ui.activity.AddMachineActivity;
import com.velteto.airpurification.ui.activity.DriverListActivity;
import com.velteto.airpurification.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DeviceListTest extends AppTestBase {
    /**
     * Password for every account these tests create; addPurifier and share also log in to the web
     * with it.
     */
    private static final String PWD = "123456";

    @Test
    public void listShowsDevicesAndOpensOne() {
        String owner = newPhone(), me = newPhone();
        String ownerCuId = account(owner, PWD), myCuId = account(me, PWD);
        // The owner's purifier is shared with me and then taken offline, so my list shows one own
        // online row and one shared offline row.
        addPurifier(owner, ownerCuId, "AC:CF:23:00:10:01", "353", "Office", true);
        share(owner, ownerCuId, me);
        Cloud.setOnline("AC:CF:23:00:10:01", false);
        // Model 354 here and 353 for Office; the model labels below show 354 as K08C and 353 as
        // K04.
        String bedroomId = addPurifier(me, myCuId, "AC:CF:23:00:10:02", "354", "Bedroom", true);

        DriverListActivity list = openList(me);
        // The state label holds two lines joined by a newline: the online state first, then a line
        // that differs between the account's own device and a shared one.
        assertEquals("在线\n配置设备", label(list, "Bedroom", R.id.state));
        assertEquals("示例空气净化机K08C", label(list, "Bedroom", R.id.driver_modle));
        assertEquals("下线\n分享设备", label(list, "Office", R.id.state));
        assertEquals("示例空气净化机K04", label(list, "Office", R.id.driver_modle));

        // Back asks before leaving; cancelling keeps the list.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出退出程序吗？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal is posted to the main looper; idling it lets the dialog actually close before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(list.isFinishing());

        // A tap 30 px in from the row's left edge, away from the hidden delete area, opens the
        // device; the Intent carries its puId, online state, name and model, and the list
        // finishes.
        tap(list, row(list, "Bedroom"), false);
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(bedroomId, home.getStringExtra("puid"));
        assertTrue(home.getBooleanExtra("driverState", false));
        assertEquals("Bedroom", home.getStringExtra("driverName"));
        assertEquals("354", home.getStringExtra("modelId"));
        assertTrue(list.isFinishing());
    }

    /** The device data the SDK's answers parse into goes into an Intent extra and back. */
    @Test
    public void deviceDataTravelsAsAnExtra() {
        // Gson reads this JSON leniently, so the unquoted keys and single-quoted values parse; the
        // shape follows the SDK's nesting of homes, rooms and pus.
        Data data = new Gson().fromJson("{homes:[{id:'1',name:'家',rooms:[{id:'2',name:'客厅',type:'0',pus:[{id:'7',name:'Desk',"
                + "location:'',share:0,state:1,modelId:'353'}]}]}],ShareList:[{id:'3'}],WeatherInfo:[{max:'20'}],data:{code:'c'}}", Data.class);
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent runs the extra through serialization, so Data and everything
        // reachable from homes must survive it.
        new Intent().putExtra("data", data).writeToParcel(parcel, 0);
        // Rewind before reading, or createFromParcel would start at the end of what was written.
        parcel.setDataPosition(0);
        // Only homes is compared, which relies on equals of the home, room and device entities.
        assertEquals(data.homes, ((Data) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("data")).homes);
    }

    @Test
    public void swipeDeleteRemovesFromSdkAndWebAndTheLastOneOpensTheAddSheet() {
        String me = newPhone();
        String cuId = account(me, PWD);
        String firstId = addPurifier(me, cuId, "AC:CF:23:00:20:01", "354", "First", true);
        addPurifier(me, cuId, "AC:CF:23:00:20:02", "353", "Second", true);
        // Two devices, so login leads to the list rather than straight to HomeActivity.
        DriverListActivity list = openList(me);

        delete(list, "First");
        // Deletion finishes asynchronously; the adapter count dropping to one marks it done.
        waitFor("first deleted", () -> items(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sdkIds(cuId).contains(firstId));
        // Gone from both sides: the SDK's device list for this user and the server's equipment
        // map.
        assertFalse(server.user(me).equipment.containsKey(firstId));
        // The latest dialog is still the delete confirmation; item1 belongs only to the add sheet,
        // so its absence shows the sheet did not open while a device remained.
        Dialog afterFirst = ShadowDialog.getLatestDialog();
        assertNull(afterFirst.findViewById(R.id.item1));

        delete(list, "Second");
        // Deleting the last device opens the add sheet, recognised by item1 in the latest dialog.
        waitFor("the add sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.item1) != null);
        assertEquals(0, items(list));
        assertTrue(sdkIds(cuId).isEmpty());
        assertTrue(server.user(me).equipment.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addSheetItemsOpenAddMachineWithTheirType() {
        String me = newPhone();
        String cuId = account(me, PWD);
        addPurifier(me, cuId, "AC:CF:23:00:30:01", "354", "One", true);
        addPurifier(me, cuId, "AC:CF:23:00:30:02", "354", "Two", true);
        // Type 1 taps item1 and type 2 taps item2; each pass opens a fresh list because the
        // previous one finishes after starting AddMachineActivity.
        for (int type = 1; type <= 2; type++) {
            DriverListActivity list = openList(me);
            list.findViewById(R.id.add_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(type == 1 ? R.id.item1 : R.id.item2).performClick();
            // Choosing an item closes the sheet before the next screen starts.
            assertFalse(sheet.isShowing());
            Intent add = shadowOf(list).getNextStartedActivity();
            assertEquals(AddMachineActivity.class.getName(), add.getComponent().getClassName());
            assertTrue(add.getBooleanExtra("toWifi", false));
            assertEquals(type, add.getIntExtra("TYPE", 0));
            assertTrue(list.isFinishing());
        }
    }

    /** The SDK refuses to delete a device shared with this account: the toast tells why and the row stays, on the web too. */
    @Test
    public void deletingASharedDeviceIsRefusedAndKeepsIt() {
        String owner = newPhone(), me = newPhone();
        String ownerCuId = account(owner, PWD), myCuId = account(me, PWD);
        String sharedId = addPurifier(owner, ownerCuId, "AC:CF:23:00:40:01", "354", "Theirs", true);
        // share grants me the owner's device, so Theirs appears in my list next to Mine.
        share(owner, ownerCuId, me);
        addPurifier(me, myCuId, "AC:CF:23:00:40:02", "354", "Mine", true);
        DriverListActivity list = openList(me);

        delete(list, "Theirs");
        // The refusal text comes back from the SDK and is shown as the toast.
        waitFor("the refusal", () -> "only the owner can delete the device".equals(ShadowToast.getTextOfLatestToast()));
        // Both rows stay, and the owner still has the device in the SDK and on the web.
        assertEquals(2, items(list));
        assertTrue(sdkIds(ownerCuId).contains(sharedId));
        assertTrue(server.user(owner).equipment.containsKey(sharedId));
    }

    /**
     * Login and the list keep only the SDK's devices the web equipment list also names: one known to
     * both opens HomeActivity directly; with two, the list leaves out the SDK-only one.
     */
    @Test
    public void devicesTheWebDoesNotKnowAreLeftOut() {
        String me = newPhone();
        String cuId = account(me, PWD);
        String knownId = addPurifier(me, cuId, "AC:CF:23:00:50:01", "354", "Known", true);
        // SdkOnly is bound in the SDK but never registered on the web.
        addPurifier(me, cuId, "AC:CF:23:00:50:02", "353", "SdkOnly", false);
        // WebOnly exists only on the web, under a puId the SDK never issued.
        assertTrue(WebService.INSTANCE.equipmentAdd(me, "99999", "WebOnly", "AC:CF:23:00:50:09", "353", "", "").getBSuccess());

        // Only Known is on both sides, so login counts one device and opens HomeActivity with it.
        Intent next = logIn(me, PWD);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(knownId, next.getStringExtra("puid"));

        // A second device known to both sides makes login open the list instead.
        addPurifier(me, cuId, "AC:CF:23:00:50:03", "353", "Later", true);
        DriverListActivity list = openList(me);
        List<String> names = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.list);
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.driver_name)).getText().toString());
        assertEquals(2, items(list));
        // Names in on-screen order; neither SdkOnly nor WebOnly shows.
        assertEquals(List.of("Known", "Later"), names);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A purifier of this model that joined the cloud, added to the account by the app's own SDK call
     * and (onWeb) web EquipmentAdd, as the add-device screen does; returns its puId.
     */
    private static String addPurifier(String phone, String cuId, String mac, String model, String name, boolean onWeb) {
        // The purifier waits with the given Wi-Fi credentials and is put online before the SDK
        // adds it.
        Cloud.addWaitingPurifier(mac, model, "net", "pw");
        Cloud.setOnline(mac, true);
        // Code 1 marks success; the SDK's message becomes the assertion message when it fails.
        Result r = sdk().addDriver(cuId, mac, "300", name, model, "");
        assertEquals(r.getMsg(), 1, r.getCode());
        // The data payload is JSON again; its puId names the device in later SDK and web calls.
        String puId = new Gson().fromJson(r.getData().toString(), Data.class).puId;
        if (onWeb) {
            // EquipmentAdd is called only after a web login with the same account.
            assertTrue(WebService.INSTANCE.login(phone, PWD).getBSuccess());
            assertTrue(WebService.INSTANCE.equipmentAdd(phone, puId, name, mac, model, "", "").getBSuccess());
        }
        return puId;
    }

    /** The owner shares all devices with the other phone (web ShareAllEquipment + SDK addShare, as the share screen does). */
    private static void share(String owner, String ownerCuId, String other) {
        assertTrue(WebService.INSTANCE.login(owner, PWD).getBSuccess());
        // The web answer carries a share UID that the SDK's addShare needs, so the web call must
        // come first.
        WebResult result = WebService.INSTANCE.shareAllEquipment(owner, other);
        assertTrue(result.getBSuccess());
        assertEquals(1, sdk().addShare(ownerCuId, result.getShareResultUID()).getCode());
    }

    /**
     * A new wrapper over the application on each call; nothing is held here between calls.
     */
    private static MiotlinkSdk sdk() {
        return new MiotlinkSdk(new MiotlinkPlatform(RuntimeEnvironment.getApplication()));
    }

    private static List<String> sdkIds(String cuId) {
        // Reads this user's devices straight from Cloud, without going through the app.
        Data data = new Gson().fromJson(Cloud.deviceList(cuId).getData().toString(), Data.class);
        List<String> ids = new ArrayList<>();
        // Only the first room of the first home is read, so this expects all of a user's devices
        // there; an empty homes or rooms list throws.
        for (Pus p : data.homes.get(0).rooms.get(0).pus) ids.add(p.id);
        return ids;
    }

    /** Logs in (two or more devices) and shows the device list it opens, loaded. */
    private static DriverListActivity openList(String phone) {
        Intent next = logIn(phone, PWD);
        // Fails at once if login went to HomeActivity, as it does with a single listed device.
        assertEquals(DriverListActivity.class.getName(), next.getComponent().getClassName());
        DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class, next).setup().get();
        // The adapter is attached once the device list has loaded; settle then lets layout run so
        // rows exist as child views.
        waitFor("the device list", () -> ((RecyclerView) list.findViewById(R.id.list)).getAdapter() != null);
        settle();
        return list;
    }

    private static int items(DriverListActivity list) {
        // Counts the adapter's items, including any not laid out as children.
        return ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    private static View row(DriverListActivity list, String name) {
        RecyclerView rv = list.findViewById(R.id.list);
        // Only attached children are searched, so the row must be laid out and on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.driver_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String label(DriverListActivity list, String name, int id) {
        return ((TextView) row(list, name).findViewById(id)).getText().toString();
    }

    /** Swipes the row open, taps its revealed delete area and confirms. */
    private static void delete(DriverListActivity list, String name) {
        View row = row(list, name);
        RecyclerView rv = list.findViewById(R.id.list);
        // Every gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // All events of the gesture share this down time while their event times step by 20 ms.
        long t = SystemClock.uptimeMillis();
        // Dragging from 20 px inside the right edge through the middle to 20 px inside the left
        // edge over 60 ms swipes the row open.
        touch(rv, MotionEvent.ACTION_DOWN, row.getRight() - 20, y, t, t);
        touch(rv, MotionEvent.ACTION_MOVE, row.getRight() / 2f, y, t, t + 20);
        touch(rv, MotionEvent.ACTION_MOVE, row.getLeft() + 20, y, t, t + 40);
        touch(rv, MotionEvent.ACTION_UP, row.getLeft() + 20, y, t, t + 60);
        // Settle lets the swipe finish before the hidden area's visibility is checked.
        settle();
        View hidden = row.findViewById(R.id.swipe_hidden);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        // Tapping the revealed area brings up the confirmation; its positive button starts a
        // deletion that completes later, so callers wait for it.
        tap(list, row, true);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前设备吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the row, on its revealed delete area when onHidden. */
    private static void tap(DriverListActivity list, View row, boolean onHidden) {
        RecyclerView rv = list.findViewById(R.id.list);
        View hidden = row.findViewById(R.id.swipe_hidden);
        // hidden.getLeft is relative to the row, so row.getLeft is added for RecyclerView
        // coordinates; with onHidden the x is the middle of the delete area, otherwise 30 px in
        // from the row's left.
        float x = onHidden ? row.getLeft() + hidden.getLeft() + hidden.getWidth() / 2f : row.getLeft() + 30;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, x, y, t, t);
        // Down then up 50 ms apart at one point reads as a tap, not a drag or long press.
        touch(rv, MotionEvent.ACTION_UP, x, y, t, t + 50);
        settle();
    }

    private static void touch(RecyclerView rv, int action, float x, float y, long down, long time) {
        // Metastate 0; the event is recycled after dispatch because MotionEvent.obtain takes it
        // from a pool.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets layout passes and gesture timeouts run (and keeps the next touch from counting as a double tap). */
    private static void settle() {
        // Advances the main looper by one second of simulated time, running everything due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
