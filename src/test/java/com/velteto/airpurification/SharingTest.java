/*
 * Runs the sharing screen end to end against two back ends at once: the web server, whose user
 * records the test seeds and reads under the server's lock, and Cloud on the IoT side, queried by
 * cuId. Setup registers an owner and a friend, logs the owner in, puts a purifier online in Cloud,
 * and binds it through MiotlinkSdk and then on the web, so both sides know the same puId. Each
 * test opens ShareListActivity and drives its add dialog or swipe-to-delete row. It waits for the
 * activity's progress dialog to close, then checks the toast, the list and both servers.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvirel.android.Cloud;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.net.miotlink.MiotlinkSdk;
import com.velteto.airpurification.net.web.WebService;
import com.velteto.airpurification.ui.activity.ShareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class SharingTest extends AppTestBase {
    private static final String MAC = "AC:CF:23:5A:00:01";
    private String owner, ownerCuId, puId, friend, friendCuId;

    /** The owner binds a purifier through the app's SDK and web calls; a second account exists. */
    @Before
    public void ownerWithPurifierAndFriend() {
        owner = newPhone();
        // account() returns the cuId, which is the key for the SDK's addDriver and for Cloud's
        // share and device lists.
        ownerCuId = account(owner, "pwd111");
        friend = newPhone();
        friendCuId = account(friend, "pwd222");
        logIn(owner, "pwd111");
        Cloud.addWaitingPurifier(MAC, "353", "home", "wifipwd");
        Cloud.setOnline(MAC, true);
        MiotlinkSdk sdk = new MiotlinkSdk(new MiotlinkPlatform(RuntimeEnvironment.getApplication()));
        // The JSON data from addDriver is parsed into Data only to read the puId the cloud
        // assigned; the web call below registers that same puId for the owner.
        puId = new Gson().fromJson(sdk.addDriver(ownerCuId, MAC, "300", "Living", "353", "").getData().toString(), Data.class).puId;
        assertTrue(WebService.INSTANCE.equipmentAdd(owner, puId, "Living", MAC, "353", "", "").getBSuccess());
    }

    @Test
    public void ownerSharesWithSecondAccountThenDeletesTheShare() {
        ShareListActivity activity = open();
        // With no shares yet, the screen loads an empty list and says so in a toast.
        assertEquals("无分享用户", ShadowToast.getTextOfLatestToast());

        share(activity, friend);
        waitFor("the shared phone in the list", () -> rows(activity) == 1);
        assertEquals(friend, ((TextView) row(activity).findViewById(R.id.share_user_name)).getText().toString());
        // The share must land on both sides: the owner's web record lists the friend, and the
        // friend's Cloud device list shows the purifier flagged as shared.
        assertEquals(setOf(friend), sharedWith());
        String friendDevices = Cloud.deviceList(friendCuId).getData().toString();
        assertTrue(friendDevices, friendDevices.contains("\"id\":\"" + puId + "\"") && friendDevices.contains("\"share\":1"));

        // The swipe reveals the row's hidden area, and tapping it opens a confirmation dialog
        // whose positive button starts the delete.
        swipeOpenAndTapHidden(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the share to leave the list", () -> rows(activity) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue("web share deleted", sharedWith().isEmpty());
        assertEquals("[]", Cloud.shareList(ownerCuId).getData().toString());
        assertFalse(Cloud.deviceList(friendCuId).getData().toString().contains(puId));
    }

    /** The dialog refuses the own phone and a listed phone itself, without asking the server. */
    @Test
    public void addRefusesOwnPhoneAndAlreadyListedPhone() {
        // Seeds an existing share on both sides without the UI; the web record is changed under
        // the server's monitor because the server answers requests on its own threads while
        // synchronized on itself.
        Cloud.addShare(ownerCuId, friendCuId);
        synchronized (server) {
            server.user(owner).sharedWith.add(friend);
        }
        ShareListActivity activity = open();
        waitFor("the existing share in the list", () -> rows(activity) == 1);

        // Refused locally: the own phone never reaches the server.
        AlertDialog dialog = share(activity, owner);
        assertEquals("不能分享给自己", ShadowToast.getTextOfLatestToast());
        assertSame("no share request was started", dialog, ShadowDialog.getLatestDialog());

        dialog = share(activity, friend);
        assertEquals("该用户已被分享，请删除后再分享", ShadowToast.getTextOfLatestToast());
        assertSame("no share request was started", dialog, ShadowDialog.getLatestDialog());
        assertEquals(setOf(friend), sharedWith());
    }

    /** Refusals from the server side: the web's message is shown; an SDK refusal undoes the web share. */
    @Test
    public void serverRefusalsShowTheMessageAndUndoTheWebShare() {
        ShareListActivity activity = open();

        share(activity, newPhone());
        // A phone that was never registered is refused by the web, and its message is shown
        // unchanged.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // Registered on the web with a cuId the IoT cloud has no account for: web accepts, SDK refuses.
        String stranger = newPhone();
        synchronized (server) {
            // A non-empty cuId lets the web accept the share and return that cuId, but Cloud has
            // no account with it, so the SDK step refuses.
            server.addUser(stranger, "pwd333").cuId = "99999";
        }
        share(activity, stranger);
        assertEquals("share user does not exist", ShadowToast.getTextOfLatestToast());
        // The web share is undone after the SDK refusal, so the test polls for it rather than
        // checking once.
        waitFor("the web share to be undone", () -> sharedWith().isEmpty());
        assertEquals("[]", Cloud.shareList(ownerCuId).getData().toString());
        assertEquals(0, rows(activity));
    }

    private ShareListActivity open() {
        ShareListActivity activity = Robolectric.setupActivity(ShareListActivity.class);
        // Returns only once the progress dialog has closed, that is, after the first list load
        // ended.
        waitFor("the share list to load", () -> !activity.getDialog().isShowing());
        return activity;
    }

    /** Types the phone into the add dialog and presses 分享; returns that dialog. */
    private static AlertDialog share(ShareListActivity activity, String phone) {
        activity.findViewById(R.id.add_share).performClick();
        // Reads whichever dialog opened last, which must be the add dialog the click just showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.driver_name)).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The add dialog is returned so callers can assertSame it against the latest dialog,
        // proving that no further dialog opened.
        waitFor("the share request to end", () -> !activity.getDialog().isShowing());
        return dialog;
    }

    private static int rows(ShareListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Counts laid-out child views, not adapter items; it returns 0 before any adapter is set.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static View row(ShareListActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0);
    }

    /** Swipes the first row left, then taps its revealed hidden area. */
    private static void swipeOpenAndTapHidden(ShareListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        View row = row(activity);
        // Every event of the gesture shares down time t, and y stays at the row's vertical centre
        // while x moves from 80% to 20% of the list width: a leftward swipe.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y);
        touch(list, t, t + 30, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y);
        touch(list, t, t + 60, MotionEvent.ACTION_MOVE, list.getWidth() * 0.2f, y);
        touch(list, t, t + 90, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y);
        View hidden = row.findViewById(R.id.swipe_hidden);
        waitFor("the hidden area to be laid out", () -> hidden.getVisibility() == View.VISIBLE && hidden.getWidth() > 0);
        // The hidden area's left is taken inside the row, so adding the row's left gives its
        // centre in list coordinates; the tap is a new gesture with a fresh down time.
        float x = row.getLeft() + hidden.getLeft() + hidden.getWidth() / 2f;
        t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(list, t, t + 50, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }

    private Set<String> sharedWith() {
        synchronized (server) {
            // Copies the set under the lock so the caller can compare it after release while
            // requests go on changing the live set.
            return new HashSet<>(server.user(owner).sharedWith);
        }
    }

    private static Set<String> setOf(String... s) {
        return new HashSet<>(java.util.Arrays.asList(s));
    }
}
