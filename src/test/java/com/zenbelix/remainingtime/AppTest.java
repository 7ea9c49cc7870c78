package com.zenbelix.remainingtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and drives its screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One fixed now per test, so the Android clock and daysUntil agree.
     */
    long clock = System.currentTimeMillis();
    Context context;
    SharedPreferences sp;
    /**
     * Every started screen, kept so destroyScreens can end each one.
     */
    List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // android.icu.util.Calendar reads the Android clock, which Robolectric starts in 1970.
        SystemClock.setCurrentTimeMillis(clock);
        context = RuntimeEnvironment.getApplication();
        // The same preferences file the app reads, so tests can seed and inspect its values.
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** AppCompat keeps every live screen in a static list, so a night switch would reach older tests' screens. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    /** The launcher activity of the manifest. */
    Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    Activity start(Intent intent) throws Exception {
        // Robolectric builds an activity from its class, not from an Intent; setup() runs create,
        // start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        // Lets work that the new screen posted during setup run before the test inspects it.
        idle();
        return screen.get();
    }

    /** The screen that the activity opened last. */
    Activity next(Activity from) throws Exception {
        // The shadow hands each started Intent out once, so a later call gives the next one or
        // null.
        return start(shadowOf(from).getNextStartedActivity());
    }

    void idle() {
        // Advances the paused main looper by 50 ms and runs the tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whole days from the Android clock's now to that date at the same time of day. */
    long daysUntil(int year, int month, int day) {
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(clock), ZoneId.systemDefault());
        // toDays() truncates to whole 24-hour days, so a daylight-saving shift in between can make
        // the count one less.
        return Duration.between(now, now.withYear(year).withMonth(month).withDayOfMonth(day)).toDays();
    }

    AlertDialog dialog() {
        // The most recent dialog shown by any screen, not only the current one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's field and presses its positive button. */
    void confirm(String typed) {
        AlertDialog dialog = dialog();
        for (TextView view : textViews(dialog.getWindow().getDecorView())) {
            // Every EditText in the dialog gets the same text.
            if (view instanceof EditText) view.setText(typed);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The texts of the remind rows that the screen lists. */
    List<String> rows(Activity screen) {
        List<String> rows = new ArrayList<>();
        for (TextView row : textViews(screen.findViewById(R.id.remind_text_layout))) rows.add(row.getText().toString());
        return rows;
    }

    /** Every TextView in the tree under view, in layout order. */
    List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        // EditText and Button are TextViews too, so they are collected as well.
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
