package com.renlelio.CMC;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.net.tls.NetConfig;
import app.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: boots the app as the phone would, under Robolectric. It starts the server stand-in on
 * loopback (NetConfig points at it), launches the manifest's launcher activity, prints the texts on
 * the screen and writes a PNG of it to app/target/start.png. Not a test: surefire runs it only when
 * asked (mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppServer.shared();
        System.out.println("[start] server stand-in at " + NetConfig.serverUrl);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the manifest rather than named, so a change of launcher needs
        // no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        View window = screen.getWindow().getDecorView();
        // The size comes from the laid-out decor view; without visible() above it would be zero
        // and createBitmap would throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        System.out.println("[start] " + launcher.getSimpleName() + ": " + Screens.texts(window));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // A 0x99 black scrim, about 60 percent opaque, darkens the screen under the dialog.
            canvas.drawARGB(0x99, 0, 0, 0);
            // Centres the dialog; a 600 px dialog on the 720 px wide xhdpi screen starts 60 px
            // from the left edge.
            canvas.translate((shot.getWidth() - top.getWidth()) / 2f, (shot.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println("[start] dialog: " + Screens.texts(top));
        }
        // The path is relative to the working directory.
        File png = new File("target", "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen written to " + png.getCanonicalPath());
    }
}
