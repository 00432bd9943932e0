/*
 * Exercises the drawer of HomeActivity. Before each test, bind sets up an account with a model 353
 * purifier and open logs in to reach HomeActivity. select fires a menu item through the
 * NavigationView's menu so the drawer's listener runs. next reads the class of the activity
 * HomeActivity started, and the tests pair it with isFinishing to tell screens that replace home
 * from those opened over it.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.lanvirel.android.Cloud;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.DriverListActivity;
import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.activity.LoginActivity;
import com.velteto.airpurification.ui.activity.ModifyPwdActivity;
import com.velteto.airpurification.ui.activity.ShareListActivity;
import com.velteto.airpurification.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The drawer of HomeActivity. */
public class DrawerTest extends HomeTestBase {
    /**
     * The screen under test, opened fresh before each test.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        bind("353");
        home = open();
    }

    private void select(int item) {
        NavigationView drawer = home.findViewById(R.id.main_navigationView);
        drawer.getMenu().performIdentifierAction(item, 0); // the listener answers false: the item is not kept selected
    }

    private String next() {
        // Throws if HomeActivity started nothing, since the Intent would be null.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void deviceListReplacesHome() {
        select(R.id.driver_list);
        assertEquals(DriverListActivity.class.getName(), next());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareListOpensOverHome() {
        select(R.id.driver_share);
        assertEquals(ShareListActivity.class.getName(), next());
        assertFalse(home.isFinishing());
    }

    /** RESULT_OK's return to login is driven in AccountsTest.changePasswordFromTheDrawer. */
    @Test
    public void cancelledPasswordChangeKeepsHome() {
        select(R.id.modify_pwd);
        // The password screen is started for a result; feeding RESULT_CANCELED back must leave
        // home open.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ModifyPwdActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void headerShowsTheAccountAndOpensUserInfo() {
        NavigationView drawer = home.findViewById(R.id.main_navigationView);
        assertEquals(phone, text(drawer.getHeaderView(0), R.id.uername));
        drawer.getHeaderView(0).findViewById(R.id.user_info_ly).performClick();
        assertEquals(UserInfoActivity.class.getName(), next());
    }

    @Test
    public void exitClearsPreferencesAndReturnsToLogin() {
        // Waiting for HepaFilter makes sure the screen has written its filter times before exit,
        // so the empty check below covers them too.
        waitFor("the filter times", () -> prefs().contains("HepaFilter"));
        assertTrue(prefs().contains("loginName"));
        select(R.id.exit);
        // Exit empties the whole preferences file, not only the login keys.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next());
        assertNull("login is opened once", shadowOf(home).getNextStartedActivity());
        assertNotEquals("您的账号已在其他设备登陆,请重新登陆", ShadowToast.getTextOfLatestToast());
        // kickOut answers false here, which the message reads as the SDK session having ended.
        assertFalse("the SDK session has ended", Cloud.kickOut(cuId));
        assertTrue(home.isFinishing());
    }
}
