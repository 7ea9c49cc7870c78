/*
 * Checks the settings screen. On first start the main screen opens it, and it can only be left
 * through the time button after a calculation. The birthday and average-age fields are checked on
 * each edit and written to preferences only when valid. The sex choice swaps the shown age and the
 * highlight colors, and the calculate button shows the days left until a new birthday resets it.
 */
package com.zenbelix.remainingtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

public class SettingActivityTest extends AppTest {

    @Test
    public void firstStartOpensSettingsUntilLeftThroughTimeButton() throws Exception {
        Activity main = launch();
        Activity settings = next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        View gotoTime = settings.findViewById(R.id.gotoTime);
        assertEquals(View.INVISIBLE, gotoTime.getVisibility());

        // On first start, back neither starts a screen nor finishes this one.
        settings.onBackPressed();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        // Only a calculation makes the time button visible; pressing it clears first_start and
        // starts the main screen in a cleared task.
        click(settings, R.id.setting_combat_calculation);
        assertEquals(View.VISIBLE, gotoTime.getVisibility());
        click(settings, R.id.gotoTime);
        assertFalse(sp.getBoolean("first_start", true));
        Intent toMain = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toMain.getFlags());

        // Once first_start is false, a new launch opens nothing on top.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void entriesAreCheckedStoredAndSexChosen() throws Exception {
        Activity settings = next(launch());
        EditText birthday = settings.findViewById(R.id.set_birthday);
        EditText age = settings.findViewById(R.id.set_average_age);
        TextInputLayout birthdayLayout = settings.findViewById(R.id.set_birthday_Layout);
        TextInputLayout ageLayout = settings.findViewById(R.id.set_average_age_Layout);
        assertEquals("2000.1.1", birthday.getText().toString());
        assertEquals("76", age.getText().toString());

        // 1900 is not a leap year, being divisible by 100 but not 400, so Feb 29 is rejected and
        // the stored year stays at the default; 1996.2.29 is accepted and clears the error.
        birthday.setText("1900.2.29");
        assertEquals("生日请写成 年.月.日，例如 2000.1.1", birthdayLayout.getError().toString());
        assertEquals(2000, sp.getInt("birthday_year", 2000));
        birthday.setText("1996.2.29");
        assertEquals(1996, sp.getInt("birthday_year", 0));
        assertEquals(29, sp.getInt("birthday_day", 0));
        assertNull(birthdayLayout.getError());

        // Empty and non-numeric entries both get the range error, and nothing is stored, so the -1
        // default is read back.
        age.setText("");
        assertEquals("平均寿命在 10 到 139 之间", ageLayout.getError().toString());
        age.setText("80x");
        assertEquals("平均寿命在 10 到 139 之间", ageLayout.getError().toString());
        assertEquals(-1, sp.getInt("average_age_man", -1));
        age.setText("120");
        assertEquals(120, sp.getInt("average_age_man", 0));

        TextView man = settings.findViewById(R.id.setting_sex_man);
        TextView woman = settings.findViewById(R.id.setting_sex_woman);
        // Choosing woman shows 82 instead of the stored man's 120, and choosing man brings 120
        // back; the chosen sex takes color_Text_select.
        click(settings, R.id.setting_sex_woman);
        assertFalse(sp.getBoolean("man", true));
        assertEquals("82", age.getText().toString());
        int select = settings.getResources().getColor(R.color.color_Text_select);
        assertEquals(select, woman.getCurrentTextColor());
        assertEquals(settings.getResources().getColor(R.color.color_Text), man.getCurrentTextColor());
        click(settings, R.id.setting_sex_man);
        assertEquals("120", age.getText().toString());
        assertEquals(select, man.getCurrentTextColor());
    }

    @Test
    public void calculationShowsDaysLeftAndFormula() throws Exception {
        sp.edit().putBoolean("first_start", false).commit();
        Activity settings = start(new Intent(context, SettingActivity.class));
        EditText birthday = settings.findViewById(R.id.set_birthday);
        birthday.setText("1980.3.1");
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.setting_formula_text_2).getVisibility());

        click(settings, R.id.setting_combat_calculation);
        // With the default age of 76, birthday 1980.3.1 counts days to 2056.3.1 and shows the
        // formula's second line.
        assertEquals("剩余 " + daysUntil(1980 + 76, 3, 1) + " 天", text(settings, R.id.setting_combat_calculation));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_formula_text_2).getVisibility());
        birthday.setText("1980.3.2");
        // Any birthday edit puts the button back to its calculate label.
        assertEquals("计算寿命", text(settings, R.id.setting_combat_calculation));
    }
}
