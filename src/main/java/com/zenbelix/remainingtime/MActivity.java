/*
 * Base activity that gives its subclasses window setup, string lookup, navigation, locale
 * switching and a periodic refresh loop. startRefresh starts a background thread that posts an
 * empty message each period until the activity is destroyed. The main-thread handler then calls
 * the subclass's doSomeThing and counts down visibleUI, hiding every view in ui_list once the
 * count reaches zero. showtips and visibleUI reset that count to five ticks, so the tip and the
 * listed controls reappear and later hide again. Subclasses hook in by overriding doSomeThing,
 * first_refresh, second_refresh and onClick.
 */
package com.zenbelix.remainingtime;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Read by setscreen. All three default to true.
     */
    boolean keep_screen_on=true;
    boolean hide_action_bar=true;
    boolean full_screen=true;

    /**
     * Together with second_refresh, this makes first_refresh() run on the first tick and
     * second_refresh() on the second. Each flag is cleared before its hook runs.
     */
    boolean first_refresh=true;

    boolean second_refresh=false;

    /**
     * Selects the locale that resetLanguage applies: English when true, simplified Chinese when
     * false.
     */
    boolean en = true;

    /**
     * True when the activity was created in portrait orientation, false otherwise.
     */
    boolean hscreen_or_vscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        int ori = config.orientation;//获取屏幕方向
        hscreen_or_vscreen=ori== Configuration.ORIENTATION_PORTRAIT;//横屏或竖屏

    }

    private void resetLanguage() {
        Configuration configuration = getResources().getConfiguration();//获取设置对象
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();//获取屏幕参数：分辨率
        if (en){
            configuration.locale = Locale.ENGLISH;  // 应用用户选择语言

        }else{
            configuration.locale = Locale.SIMPLIFIED_CHINESE; // 应用用户选择语言

        }
        // Strings read from resources after this call use the chosen locale.
        getResources().updateConfiguration(configuration, displayMetrics);
    }
    public void changeToChinese(){
        en = false;
        resetLanguage();
    }

    public void changeToEnglish(){
        en = true;
        resetLanguage();
    }
    public void startRefresh(){
        // Thread.start may be called only once per Thread, so each activity instance can start its
        // loop only once.
        thread.start();
    }
    /**
     * Milliseconds to sleep between ticks. The loop reads this value on every pass, so a change
     * applies from the next sleep.
     */
    long refresh_time=1000;
    public void setRefresh_time(long time){
        refresh_time=time;
    }

    public void setscreen() {
        if(full_screen)
        setFullScreen();
        if(hide_action_bar)
        hideActionBar();
        if(keep_screen_on)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Toggles the bar: a hidden bar is shown again rather than kept hidden.
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public String getStringFromR(int id_of_R){
        return getResources().getString(id_of_R);
    }

    TextView ui_tips;
    public void first_refresh(){

    }
    public void second_refresh(){

    }

    //这里加要进行的时间刷新事件
    public void doSomeThing(){

    }
    /**
     * Each loop posts one message to updatehandler, which does the UI work on the main thread.
     * first_refresh() runs on the first tick only and second_refresh() on the second, both on this
     * background thread. The loop ends after its sleep once the activity is destroyed.
     */
    private Thread thread = new Thread() { //新建一个线程
        @Override
        public void run() {
            try {
                while (!isDestroyed()) {
                    updatehandler.sendEmptyMessage(0); //调用主UI线程
                    if(first_refresh){
                        first_refresh=false;
                        second_refresh=true;
                        if(ui_tips!=null){
                            ui_list.add(ui_tips);
                        }
                        first_refresh();
                    }else if(second_refresh){
                        second_refresh=false;
                        second_refresh();
                    }
                    thread.sleep(refresh_time); //线程暂停refresh_time，单位毫秒
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Ticks left before ui_list is hidden. It starts at 10, and showtips and visibleUI set it to
     * 5. Once it reaches 0, invisibleUI runs on every tick until the count is reset.
     */
    public int visibleUI=10;
    @SuppressLint("HandlerLeak")
    private Handler updatehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) { //接收传过来的消息

            doSomeThing();

            if(visibleUI>0){
                visibleUI--;
            }else if(visibleUI==0){
                invisibleUI(null);
            }
        }
    };



    @Override
    public void onClick(View view) {

    }
    public void goActivity(Class activityclass){
        Intent intent = new Intent(this, activityclass);
        startActivity(intent);
    }

    /**
     * When goback is false, the new-task and clear-task flags remove every other activity from the
     * task, so Back cannot return to them.
     */
    public void goActivity(Class activityclass, boolean goback){
        Intent intent = new Intent(this, activityclass);
        if(!goback){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }
    /**
     * Views that hide themselves. Subclasses add to this list, and the refresh thread adds ui_tips
     * on its first tick.
     */
    List<View> ui_list=new LinkedList<>();

    /**
     * Returns without effect when the subclass set no ui_tips. Otherwise it shows the text and
     * gives it five ticks.
     */
    public void showtips(String tips){
        if(ui_tips==null){
            return;
        }
        visibleUI=5;
        ui_tips.setText(tips);
        ui_tips.setVisibility(View.VISIBLE);
    }

    public void showtips(){
        if(ui_tips==null){
            return;
        }
        visibleUI=5;
        ui_tips.setText(getStringFromR(R.string.design_by));
        ui_tips.setVisibility(View.VISIBLE);
    }

    /**
     * Also resets the tip text to design_by, so it needs ui_tips to be set, unlike showtips.
     */
    public void visibleUI(View view){
        visibleUI=5;
        for(int i=0;i<ui_list.size();i++){
            ui_list.get(i).setVisibility(View.VISIBLE);
        }
        ui_tips.setText(getStringFromR(R.string.design_by));
    }
    public void invisibleUI(View view){
        for(int i=0;i<ui_list.size();i++){
            ui_list.get(i).setVisibility(View.INVISIBLE);
        }
    }

}
