/*
 * Builds a real HomeActivity under Robolectric and pushes hand-built status frames into
 * reciverDevice, one after another on the same instance, so each assertion also checks that the
 * previous frame's display was replaced. Setup opens a web session, home() picks the model, and
 * receive() encodes the values into a frame. toolbarColor() and oval() read back the toolbar
 * colour and the resource id behind the power button's oval. The weather test instead binds
 * RecycVieAdapter rows directly, with no activity.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.WeatherInfo;
import com.velteto.airpurification.net.web.WebService;
import com.velteto.airpurification.ui.activity.HomeActivity;
import com.velteto.airpurification.ui.adapter.RecycVieAdapter;
import com.velteto.airpurification.ui.adapter.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** How HomeActivity shows a status frame handed to reciverDevice: PM bands, labels, power off, other devices; weather rows. */
public class ScreenRulesTest extends HomeTestBase {

    @Before
    public void webSession() {
        // Registers a new phone with the base class password so the login below has an account to
        // open.
        phone = newPhone();
        account(phone, PWD);
        WebService.INSTANCE.login(phone, PWD); // HomeActivity's ReadKPByID needs a session
    }

    private HomeActivity home(String model) {
        // The puid extra "7" is the device this activity shows; frames sent with another puId,
        // such as 8 below, must leave the screen unchanged.
        Intent intent = new Intent().putExtra("puid", "7").putExtra("driverState", true)
                .putExtra("driverName", "Desk").putExtra("modelId", model);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** A status frame (25 bytes, or 28 for model 354) as the SDK hands it over: one char per byte. */
    private static void receive(HomeActivity home, int puId, int power, int auto, int sleep, int wind, int timer, int pm) {
        // Model "353" gets a 25-byte frame and any other model, here 354, a 28-byte one; the
        // fourth byte then holds the length minus 6, so 19 or 22.
        int[] f = new int[home.getModelId().equals("353") ? 25 : 28];
        // Fields sit at fixed offsets: power 4, auto 5, sleep 6, wind 9 and timer 10, with PM
        // split big-endian over 13 and 14, so pm 300 gives 1 and 44; unlisted bytes stay 0 up to
        // the final 0x7E.
        int[] head = {0xF1, 0xF1, 1, f.length - 6, power, auto, sleep, 0, 0, wind, timer, 0, 0, pm >> 8, pm & 0xFF, 0, 0, 0, 100, 0, 21, 0, 50};
        System.arraycopy(head, 0, f, 0, head.length);
        f[f.length - 1] = 0x7E;
        byte[] b = new byte[f.length];
        for (int i = 0; i < f.length; i++) b[i] = (byte) f[i];
        // The byte cast keeps the low 8 bits (0xF1 becomes -15), and ISO-8859-1 maps each byte
        // back to the char with the same code 0 to 255, so the string carries exactly one char per
        // frame byte.
        home.reciverDevice(puId, new String(b, StandardCharsets.ISO_8859_1));
    }

    private static int toolbarColor(HomeActivity home) {
        return ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static int oval(HomeActivity home) {
        // Robolectric's shadow records the resource id a drawable was loaded from, so ovals are
        // compared by id, not by pixels.
        return shadowOf(((ImageView) home.findViewById(R.id.power_btn_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weatherRowShowsHighAndLowAndOneIconWhenBoundAgain() {
        Context app = RuntimeEnvironment.getApplication();
        RecycVieAdapter adapter = new RecycVieAdapter(app, new WeatherInfo().seven_list);
        // Binding one holder at position 0 and then 2 checks that a rebound row shows only the new
        // temperatures and keeps a single icon child rather than one per bind.
        ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 2);
        assertEquals("19/10℃", row.tem.getText().toString());
        assertEquals(1, row.icon.getChildCount());
    }

    @Test
    public void pmBandsSetLabelColourAndOval() {
        HomeActivity home = home("353");
        // Each band is tested at both ends, up to 65535, the largest value two PM bytes can carry;
        // colours and ovals come in three tiers of two bands each.
        Object[][] bands = {
                {1, "优", R.color.best, R.drawable.best_oval}, {50, "优", R.color.best, R.drawable.best_oval},
                {51, "良", R.color.best, R.drawable.best_oval}, {100, "良", R.color.best, R.drawable.best_oval},
                {101, "轻度污染", R.color.latter, R.drawable.medium_oval}, {150, "轻度污染", R.color.latter, R.drawable.medium_oval},
                {151, "中度污染", R.color.latter, R.drawable.medium_oval}, {200, "中度污染", R.color.latter, R.drawable.medium_oval},
                {201, "重度污染", R.color.worse, R.drawable.worse_oval}, {300, "重度污染", R.color.worse, R.drawable.worse_oval},
                {301, "严重污染", R.color.worse, R.drawable.worse_oval}, {65535, "严重污染", R.color.worse, R.drawable.worse_oval}};
        for (Object[] band : bands) {
            int pm = (Integer) band[0];
            receive(home, 7, 1, 0, 0, 2, 0, pm);
            assertEquals(String.valueOf(pm), text(home, R.id.pm2_5));
            assertEquals("band of " + pm, band[1], text(home, R.id.pm_lable));
            assertEquals("colour of " + pm, home.getResources().getColor((Integer) band[2]), toolbarColor(home));
            assertEquals("oval of " + pm, band[3], oval(home));
        }
        // PM 0 shows dashes in both the value and its label instead of falling into the lowest
        // band.
        receive(home, 7, 1, 0, 0, 2, 0, 0);
        assertEquals("- -", text(home, R.id.pm2_5));
        assertEquals("- -", text(home, R.id.pm_lable));
    }

    @Test
    public void labelsFollowModelModesAndTimer() {
        HomeActivity home = home("353");
        // Auto and sleep are both set and the sleep label wins; the next frame clears sleep to
        // reach the auto label.
        receive(home, 7, 1, 1, 1, 4, 2, 80);
        assertEquals("睡眠模式", text(home, R.id.modle_lable));
        assertEquals("高档", text(home, R.id.controller_wind_lable));
        assertEquals("定时关闭", text(home, R.id.set_time_lable));
        receive(home, 7, 1, 1, 0, 5, 3, 80);
        assertEquals("自动模式", text(home, R.id.modle_lable));
        assertEquals("高档", text(home, R.id.controller_wind_lable)); // no level 5 on a 353
        assertEquals("定时", text(home, R.id.set_time_lable));
        home.findViewById(R.id.set_time).performClick(); // a timer mode with no row opens on the prompt row
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.modle_spinner)).getSelectedItemPosition());

        HomeActivity home354 = home("354");
        // On a 354 the wind byte 5 reads as level 4 and byte 2 as level 1, and timer 1 gives the
        // timer-on label, unlike timer 2's timer-off label on the 353.
        receive(home354, 7, 1, 0, 0, 5, 1, 80);
        assertEquals("4档", text(home354, R.id.controller_wind_lable));
        assertEquals("定时开启", text(home354, R.id.set_time_lable));
        receive(home354, 7, 1, 0, 0, 2, 1, 80);
        assertEquals("1档", text(home354, R.id.controller_wind_lable));
    }

    @Test
    public void powerOffFrameGreysTheScreenAndOtherDevicesAreIgnored() {
        HomeActivity home = home("353");
        receive(home, 7, 1, 0, 0, 3, 0, 120);
        // This frame's PM 20 and wind 1 belong to device 8, so the values from the device 7 frame
        // must stay.
        receive(home, 8, 1, 0, 0, 1, 0, 20);
        assertEquals("120", text(home, R.id.pm2_5));
        assertEquals("中档", text(home, R.id.controller_wind_lable));

        // Power 0 keeps PM 120, showing that the off state hides the reading rather than the
        // reading changing.
        receive(home, 7, 0, 0, 0, 3, 0, 120);
        assertEquals("开机", text(home, R.id.power_lable));
        assertEquals("- -", text(home, R.id.pm2_5));
        assertEquals("- -", text(home, R.id.pm_lable));
        assertEquals("--℃", text(home, R.id.temputer));
        assertEquals("--%", text(home, R.id.water));
        assertEquals("风速", text(home, R.id.controller_wind_lable));
        assertEquals(home.getResources().getColor(R.color.gray), toolbarColor(home));
        assertEquals(R.drawable.gray_oval, oval(home));
    }
}
