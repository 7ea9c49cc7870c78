/*
 * Launches the main screen with first start already done and checks its countdown texts and
 * progress bars against the stored birthday and sex. It also checks the inline remind list with
 * its counters and the buttons that a touch reveals. The language switch only fires a restart
 * intent, so the test starts that intent itself and runs its later checks on the English screen.
 */
package com.zenbelix.remainingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void countdownFromBirthdayAndAverageAge() throws Exception {
        // Birthday 1990.6.15 and woman, so the day count runs to 2072.6.15.
        sp.edit().putBoolean("first_start", false).putInt("birthday_year", 1990)
                .putInt("birthday_month", 6).putInt("birthday_day", 15).putBoolean("man", false).commit();
        Activity main = launch();

        // Setting starts in Chinese; a woman's average age is 82.
        assertEquals("剩余 " + daysUntil(1990 + 82, 6, 15) + " 天", text(main, R.id.main_remainder_day));
        assertEquals("生日 + 平均寿命 = 2072.6.15", text(main, R.id.main_rule_hint));
        ProgressBar life = main.findViewById(R.id.main_life_progress_bar);
        // The life bar's maximum is the average age and its progress is the years from the birth
        // year to the JVM's current year.
        assertEquals(82, life.getMax());
        assertEquals(Year.now().getValue() - 1990, life.getProgress());
        // The day bar's band runs 10 minutes either side of now and is cut at midnight.
        ProgressBar today = main.findViewById(R.id.today_bar);
        // The band's start is now minus 10 minutes, unless the cut at midnight makes it 0, in
        // which case the band's end minus 10 gives now: at 00:05 progress is 0 and secondary is
        // 15, so minutes is 5 and 1435 remain.
        int minutes = today.getProgress() > 0 ? today.getProgress() + 10 : today.getSecondaryProgress() - 10;
        assertEquals("今天还剩 " + (24 * 60 - minutes) + " 分钟", text(main, R.id.main_remainder_today_min));

        String shown = text(main, R.id.main_now_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
        // Formatting the parsed text back unchanged proves it follows the pattern; after 2.1 s and
        // an idle the clock text must have moved on.
        assertEquals(shown, format.format(format.parse(shown)));
        Thread.sleep(2100);
        idle();
        assertNotEquals(shown, text(main, R.id.main_now_time));
    }

    @Test
    public void remindsAreAddedListedAndToggled() throws Exception {
        sp.edit().putBoolean("first_start", false).commit();
        MainActivity main = (MainActivity) launch();
        LinearLayout list = main.findViewById(R.id.remind_text_layout);
        // With no reminds stored, the placeholder is visible and tapping it opens the add dialog.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_no_wish_complete2).getVisibility());

        click(main, R.id.main_no_wish_complete2);
        confirm("Run every morning");
        click(main, R.id.remind_add_remind);
        confirm("");
        // Titles are cut to 15 characters, and an empty title is shown as "没有目标".
        assertEquals(List.of("   Run every morni", "   没有目标"), rows(main));
        assertEquals("已完成 0 / 未完成 2", text(main, R.id.remind_result_no));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_no_wish_complete).getVisibility());

        // On this screen a row tap toggles the state directly without a dialog, and "remind_1"
        // flips between COMPLETE and INCOMPLETE.
        list.getChildAt(0).performClick();
        assertEquals("√  Run every morni", rows(main).get(0));
        assertTrue(sp.getString("remind_1", "").endsWith("---Run every morni---COMPLETE"));
        list.getChildAt(0).performClick();
        assertTrue(sp.getString("remind_1", "").endsWith("---Run every morni---INCOMPLETE"));
        list.getChildAt(1).performClick();
        // The list is reloaded here by calling refresh_remind_show, which lists only incomplete
        // rows, so the row just completed drops out.
        main.refresh_remind_show();
        assertEquals("已完成 1 / 未完成 1", text(main, R.id.remind_result_no));
        assertEquals(List.of("   Run every morni"), rows(main));
    }

    @Test
    public void touchShowsButtonsAndLanguageAndNightSwitch() throws Exception {
        sp.edit().putBoolean("first_start", false).commit();
        MainActivity main = (MainActivity) launch();
        View night = main.findViewById(R.id.main_set_night_button);
        assertEquals(View.INVISIBLE, night.getVisibility());

        // After the refresh time is set to 20 and 1.3 s pass, a touch shows the buttons at once,
        // and they are hidden again within the 50 ms idle.
        main.setRefresh_time(20);
        Thread.sleep(1300);
        long at = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, night.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_go_remind).getVisibility());
        idle();
        assertEquals(View.INVISIBLE, night.getVisibility());

        // The language button stores "en" as true and starts the main screen again in a cleared
        // task; once in English, it offers "中文".
        click(main, R.id.main_set_language_button);
        assertTrue(sp.getBoolean("en", false));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        Activity english = start(restart);
        assertTrue(text(english, R.id.main_remainder_day).endsWith(" days left"));
        assertEquals("中文", text(english, R.id.main_set_language_button));

        click(english, R.id.main_set_night_button);
        // The false read despite a true default shows that the night button stored false.
        assertFalse(sp.getBoolean("black_mode", true));
        click(english, R.id.main_go_remind);
        assertEquals(AllRemind.class.getName(), shadowOf(english).getNextStartedActivity().getComponent().getClassName());
        // On the main screen, remind_go_main opens the settings screen.
        click(english, R.id.remind_go_main);
        assertEquals(SettingActivity.class.getName(), shadowOf(english).getNextStartedActivity().getComponent().getClassName());
    }
}
