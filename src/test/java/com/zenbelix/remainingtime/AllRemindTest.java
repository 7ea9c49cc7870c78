/*
 * Drives the all-reminds screen, reached from the main screen's remind button, by adding reminds
 * through the add dialog and editing them through each row's dialog. It checks the listed rows,
 * the counter texts and the "remind_N" entries that land in the "setting" preferences. One test
 * rebuilds a Setting on the same preferences to check what persists, and another checks that the
 * screen's periodic update stops once it is destroyed.
 */
package com.zenbelix.remainingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AllRemindTest extends AppTest {

    /**
     * Clearing first_start first keeps the main screen from opening settings on top, so next()
     * returns the screen that the remind button started.
     */
    Activity openAllReminds() throws Exception {
        sp.edit().putBoolean("first_start", false).commit();
        Activity main = launch();
        click(main, R.id.main_go_remind);
        return next(main);
    }

    /** Taps a row, picks a state in its dialog and confirms with the typed title. */
    void edit(Activity screen, int row, int state, String typed) {
        ((LinearLayout) screen.findViewById(R.id.remind_text_layout)).getChildAt(row).performClick();
        // The clicked position is the state: the assertions show 0 completes the remind, 1 marks
        // it incomplete and 2 deletes it.
        dialog().getListView().performItemClick(null, state, state);
        confirm(typed);
    }

    @Test
    public void filtersAddRenameAndStates() throws Exception {
        Activity screen = openAllReminds();
        click(screen, R.id.remind_add_remind);
        confirm("A");
        click(screen, R.id.remind_result_no);
        click(screen, R.id.remind_add_remind);
        confirm("B");
        // Incomplete rows are prefixed with three spaces and completed ones with "√" and two
        // spaces.
        assertEquals(List.of("   A", "   B"), rows(screen));
        assertEquals("未完成 2", text(screen, R.id.remind_result_no));

        // The typed "A-2" is shown and stored as "A2", so the hyphen is dropped; the completed row
        // then leaves the incomplete-only list.
        edit(screen, 0, 0, "A-2");
        assertEquals(List.of("   B"), rows(screen));
        assertEquals("已完成 1", text(screen, R.id.remind_result_com));
        // One click on the completed counter lists only completed rows; a second click lists every
        // row again.
        click(screen, R.id.remind_result_com);
        assertEquals(List.of("√  A2"), rows(screen));
        click(screen, R.id.remind_result_com);
        assertEquals(List.of("√  A2", "   B"), rows(screen));

        edit(screen, 1, 2, "");
        // A deleted remind keeps its preference entry, ending in "---" and the DELETE state.
        assertTrue(sp.getString("remind_2", "").endsWith("---B---DELETE"));
        assertEquals(List.of("√  A2"), rows(screen));
        edit(screen, 0, 1, "");
        assertTrue(sp.getString("remind_1", "").endsWith("---A2---INCOMPLETE"));

        // Back starts the main screen in a cleared task, while the home button starts it without
        // asserting any flags.
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        click(screen, R.id.remind_go_main);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storageSurvivesRestartAndReusesDeletedSlot() throws Exception {
        AllRemind screen = (AllRemind) openAllReminds();
        click(screen, R.id.remind_add_remind);
        confirm("A");
        // Deleting A before adding B and C leaves the count at 2, although three reminds were
        // added.
        edit(screen, 0, 2, "");
        click(screen, R.id.remind_add_remind);
        confirm("B");
        click(screen, R.id.remind_add_remind);
        confirm("C-1");
        screen.setting.setBirthday("1985.4.3");
        screen.setting.setSexisMan(false);
        screen.setting.setAverageAge(90);

        // getAverageAge follows the chosen sex, so setting 90 after choosing woman leaves
        // average_age_man at its 76 default.
        Setting restarted = new Setting(screen);
        assertEquals(2, restarted.remind_number);
        List<String> titles = new ArrayList<>();
        for (Remind remind : restarted.remindList_all) titles.add(remind.target + ":" + remind.state);
        assertEquals(List.of("B:INCOMPLETE", "C1:INCOMPLETE"), titles);
        assertEquals("1985.4.3", restarted.getBirthday());
        assertEquals(90, restarted.getAverageAge());
        assertEquals(76, restarted.average_age_man);
    }

    @Test
    public void leavingStopsTheTick() throws Exception {
        AllRemind screen = (AllRemind) openAllReminds();
        // Index 1 is the all-reminds controller, and index 0 is the main screen; visibleUI staying
        // at 10 through the 1.5 s sleep shows that no tick ran after the destroy.
        screens.remove(1).destroy();
        idle();
        screen.visibleUI = 10;
        Thread.sleep(1500);
        idle();
        assertEquals(10, screen.visibleUI);
    }
}
