package com.renlelio.CMC.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.net.tls.NetConfig;
import app.user.presenter.ServerCase;

import com.renlelio.CMC.Screens;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

/** A registered account and its screens, driven as a person would (home, card, seal and PIN-free screens). */
public abstract class HomeCase extends ServerCase {
    private static long lastClick;
    protected String login;

    @Before
    public void account() throws Exception {
        login = register();
        NetConfig.initialized = false;
        NetConfig.serial = NetConfig.pinCode = NetConfig.phone = NetConfig.sessionId = NetConfig.signature = "";
    }

    /** Opens a screen with extras given as name, value pairs. */
    protected <T extends Activity> T open(Class<T> screen, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks a view, half a second after the last click (the screens drop quicker taps). */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 510 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        view.performClick();
    }

    protected static void click(Activity screen, int id) throws InterruptedException {
        click(screen.findViewById(id));
    }

    /** Idles the main looper until a dialog with this text shows; returns that dialog. */
    protected static Dialog shows(String text) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses a button (bt_dialog_confirm or bt_dialog_cancel) of the dialog that shows this text. */
    protected static void press(String text, int button) {
        shows(text).findViewById(button).performClick();
    }

    /** Idles the main looper until the screen starts another one. */
    protected static Intent next(Activity screen) {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
