package com.velteto.airpurification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velteto.airpurification.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (README): AirApp and the launcher LoginActivity under Robolectric, with the
 * web-service stand-in running; the shown screen is drawn to the PNG named by -Dstart.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View root = login.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("start.png", "target/login.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen written to " + path);
    }
}
