/*
 * Checks start-up: the application is an AirApp, Service.context already holds it, and
 * LoginActivity starts with its login button visible.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.lanvirel.android.Service;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void appStartsAndShowsLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AirApp);
        // No activity has started at this point, so Service.context must be set when the
        // application itself starts.
        assertEquals(RuntimeEnvironment.getApplication(), Service.context);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Button button = login.findViewById(R.id.login);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
