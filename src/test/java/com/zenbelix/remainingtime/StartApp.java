/*
 * Prints the launched screen's class name and the text of each visible, non-empty TextView under
 * its content view. It then prints the short class name of any activity the screen started on top,
 * such as settings on a first start. Nothing is asserted.
 */
package com.zenbelix.remainingtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: opens the launcher activity as Android does and prints what its screen shows. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("== " + main.getClass().getSimpleName());
        for (TextView view : textViews(main.findViewById(android.R.id.content))) {
            if (view.getVisibility() == View.VISIBLE && view.length() > 0) System.out.println(view.getText());
        }
        Intent onTop = shadowOf(main).getNextStartedActivity();
        if (onTop != null) System.out.println("== opened on top: " + onTop.getComponent().getShortClassName());
    }
}
