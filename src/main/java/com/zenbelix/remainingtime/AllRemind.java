/*
 * Lists reminders under one of three filters and lets the user add reminders or change their state
 * through dialogs. refresh_remind_show reloads Setting's lists, updates the two counter labels and
 * rebuilds one TextView per entry of now_show_list. The show_complete and show_incomplete flags
 * decide which list is shown. Each row's view id is its position in that list, and editRemind uses
 * it to find the Remind. Confirmed dialogs write through Setting and then rebuild the rows.
 */
package com.zenbelix.remainingtime;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import java.util.LinkedList;
import java.util.List;

public class AllRemind  extends MActivity {

    TextView remind_result_no;
    TextView remind_result_com;
    TextView goback_main;
    TextView add_remind_button;

    LinearLayout myLayout;

    Setting setting;
    /**
     * Row views in display order. The list is cleared and refilled on each rebuild, so its size
     * gives the next row's id.
     */
    List<TextView> reminds=new LinkedList<>();

    /**
     * After any click at most one of these flags is true. When both are false, the default
     * remindList_existing is shown.
     */
    boolean show_complete=false;
    boolean show_incomplete=false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_remind);
        setting=new Setting(this);
        setscreen();
        firstRun();
    }

    public void firstRun() {
        // Set before startRefresh so the refresh thread's first tick finds ui_tips and adds it to
        // ui_list, which makes the tip hide itself.
        ui_tips=findViewById(R.id.remind_tips_text);

        remind_result_no = findViewById(R.id.remind_result_no);
        remind_result_no.setOnClickListener(this);

        remind_result_com = findViewById(R.id.remind_result_com);
        remind_result_com.setOnClickListener(this);

        add_remind_button = findViewById(R.id.remind_add_remind);
        add_remind_button.setOnClickListener(this);

        goback_main = findViewById(R.id.remind_go_main);
        goback_main.setOnClickListener(this);

        myLayout = findViewById(R.id.remind_text_layout);
        refresh_remind_show();
        // Starts the base class's refresh thread. A Thread can be started only once, so firstRun
        // must run only once per activity.
        startRefresh();
    }

    @SuppressLint("ResourceAsColor")
    public void add_remind(Remind remind) {
        TextView mTextView = new TextView(this);
        // The id is the row's position. It equals the remind's index in now_show_list() because
        // rows are added in list order after reminds.clear(), and editRemind reads it back as that
        // index.
        mTextView.setId(reminds.size());
        // Rows use their own listener rather than the activity's onClick, so their small ids never
        // reach the switch on layout ids.
        mTextView.setOnClickListener(onClickListener);
        reminds.add(mTextView);
        myLayout.addView(mTextView);
        mTextView.setTextSize(16);
        mTextView.setPadding(0,10,0,0);
        mTextView.setText(remind.get_show_text());
        mTextView.setTextColor(remind.is_complete()?setting.select_color :setting.text_color);
        if(remind.is_complete()){
            mTextView.setTextColor(setting.select_color);
        }
        mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the default tip and restarts its five-tick countdown before the dialog opens.
            showtips();
            editRemind(v);

        }
    };

    @Override
    public void onClick(View view) {

        // Each counter label toggles its own filter and clears the other one. Pressing the same
        // label twice returns to the default list.
        switch (view.getId()) {
            case R.id.remind_result_no:
                show_incomplete=!show_incomplete;
                show_complete=false;
                refresh_remind_show();
                break;
            case R.id.remind_result_com:
                show_complete=!show_complete;
                show_incomplete=false;
                refresh_remind_show();
                break;
            case R.id.remind_add_remind:
                addRemind(null);
                break;
            case R.id.remind_go_main:
                // Passing false adds the new-task and clear-task flags, so MainActivity becomes
                // the only activity in the task.
                goActivity(MainActivity.class,false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, Back restarts MainActivity in a cleared task, the same as the
        // go-main button.
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }


    public void editRemind(View view) {
        int id=view.getId();
        // Indexes the list shown now. The index is correct only while the filter and lists still
        // match those of the last rebuild.
        Remind edit_remind=now_show_list().get(id);

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(edit_remind.target);
        final EditText get_remind_text = new EditText(this);
        get_remind_text.setHint(getStringFromR(R.string.edit_remind_hint));
        get_remind_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        builder.setView(get_remind_text);

        String[] items = {getStringFromR(R.string.remind_state_complete),
                getStringFromR(R.string.remind_state_incomplete),
                getStringFromR(R.string.remind_state_delete)};
        // Preselects the item that matches the current state. A complete remind gives 1, and XOR 1
        // turns it into 0 ("complete"). An incomplete or deleted remind gives 0, which becomes 1
        // ("incomplete").
        int show_whitch=edit_remind.is_complete()?1:0;
        show_whitch^=1;

        builder.setSingleChoiceItems(items, show_whitch, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an item changes edit_remind in memory at once. setting.saveRemind is
                // called only when the positive button is pressed.
                if(which==0){
                    edit_remind.complete();
                }
                if(which==1){
                    edit_remind.restart();
                }
                if(which==2){
                    edit_remind.delete();
                }
            }
        });

        builder.setPositiveButton(getStringFromR(R.string.edit_remind_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String wish=get_remind_text.getText().toString();
                // An empty field keeps the old title, so confirming without typing saves only the
                // state change. '-' is dropped as in Remind's constructor.
                if(!wish.isEmpty()){
                    edit_remind.target=wish.replace("-","");
                }
                setting.saveRemind(edit_remind);
                showtips(getStringFromR(R.string.edit_remind_tips));
                // Reloads the lists and rebuilds the rows, which also gives every row a new id.
                refresh_remind_show();
            }
        });


        builder.show();
    }

    public void addRemind(View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        final EditText getRemind = new EditText(this);
        getRemind.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        builder.setTitle(getStringFromR(R.string.record_remind));
        builder.setView(getRemind);

        builder.setPositiveButton(getStringFromR(R.string.record_remind_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String remind=getRemind.getText().toString();
                setting.addRemind(remind);
                // After adding, switches to the remindList filter, the list the remind_result_no
                // label counts, so the rebuild shows that list.
                show_complete=false;
                show_incomplete=true;
                refresh_remind_show();
                showtips(getStringFromR(R.string.add_remind_complete));
            }
        });

        builder.setNegativeButton(getStringFromR(R.string.record_remind_cancel), null);
        builder.show();
    }

    public void refresh_remind_show(){
        // Reloads first, so the counts and the chosen list reflect saved changes.
        setting.refreshRemind();
        List<Remind> remind_tmp=now_show_list();
        remind_result_no.setText(String.format(getStringFromR(R.string.remind_result_no),setting.remindList.size()));
        remind_result_com.setText(String.format(getStringFromR(R.string.remind_result_com),setting.remindList_complete.size()));
        // All rows are dropped and recreated, so ids start again at 0 and match the new list.
        myLayout.removeAllViews();
        reminds.clear();
        for(int i=0;i<remind_tmp.size();i++){
            add_remind(remind_tmp.get(i));
        }
        // The active filter's label is drawn at size 18 and the other at 14. In the default view
        // both are 14.
        remind_result_com.setTextSize(show_complete?18:14);
        remind_result_no.setTextSize(show_incomplete?18:14);

    }

    public List<Remind> now_show_list(){
        // Used when neither flag is set. A set flag replaces it, and at most one flag is true
        // after any click handler here.
        List<Remind> remind_tmp=setting.remindList_existing;
        if(show_complete){
            remind_tmp=setting.remindList_complete;
        }
        if(show_incomplete){
            remind_tmp=setting.remindList;
        }
        return remind_tmp;
    }

    /**
     * Does no per-tick work here. The base handler still counts down the tip's visibility.
     */
    @Override
    public void doSomeThing() {

    }

}
