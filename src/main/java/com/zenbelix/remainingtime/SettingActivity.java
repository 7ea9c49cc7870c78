/*
 * Settings screen where the user enters a birthday, an average life span and a sex, all stored
 * through a Setting built in onCreate. Text watchers check each field against a regular expression
 * on every edit, show an error on the field's layout, and save the value when it matches. The
 * calculation button shows the remaining days from Setting.getLastDay and reveals the link to the
 * main screen. While first_start is set, that link starts hidden and the back button does nothing.
 */
package com.zenbelix.remainingtime;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.android.material.textfield.TextInputLayout;

public class SettingActivity extends MActivity
{
    Setting setting;
    TextInputLayout set_birthday_Layout;
    EditText set_birthday;
    EditText set_average_age;
    TextInputLayout set_average_age_Layout;
    TextView setting_sex_man;
    TextView setting_sex_woman;

    TextView setting_combat_calculation;//寿命计算按钮
    TextView setting_formula_text_2;//计算后才显示
    TextView gotoTime;//去时间界面

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The Setting constructor runs its night-mode and language calls on this activity before
        // the layout is inflated.
        setting = new Setting(this);

        setContentView(R.layout.activity_setting);

        setscreen();
        // This must run after setContentView, because it looks up views in the inflated layout.
        first_run();
    }

    public void first_run()
    {
        set_birthday_Layout=findViewById(R.id.set_birthday_Layout);
        set_birthday_Layout.setOnClickListener(this);
        set_average_age_Layout=findViewById(R.id.set_average_age_Layout);
        set_average_age_Layout.setOnClickListener(this);

        setting_combat_calculation=findViewById(R.id.setting_combat_calculation);
        setting_combat_calculation.setOnClickListener(this);
        setting_formula_text_2=findViewById(R.id.setting_formula_text_2);
        // The second formula line stays hidden until a calculation has been shown.
        setting_formula_text_2.setVisibility(View.INVISIBLE);

        gotoTime=findViewById(R.id.gotoTime);
        gotoTime.setOnClickListener(this);

        // On first start, the only way out is to run the calculation, which reveals this link.
        if(setting.isFirst_start())
        {
            gotoTime.setVisibility(View.INVISIBLE);
        }
        set_birthday=findViewById(R.id.set_birthday);
        set_birthday.setText(setting.getBirthday());
        set_average_age=findViewById(R.id.set_average_age);
        // This first shows the man's value, but sex_text_color below replaces it with the value
        // for the stored sex.
        set_average_age.setText(""+setting.average_age_man);

        setting_sex_man =findViewById(R.id.setting_sex_man);
        setting_sex_man.setOnClickListener(this);
        setting_sex_woman=findViewById(R.id.setting_sex_woman);
        setting_sex_woman.setOnClickListener(this);
        // This needs set_average_age to be found already, because it writes into it.
        sex_text_color();

        // Accepts year.month.day with years 1800 to 9999, months 1 to 12 with or without a leading
        // zero, days limited per month, and February 29 only in leap years: "2000.2.29" matches
        // but "1900.2.29" does not. It is registered after setText, so the initial text is not
        // checked.
        this.set_birthday.addTextChangedListener(this.textWatcher
                ("((^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(10|12|0?[13578])\\.(3[01]|[12][0-9]|0?[1-9])$)|(^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(11|0?[469])\\.(30|[12][0-9]|0?[1-9])$)|(^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(0?2)\\.(2[0-8]|1[0-9]|0?[1-9])$)|(^([2468][048]00)\\.(0?2)\\.(29)$)|(^([3579][26]00)\\.(0?2)\\.(29)$)|(^([1][89][0][48])\\.(0?2)\\.(29)$)|(^([2-9][0-9][0][48])\\.(0?2)\\.(29)$)|(^([1][89][2468][048])\\.(0?2)\\.(29)$)|(^([2-9][0-9][2468][048])\\.(0?2)\\.(29)$)|(^([1][89][13579][26])\\.(0?2)\\.(29)$)|(^([2-9][0-9][13579][26])\\.(0?2)\\.(29)$))",this.getStringFromR(R.string.setting_set_birthday_error),this.set_birthday_Layout));
        // Checked on every edit; on a match the number is saved as the average age for the
        // selected sex.
        this.set_average_age.addTextChangedListener(this.textWatcher
                ("^([1-9]\\d)|(1[0-3]\\d)$",this.getStringFromR(R.string.setting_set_average_age_error),this.set_average_age_Layout));
    }
    /**
     * The selected sex is shown at size 18 in select_color and the other at size 16. Setting the
     * age text also fires its watcher once it is attached, which saves the same value again.
     */
    public void sex_text_color()
    {
        setting_sex_man.setTextColor(setting.man? setting.select_color :setting.text_color);
        setting_sex_woman.setTextColor(setting.man? setting.text_color :setting.select_color);
        setting_sex_man.setTextSize(setting.man?18:16);
        setting_sex_woman.setTextSize(setting.man?16:18);
        set_average_age.setText(""+setting.getAverageAge());
        resetCombatText();//寿命测试刷新为默认
    }
    @Override
    public void onBackPressed()
    {
        // super is not called, so during first start the back press is consumed and the activity
        // stays open.
        if(!setting.isFirst_start())
        {
            goActivity(MainActivity.class);
        }
    }
    /**
     * The regex passed in also decides which setting a matching value is saved to.
     */
    public TextWatcher textWatcher(final String regex, final String error, final TextInputLayout inputLayout)
    {
        TextWatcher textWatcher=new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if(!RegexUtils.isMatch(regex,s))
                {
                    inputLayout.setError(error);
                }
                else {
                    if(regex=="^([1-9]\\d)|(1[0-3]\\d)$")
                    {
                        setting.setAverageAge(Integer.valueOf(s.toString()));
                    }
                    if(regex=="((^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(10|12|0?[13578])\\.(3[01]|[12][0-9]|0?[1-9])$)|(^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(11|0?[469])\\.(30|[12][0-9]|0?[1-9])$)|(^((1[8-9]\\d{2})|([2-9]\\d{3}))\\.(0?2)\\.(2[0-8]|1[0-9]|0?[1-9])$)|(^([2468][048]00)\\.(0?2)\\.(29)$)|(^([3579][26]00)\\.(0?2)\\.(29)$)|(^([1][89][0][48])\\.(0?2)\\.(29)$)|(^([2-9][0-9][0][48])\\.(0?2)\\.(29)$)|(^([1][89][2468][048])\\.(0?2)\\.(29)$)|(^([2-9][0-9][2468][048])\\.(0?2)\\.(29)$)|(^([1][89][13579][26])\\.(0?2)\\.(29)$)|(^([2-9][0-9][13579][26])\\.(0?2)\\.(29)$))")
                    {
                        setting.setBirthday(s.toString());
                    }
                    // Setting an empty error clears the message shown on the layout.
                    inputLayout.setError("");
                }
                // This runs on every edit, matching or not, so an earlier result is never left
                // showing beside changed inputs.
                resetCombatText();//寿命测试刷新为默认
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
        return textWatcher;
    }
    public void resetCombatText()//寿命测试刷新为默认
    {
        setting_combat_calculation.setText(getStringFromR(R.string.setting_combat_calculation));
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.gotoTime:
                // Clearing first_start before leaving lets the back button on later visits go to
                // the main screen.
                setting.first_start_complete();
                goActivity(MainActivity.class,false);
                break;
            case R.id.setting_sex_man:
                setting.setSexisMan(true);
                sex_text_color();
                break;
            case R.id.setting_sex_woman:
                setting.setSexisMan(false);
                sex_text_color();
                break;
            case R.id.setting_combat_calculation:
                // The resource format string is filled with the day count as a long, e.g. 18250.
                String combat_result=String.format
                        ( getStringFromR(R.string.setting_combat_calculation_result),setting.getLastDay() );
                setting_combat_calculation.setText(combat_result);
                gotoTime.setVisibility(View.VISIBLE);
                setting_formula_text_2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
