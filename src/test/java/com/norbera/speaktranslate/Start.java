package com.norbera.speaktranslate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one screen in Robolectric and prints what it shows:
 * mvn -B -q test -Dtest=Start -Dscreen=Main2Activity (default MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "MainActivity");
        Class<? extends Activity> type = Class.forName("com.norbera.speaktranslate." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().visible().get();
        ScreenTest.idle();
        System.out.println(screen);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String next = indent;
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = indent + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof Spinner) {
                line += ": " + ((Spinner) view).getSelectedItem();
            } else if (view instanceof TextView) {
                line += ": " + ((TextView) view).getText();
            }
            System.out.println(line);
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), next);
            }
        }
    }
}
