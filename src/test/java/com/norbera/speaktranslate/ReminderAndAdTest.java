package com.norbera.speaktranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDailyAlarmPostsAReminderThatOpensMainActivity() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ScreenTest.idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Translator", reminder.extras.getString(Notification.EXTRA_TITLE));
        reminder.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withANetworkTheNativeAdIsShownInItsContainer() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        ScreenTest.idle();
        View container = activity.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, ((ViewGroup) container).getChildCount());
        assertTrue(((TextView) container.findViewById(R.id.native_ad_title)).getText().length() > 0);
        assertEquals(View.VISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals(1, ((ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void withoutANetworkTheAdContainerIsGone() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ScreenTest.idle();
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
