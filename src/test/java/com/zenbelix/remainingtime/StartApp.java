package com.zenbelix.remainingtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: opens the launcher activity as Android does and prints what its screen shows. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("== " + main.getClass().getSimpleName());
        print(main.findViewById(android.R.id.content));
        Intent onTop = shadowOf(main).getNextStartedActivity();
        if (onTop != null) System.out.println("== opened on top: " + onTop.getComponent().getShortClassName());
    }

    private void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
