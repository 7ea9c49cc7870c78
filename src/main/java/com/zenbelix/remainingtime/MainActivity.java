/*
 * Main screen that shows the current time, minutes left in the day, days left and a life progress
 * bar. It also lists the reminders in Setting's remindList, and tapping a row toggles it. firstRun
 * binds the views, registers the self-hiding controls in ui_list and starts the base refresh loop.
 * Each tick then calls doSomeThing, which redraws the clock and bars and rebuilds the reminder
 * list a few ticks after a tap. A tap flips the Remind's state and saves it at once but only
 * recolors its row, so ids keep matching list positions until the delayed rebuild.
 */
package com.zenbelix.remainingtime;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends MActivity {


    ProgressBar life_progress_bar;
    ProgressBar today_bar;
    TextView add_remind;

    LinearLayout myLayout;
    Setting setting;

    Calendar cal ;
    SimpleDateFormat time ;
    TextView nowTime;
    TextView remainder_day;
    TextView remainder_today_min;
    TextView main_remind_result;
    TextView go_setting;
    TextView main_rule_hint;
    TextView no_remind_tips;
    TextView no_remind_tips2;
    TextView no_remind_tips3;

    TextView go_remind;

    List<TextView> reminds=new LinkedList<>();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting=new Setting(this);
        // On first start SettingActivity is opened on top, and this activity still finishes its
        // own setup below it.
        if(setting.isFirst_start())
        {
            goActivity(SettingActivity.class);
        }

        setContentView(R.layout.activity_main);

        setscreen();
        firstRun();



    }
    @RequiresApi(api = Build.VERSION_CODES.N)

    public void firstRun(){
        cal = Calendar.getInstance();
        time = new SimpleDateFormat(setting.time_show_type);
        main_rule_hint = findViewById(R.id.main_rule_hint);
        main_rule_hint.setText(String.format(getStringFromR(R.string.main_rule_hint),setting.getDeathDay()));
        main_rule_hint.setOnClickListener(this);
        nowTime = findViewById(R.id.main_now_time);

        remainder_day = findViewById(R.id.main_remainder_day);

        remainder_today_min = findViewById(R.id.main_remainder_today_min);

        today_bar = findViewById(R.id.today_bar);
        // Minutes in a day, 1440, the scale of the h*60+m value that today_progress sets.
        today_bar.setMax(24*60);

        life_progress_bar = findViewById(R.id.main_life_progress_bar);
        // The scale runs from 0 to the average age, and today_progress sets the current age as
        // progress.
        life_progress_bar.setMax(setting.getAverageAge());

        main_remind_result = findViewById(R.id.remind_result_no);
        main_remind_result.setOnClickListener(this);



        add_remind = findViewById(R.id.remind_add_remind);
        add_remind.setOnClickListener(this);

        no_remind_tips = findViewById(R.id.main_no_wish_complete);
        no_remind_tips2 = findViewById(R.id.main_no_wish_complete2);
        no_remind_tips3 = findViewById(R.id.main_no_wish_complete3);
        no_remind_tips.setOnClickListener(this);
        no_remind_tips2.setOnClickListener(this);
        no_remind_tips3.setOnClickListener(this);

        // The remind_go_main view serves here as the settings button.
        go_setting = findViewById(R.id.remind_go_main);
        go_setting.setOnClickListener(this);

        go_remind = findViewById(R.id.main_go_remind);
        go_remind.setOnClickListener(this);

        // ui_tips is reused: the night and language buttons are added to ui_list in turn. It then
        // ends up pointing at the tip text, which the refresh thread adds on its first tick.
        ui_tips = findViewById(R.id.main_set_night_button);

        ui_list.add(ui_tips);
        ui_tips = findViewById(R.id.main_set_language_button);
        ui_list.add(ui_tips);
        ui_tips = findViewById(R.id.remind_tips_text);

        myLayout = findViewById(R.id.remind_text_layout);
        refresh_remind_show();

        ui_list.add(go_remind);
        ui_list.add(go_setting);

        get_now_date();

        // Hides the listed controls at start. They reappear on a touch or a tip.
        invisibleUI(null);

        // first tick waits until the next full second
        SimpleDateFormat sss = new SimpleDateFormat("SSS");
        // SSS is the millisecond within the current second. For example, 250 gives 750 ms left
        // until the next full second.
        long time = 1000-Integer.parseInt(sss.format(new Date()));
        setRefresh_time(time);
        super.startRefresh();
    }

    public void add_remind(Remind remind) {
        TextView mTextView = new TextView(this);
        // The view is added before setId, so size()-1 is the row's index in remindList, which the
        // row listener relies on.
        reminds.add(mTextView);
        mTextView.setId(reminds.size()-1);
        myLayout.addView(mTextView);
        mTextView.setTextSize(16);
        mTextView.setPadding(0,10,0,0);
        mTextView.setTextColor(setting.text_color);

        mTextView.setText(remind.get_show_text());
        mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextView.setOnClickListener(onClickListener);
    }

    public void refresh_remind_show(){
        setting.refreshRemind();

        myLayout.removeAllViews();
        reminds.clear();
        for(int i=0;i<setting.remindList.size();i++){
            add_remind(setting.remindList.get(i));
        }
        // The three prompt views appear only when remindList is empty, and each one opens the add
        // dialog.
        if(setting.remindList.size()==0){
            no_remind_tips.setVisibility(View.VISIBLE);
            no_remind_tips2.setVisibility(View.VISIBLE);
            no_remind_tips3.setVisibility(View.VISIBLE);
        }else {
            no_remind_tips.setVisibility(View.INVISIBLE);
            no_remind_tips2.setVisibility(View.INVISIBLE);
            no_remind_tips3.setVisibility(View.INVISIBLE);
        }
        // Shows the size of remindList_complete and then the size of remindList.
        main_remind_result.setText(String.format(getStringFromR(R.string.main_remind_result),setting.remindList_complete.size(),setting.remindList.size()));


    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restarts the countdown, so the list is rebuilt about four ticks after the last tap
            // and several taps can happen before the rows are rebuilt.
            refresh_remind=3;

            int id=v.getId();
            // Correct only while the rows still match remindList. refresh_remind_show rebuilds
            // both together.
            Remind target=setting.remindList.get(id);
            // Toggles between complete and incomplete and saves at once, with no confirm step as
            // in AllRemind's dialog.
            target.change_state();
            setting.saveRemind(target);

            if(target.is_complete()){
                ((TextView)v).setTextColor(setting.select_color);
                showtips(getStringFromR(R.string.wish_complete));
            }else {
                ((TextView)v).setTextColor(setting.text_color);
                showtips(getStringFromR(R.string.wish_restart));
            }
            ((TextView)v).setText(target.get_show_text());


        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)

    private void get_now_date(){
        nowTime.setText((time.format(new Date())));
        String combat_result = String.format(getStringFromR(R.string.main_combat_last),setting.getLastDay());

        remainder_day.setText(combat_result);

        today_progress();
    }

    SimpleDateFormat hour=new SimpleDateFormat("HH");
    SimpleDateFormat minute=new SimpleDateFormat("mm");
    public void today_progress(){
        // Minutes since midnight: 13:30 gives 810. The bar then draws 800 as progress and 820 as
        // secondary progress, a band of 20 minutes, and the label shows 1440-810 = 630 minutes
        // left.
        int h=Integer.parseInt(hour.format(new Date()));
        int m=Integer.parseInt(minute.format(new Date()));
        int progress=h*60+m;
        today_bar.setProgress(progress-10);
        today_bar.setSecondaryProgress(progress+10);
        remainder_today_min.setText(String.format(getStringFromR(R.string.main_time_today_last),24*60-progress));
        // Age fills the life bar, and the secondary bar runs one unit ahead of it.
        life_progress_bar.setProgress(setting.age);
        life_progress_bar.setSecondaryProgress(setting.age+1);
    }


    public void first_refresh(){
        // Runs on the refresh thread during its first tick and sets the tick period to 1000 ms.
        setRefresh_time(1000);
    }

    public void second_refresh(){


    }

    /**
     * Countdown to the next list rebuild. A tap sets it to 3 and each tick decrements it. At 0 it
     * rebuilds once and drops to -1, where it stays idle until the next tap. The starting value of
     * 3 also triggers one rebuild shortly after launch.
     */
    int refresh_remind=3;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void doSomeThing(){
        // The clock and bars are redrawn on every tick.
        get_now_date();
        if(refresh_remind>0){
            refresh_remind--;
        }else if(refresh_remind==0){
            refresh_remind--;
            refresh_remind_show();
        }
    }

    @Override
    public void onPause(){
        super.onPause();

    }

    @Override
    public void onClick(View view) {

        // Reminder rows use their own listener, so only layout views reach this switch.
        switch (view.getId()) {
            case R.id.remind_add_remind:
                editRemind(null);
                break;

            case R.id.main_set_night_button:
                setting.change_show_mode();
                break;


            case R.id.main_go_remind:

                goActivity(AllRemind.class);
                break;

            case R.id.remind_go_main:
                goActivity(SettingActivity.class);
                break;

            case R.id.bgm:
                visibleUI(null);
                break;

            case R.id.main_set_language_button:
                // After the language change, MainActivity is restarted in a cleared task.
                setting.changeLanguage();
                goActivity(MainActivity.class,false);
                break;


            case R.id.remind_result_no:

                goActivity(AllRemind.class);
                break;

            case R.id.main_no_wish_complete:
                editRemind(null);
                break;
            case R.id.main_no_wish_complete2:
                editRemind(null);
                break;
            case R.id.main_no_wish_complete3:
                editRemind(null);
                break;
        }

    }

    public void editRemind(View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        final EditText getRemind = new EditText(this);
        getRemind.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        builder.setTitle(getStringFromR(R.string.record_remind));
        builder.setView(getRemind);

        builder.setPositiveButton(getStringFromR(R.string.record_remind_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String remind=getRemind.getText().toString();
                // Adds the text as a new remind through Setting and rebuilds the list.
                setting.addRemind(remind);
                refresh_remind_show();
                showtips(getStringFromR(R.string.add_remind_tips));
            }
        });

        builder.setNegativeButton(getStringFromR(R.string.record_remind_cancel), null);
        builder.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any down, move or up event that no view consumed shows the controls and restarts their
        // five-tick countdown.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            visibleUI(null);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            visibleUI(null);

        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            visibleUI(null);

        }
        return super.onTouchEvent(event);
    }


}
