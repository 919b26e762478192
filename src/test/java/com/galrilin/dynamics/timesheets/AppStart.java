package com.galrilin.dynamics.timesheets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import timesheetservice.TimesheetServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part, which a phone does for the installed app, here under Robolectric.
 * It starts the stand-in service on a free loopback port, saves its URL in the app's own setting
 * as ServerSettingActivity would, starts the launcher activity that the manifest names and renders
 * its screen to a PNG under target/start/. It does no job and asserts nothing.
 * Run: mvn -B -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // as on a phone, Retrofit and OkHttp take their Android platform
        System.setProperty("java.vm.name", "Dalvik");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TimesheetServiceStub service = TimesheetServiceStub.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(TimesheetPreferenceConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(TimesheetPreferenceConstants.PREFS_middlewareURL, service.getBaseUrl())
                .commit();

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/" + launcherClass.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        System.out.println("Service: " + service.getBaseUrl());
    }
}
