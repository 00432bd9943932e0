/*
 * Drives the account screens the way a user would in Robolectric: typing into fields, clicking
 * buttons, pressing dialog buttons and opening each next activity from the intent the previous one
 * started. Assertions check toasts, dialogs, started intents, the login preferences and the
 * server's user record. The helpers at the end share the order every step relies on: click
 * requires the view to be clickable, performs the click and then waits in settle until any
 * progress dialog has closed, so the toast or screen that follows is already there. Each test
 * creates fresh phone numbers with newPhone, so accounts from other tests do not interfere.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.android.Cloud;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.AddMachineActivity;
import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.activity.LoginActivity;
import com.velteto.airpurification.ui.activity.ModifyPwdActivity;
import com.velteto.airpurification.ui.activity.RegistActivity;
import com.velteto.airpurification.ui.activity.UserInfoActivity;
import com.velteto.airpurification.ui.fragment.FindPwdPhoneFragment;
import com.velteto.airpurification.ui.fragment.SetPassWordFragment;
import com.velteto.airpurification.ui.fragment.SetPhoneFragment;
import com.velteto.airpurification.ui.fragment.VerificationPhoneFragment;
import com.velteto.airpurification.utils.general.Md5Util;
import com.velteto.airpurification.utils.general.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, register, find password, profile and change password, driven through the app's screens against the stand-ins. */
public class AccountsTest extends AppTestBase {

    @Test
    public void registerNewPhone() {
        // taken is given an account first, so its number must be refused; phone stays unregistered
        // for the real sign-up.
        String taken = newPhone(), phone = newPhone();
        account(taken, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.regist).performClick();
        RegistActivity regist = next(login, RegistActivity.class);

        // Sign-up moves through fragments in the container: the phone step, then the code step,
        // then the password step.
        assertTrue(fragment(regist) instanceof SetPhoneFragment);
        type(regist, R.id.phone_num, taken);
        click(regist, R.id.next);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.phone_num, phone);
        click(regist, R.id.next);

        assertTrue(fragment(regist) instanceof VerificationPhoneFragment);
        Button send = screen(regist).findViewById(R.id.send_code);
        click(regist, R.id.send_code);
        // The code is read from what the server recorded as sent to this phone, so the test can
        // enter the real one.
        String code = server.lastSmsCode(phone);
        waitFor("the countdown", () -> send.getText().toString().equals("60秒后重发"));
        assertFalse(send.isEnabled());
        // Idles one second past the countdown the button text starts from, so the button must have
        // re-enabled itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        // Picks a code sure to be wrong: if the real code is "000000" it types "111111", otherwise
        // "000000".
        type(regist, R.id.code_text, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.code_text, code);
        click(regist, R.id.next);

        assertTrue(fragment(regist) instanceof SetPassWordFragment);
        View next = screen(regist).findViewById(R.id.next);
        // Five characters are too short, so next must stay unclickable; the mismatched pair on the
        // following step must keep it unclickable as well.
        setPasswords(regist, "12345", "12345");
        assertFalse(next.isClickable());
        setPasswords(regist, "secret12", "secret13");
        assertFalse(next.isClickable());
        // Equal 17-character passwords make next clickable, and only the click shows the too-long
        // toast.
        setPasswords(regist, "12345678901234567", "12345678901234567");
        click(regist, R.id.next);
        assertEquals("密码不能大于十六位", ShadowToast.getTextOfLatestToast());
        setPasswords(regist, "secret12", "secret12");
        click(regist, R.id.next);

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(regist.isFinishing());
        // The server's user record must have received a cuId during registration.
        assertFalse(server.user(phone).cuId.isEmpty());
        // A fresh account has no devices, so logging in leads to AddMachineActivity.
        assertEquals(AddMachineActivity.class.getName(), logIn(phone, "secret12").getComponent().getClassName());
    }

    @Test
    public void sdkRefusalUndoesTheWebRegistration() {
        String phone = newPhone();
        // Registers the phone directly through Cloud with another password first, so the app's own
        // SDK registration for it is refused.
        Cloud.requestRegistrationCode(phone);
        Cloud.register(phone, Md5Util.getMD5String("other1"), Cloud.lastCode(phone));
        ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class,
                new Intent().putExtra("TYPE", 1)).setup();
        Bundle args = new Bundle();
        args.putString("PHONE", phone);
        args.putInt("TYPE", 1);
        // Jumps straight to the password step with TYPE 1 in both the intent and the fragment
        // arguments, skipping the phone and code steps.
        controller.get().goNextFragment(SetPassWordFragment.Companion.newInstance(args));
        waitFor("the password screen", () -> fragment(controller.get()) instanceof SetPassWordFragment);
        RegistActivity regist = controller.recreate().get(); // a rotation keeps the step reached
        assertTrue(fragment(regist) instanceof SetPassWordFragment);
        setPasswords(regist, "secret12", "secret12");
        click(regist, R.id.next);
        // The refusal's message is shown as a toast, no server user remains for the phone, and the
        // screen stays open.
        assertEquals("user already exists", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(phone));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void logInToAnAccountWithoutDevices() {
        String phone = newPhone();
        String cuId = account(phone, "secret1");
        assertEquals(AddMachineActivity.class.getName(), logIn(phone, "secret1").getComponent().getClassName());
        // A successful login saves the phone and the account's cuId under these preference keys.
        assertEquals(phone, pref("miotlinklLoginName"));
        assertEquals(cuId, pref("oprationId"));
    }

    @Test
    public void loginGoesToTheDeviceBothSidesKnow() {
        String phone = newPhone();
        String cuId = account(phone, "secret1");
        String puId = Cloud.addWaitingPurifier("AA:BB:CC:00:00:01", "354", "home", "wifipwd");
        Cloud.setOnline("AA:BB:CC:00:00:01", true);
        Cloud.addDevice(cuId, "AA:BB:CC:00:00:01", "客厅", "354", "");
        // The device is known only to Cloud here, so the login still goes to AddMachineActivity.
        assertEquals(AddMachineActivity.class.getName(), logIn(phone, "secret1").getComponent().getClassName());

        synchronized (server) {
            // Once the server's record lists the same puId as well, the next login opens
            // HomeActivity with that device's extras.
            server.user(phone).equipment.put(puId, new String[]{puId, "客厅", "AA:BB:CC:00:00:01", "354", "", ""});
        }
        Intent home = logIn(phone, "secret1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(puId, home.getStringExtra("puid"));
        assertEquals("354", home.getStringExtra("modelId"));
        assertEquals("客厅", home.getStringExtra("driverName"));
        assertTrue(home.getBooleanExtra("driverState", false));
    }

    @Test
    public void wrongPasswordAndUnknownPhoneShowTheServersMessage() {
        String phone = newPhone();
        account(phone, "secret1");
        // The failed login's activity stays open and shows the server's message as a toast.
        assertFalse(submitLogin(phone, "secret2").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(submitLogin(newPhone(), "secret1").isFinishing());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberShowPasswordAndAccountDropDown() {
        String phone = newPhone();
        account(phone, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.drop_down).performClick();
        // With nothing remembered yet, the drop-down opens no popup menu.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        EditText pwd = login.findViewById(R.id.pwd_text);
        View show = login.findViewById(R.id.show_pwd);
        show.performClick();
        // Each click of show_pwd switches the password field's input type, and a second click
        // switches it back.
        assertEquals(145, pwd.getInputType());
        show.performClick();
        assertEquals(129, pwd.getInputType());

        ((EditText) login.findViewById(R.id.account_text)).setText(phone);
        pwd.setText("secret1");
        // Clicking remember stores the typed phone and password, so a new LoginActivity comes up
        // with both filled in and the box checked; unchecking it later clears all three.
        login.findViewById(R.id.remember).performClick();
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertLoginFields(again, phone, "secret1", true);
        again.findViewById(R.id.remember).performClick();
        assertLoginFields(Robolectric.setupActivity(LoginActivity.class), "", "", false);

        logIn(phone, "secret1");
        // After a real login the phone is prefilled again, but not the password, and remember
        // stays unchecked.
        assertLoginFields(Robolectric.setupActivity(LoginActivity.class), phone, "", false);
        String other = newPhone();
        account(other, "secret2");
        logIn(other, "secret2");
        Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.drop_down).performClick();
        Menu phones = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Both phones that have logged in are offered, in the order they logged in.
        assertEquals(2, phones.size());
        assertEquals(phone, phones.getItem(0).getTitle().toString());
        assertEquals(other, phones.getItem(1).getTitle().toString());
    }

    @Test
    public void findPasswordFromTheForgotLink() {
        String phone = newPhone();
        account(phone, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.froget).performClick();
        RegistActivity regist = next(login, RegistActivity.class);
        assertTrue(fragment(regist) instanceof FindPwdPhoneFragment);
        assertFalse(screen(regist).findViewById(R.id.next).isClickable());
        // Drops the first digit and pads with spaces, so the number has the wrong format even
        // after trimming.
        type(regist, R.id.phone_num, " " + phone.substring(1) + " ");
        click(regist, R.id.next);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.phone_num, phone);
        click(regist, R.id.next);
        assertTrue(fragment(regist) instanceof VerificationPhoneFragment);
        click(regist, R.id.send_code);
        type(regist, R.id.code_text, server.lastSmsCode(phone));
        click(regist, R.id.next);
        setPasswords(regist, "newpass1", "newpass1");
        click(regist, R.id.next);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码重置成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);
        // The reset screen finishes with RESULT_OK, and only the new password then works.
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertTrue(regist.isFinishing());

        assertFalse(submitLogin(phone, "secret1").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(AddMachineActivity.class.getName(), logIn(phone, "newpass1").getComponent().getClassName());
    }

    @Test
    public void changePasswordFromTheDrawer() {
        String phone = newPhone();
        account(phone, "secret1");
        HomeActivity home = home(phone, "secret1");
        ((NavigationView) home.findViewById(R.id.main_navigationView)).getMenu()
                .performIdentifierAction(R.id.modify_pwd, 0);
        // The drawer item starts ModifyPwdActivity for a result; the test builds that activity
        // from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1021, started.requestCode);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, started.intent).setup().get();

        modifyPwd(modify, "secret9", "newpass1");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        modifyPwd(modify, "secret1", "abc12");
        assertEquals("密码不能小于六位", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        modifyPwd(modify, "secret1", "newpass1");
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Both the saved login password and the server's record hold the new password afterwards.
        assertEquals("newpass1", pref("loginPwd"));
        assertEquals("newpass1", server.user(phone).password);

        // Delivering RESULT_OK back to home must send the user to LoginActivity and finish home.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void editTheProfile() {
        String phone = newPhone();
        account(phone, "secret1");
        synchronized (server) {
            // The name and sex are set on the server before the profile opens, so the first screen
            // must show them as loaded.
            server.user(phone).name = "张三";
            server.user(phone).sex = "1";
        }
        HomeActivity home = home(phone, "secret1");
        ((NavigationView) home.findViewById(R.id.main_navigationView)).getHeaderView(0)
                .findViewById(R.id.user_info_ly).performClick();
        UserInfoActivity info = next(home, UserInfoActivity.class);
        settle();
        assertProfile(info, phone, "", "张三", "男", "", "", "");

        info.findViewById(R.id.name_ly).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.driver_name)).getText().append("李四");
        // The name view follows the dialog's text as it is typed, before any button is pressed.
        assertEquals("李四", text(info, R.id.name));
        InputMethodManager imm = (InputMethodManager) info.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard for the field, so the check below shows that cancelling hides it
        // again.
        imm.showSoftInput(input.findViewById(R.id.driver_name), 0); // the keyboard the field's tap opens
        press(input, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Cancelling puts back the name shown before the edit.
        assertEquals("张三", text(info, R.id.name));

        int[] edits = {R.id.uname_ly, R.id.name_ly, R.id.email_ly, R.id.address_ly};
        String[] values = {"air", "李四", "a@b.cn", "上海路1号"};
        for (int i = 0; i < values.length; i++) {
            info.findViewById(edits[i]).performClick();
            input = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText field = input.findViewById(R.id.driver_name);
            // Masks the class bits so only the class is compared, whatever variation flags the
            // field carries.
            assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
            field.getText().clear();
            field.getText().append(values[i]);
            press(input, DialogInterface.BUTTON_POSITIVE);
            settle();
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        }
        info.findViewById(R.id.sex_ly).performClick();
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks list item 1 through the adapter's own view; the reloaded profile expects it to
        // read as the second sex option.
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
        settle();
        info.findViewById(R.id.birthday_ly).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the profile expects "1990-5-6".
        date.updateDate(1990, 4, 6);
        press(date, DialogInterface.BUTTON_POSITIVE);
        settle();

        // A new activity built from the same intent has fresh views, so every value it shows must
        // come from what it loads.
        UserInfoActivity reloaded = Robolectric.buildActivity(UserInfoActivity.class, info.getIntent()).setup().get();
        settle();
        assertProfile(reloaded, phone, "air", "李四", "女", "1990-5-6", "a@b.cn", "上海路1号");
    }

    // ---- driving the screens ----

    /** Logs in and opens HomeActivity as the login would for a device (no device is needed here). */
    private static HomeActivity home(String phone, String pwd) {
        logIn(phone, pwd);
        // puid is left empty and driverState false, since the tests using this need no real
        // device.
        Intent intent = new Intent().putExtra("puid", "").putExtra("driverState", false)
                .putExtra("driverName", "客厅").putExtra("modelId", "353");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static LoginActivity submitLogin(String phone, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_text)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_text)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        settle();
        return login;
    }

    private static void modifyPwd(ModifyPwdActivity modify, String old, String pwd) {
        // ModifyPwdActivity's fields sit directly in its window, not in a fragment, so lookups
        // start from the decor view; the old password goes into the field with id phone_num.
        type(modify.getWindow().getDecorView(), R.id.phone_num, old);
        type(modify.getWindow().getDecorView(), R.id.new_pwd, pwd);
        type(modify.getWindow().getDecorView(), R.id.confirm_pass_word, pwd);
        View next = modify.findViewById(R.id.next);
        assertTrue(next.isClickable());
        next.performClick();
        settle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the previous screen started a different activity than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The current fragment's view (a replaced one may still be animating out beside it). */
    private static View screen(FragmentActivity activity) {
        return fragment(activity).getView();
    }

    private static void type(FragmentActivity activity, int id, String text) {
        // Lookups go through the current fragment's view, so an outgoing fragment with the same
        // ids cannot be hit.
        type(screen(activity), id, text);
    }

    /** Types as the keyboard does: the field's own Editable changes. */
    private static void type(View root, int id, String text) {
        Editable e = ((EditText) root.findViewById(id)).getText();
        // Replacing the whole range overwrites any earlier text, so typing into one field twice
        // leaves only the new value.
        e.replace(0, e.length(), text);
    }

    private static void setPasswords(FragmentActivity activity, String pwd, String confirm) {
        type(activity, R.id.pass_word, pwd);
        type(activity, R.id.confirm_pass_word, confirm);
    }

    /** A click as a user can make it (only on a clickable button), then the work it starts. */
    private static void click(FragmentActivity activity, int id) {
        View v = screen(activity).findViewById(id);
        assertTrue(v.isClickable());
        v.performClick();
        settle();
    }

    /** Waits for the progress dialog the screens show during background work to close. */
    private static void settle() {
        waitFor("the progress dialog to close", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The wait also ends at once when no dialog has been shown, or when a later dialog of
            // another kind is the latest one.
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }

    /** Dialog buttons answer through a message to the main looper. */
    private static void press(Dialog dialog, int which) {
        // Handles both the support AlertDialog and the framework one, which DatePickerDialog
        // extends.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Running the main looper delivers the button's message, so the dialog's handler has
        // finished before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pref(String key) {
        // Mode 0 is private access; a key that was never saved reads as null.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Preference.FILE_NAME, 0).getString(key, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertLoginFields(LoginActivity login, String phone, String pwd, boolean remember) {
        assertEquals(phone, text(login, R.id.account_text));
        assertEquals(pwd, text(login, R.id.pwd_text));
        assertEquals(remember, ((CheckBox) login.findViewById(R.id.remember)).isChecked());
    }

    private static void assertProfile(Activity a, String... values) {
        int[] ids = {R.id.phone_num, R.id.uname, R.id.name, R.id.sex, R.id.birthday, R.id.email, R.id.address};
        // values must be given in the same order as ids: phone, user name, name, sex, birthday,
        // email, address.
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(a, ids[i]));
    }
}
