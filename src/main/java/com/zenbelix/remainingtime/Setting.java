/*
 * Loads and saves the app's user settings and reminders in the shared preferences file "setting",
 * keeping each value both in a public field and under a key of the same name. The constructor
 * reads every value, applies the saved night mode and language to the owning activity, then loads
 * the reminders and theme colors. The setters change a field and commit it at once through one
 * shared editor. Reminders are stored under keys "remind_1" up to "remind_" plus remind_number.
 * They are read into remindList_all and then sorted into incomplete, complete, deleted and
 * existing lists by their own state methods. Life-span results combine the birthday with the
 * average age for the selected sex.
 */
package com.zenbelix.remainingtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class Setting
{
    public boolean en;//true：英语，false：中文
    public boolean man;//true：男，false：女
    public boolean first_start;
    public boolean black_mode;//true:暗黑
    /**
     * Date-time pattern string; it defaults to the pattern shown in the constructor when nothing
     * is stored.
     */
    public String time_show_type;
    public int birthday_year;
    public int birthday_month;
    public int birthday_day;
    /**
     * The two average ages are stored separately, and the man flag picks which one getAverageAge,
     * setAverageAge and getLastYear use.
     */
    public int average_age_man;
    public int average_age_woman;
    /**
     * remindList holds incomplete reminders, and remindList_all holds every reminder in the order
     * it was loaded or added; the other lists share the same Remind objects.
     */
    public List<Remind> remindList = new LinkedList<Remind>();
    public List<Remind> remindList_complete = new LinkedList<Remind>();
    public List<Remind> remindList_delete = new LinkedList<Remind>();
    public List<Remind> remindList_all = new LinkedList<Remind>();
    public List<Remind> remindList_existing = new LinkedList<Remind>();//remindList+remindList_complete
    /**
     * Number of stored reminder keys, which are numbered from 1, so a value of 3 means remind_1 to
     * remind_3.
     */
    public int remind_number;
    public int age;//当前年龄

    MActivity mactivity;

    /**
     * Theme colors are resolved from resources by loadColor, and SettingActivity uses them to
     * highlight the selected sex.
     */
    int bgm_color;
    int text_color;
    int select_color;

    SharedPreferences sp;
    /**
     * The setters reuse this one editor; commit writes synchronously and returns only after the
     * file is updated.
     */
    SharedPreferences.Editor ed;

    @RequiresApi(api = Build.VERSION_CODES.N)
    Setting(MActivity mactivity)//初始化，读取设置
    {
        this.mactivity = mactivity;
        sp = mactivity.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
        ed = sp.edit();
        this.en=sp.getBoolean("en",false);
        man=sp.getBoolean("man",true);
        first_start=sp.getBoolean("first_start",true);
        black_mode=sp.getBoolean("black_mode",true);
        // The stored mode is applied before the language and colors are set up, so the rest of
        // startup sees the chosen mode.
        AppCompatDelegate.setDefaultNightMode(black_mode? AppCompatDelegate.MODE_NIGHT_YES:AppCompatDelegate.MODE_NIGHT_NO);
        updateLanguageSet();
        time_show_type=sp.getString("time_show_type","yyyy.MM.dd  HH:mm:ss");
        birthday_year=sp.getInt("birthday_year",2000);
        birthday_month=sp.getInt("birthday_month",1);
        birthday_day=sp.getInt("birthday_day",1);
        average_age_man=sp.getInt("average_age_man",76);
        average_age_woman=sp.getInt("average_age_woman",82);
        // remind_number must be read before loadAllRemind, which uses it as its loop bound.
        remind_number=sp.getInt("remind_number",0);

        Calendar cal = Calendar.getInstance();//使用日历类
        // A whole-year difference that ignores month and day, e.g. birth year 2000 in year 2024
        // gives 24.
        age = cal.get(Calendar.YEAR)-birthday_year;
        loadAllRemind();
        loadColor();
    }
    public void loadColor()
    {
        bgm_color = mactivity.getResources().getColor(R.color.color_Bgm);
        text_color = mactivity.getResources().getColor(R.color.color_Text);
        select_color = mactivity.getResources().getColor(R.color.color_Text_select);
    }
    /**
     * Saves the mode and then applies it through AppCompatDelegate, which can cause running
     * AppCompat activities to be recreated.
     */
    public void day_Mode()
    {
        black_mode=false;
        ed.putBoolean("black_mode",black_mode);
        ed.commit();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
    public void night_Mode()
    {
        black_mode=true;
        ed.putBoolean("black_mode",black_mode);
        ed.commit();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
    public void change_show_mode()
    {
        black_mode=!black_mode;
        ed.putBoolean("black_mode",black_mode);
        ed.commit();
        AppCompatDelegate.setDefaultNightMode(black_mode? AppCompatDelegate.MODE_NIGHT_YES:AppCompatDelegate.MODE_NIGHT_NO);
    }
    /**
     * A reminder may go into more than one list; deleted ones are also kept in remindList_all so
     * their keys can be reused by addRemind.
     */
    public void loadAllRemind()//从sp中读入所有提醒
    {
        remindList_all.clear();
        remindList_complete.clear();
        remindList.clear();
        remindList_delete.clear();
        for(int i=0;i<remind_number;i++)
        {
            String key="remind_"+(i+1);
            // A missing key gives Remind the text "no remind data" instead of null.
            String remind_save_data=sp.getString(key,"no remind data");
            Remind remind=new Remind(remind_save_data,key);
            if(remind.is_delete()) remindList_delete.add(remind);
            if(remind.is_complete()) {remindList_existing.add(remind);remindList_complete.add(remind);}
            if(remind.is_incomplete()) {remindList.add(remind);remindList_existing.add(remind);}
            remindList_all.add(remind);
        }
    }
    /**
     * Sorts only from remindList_all in memory, so it is used after a reminder's state has changed
     * without reading storage again.
     */
    public void refreshRemind()//刷新提醒到四个列表,加载记录内容不能放入此函数
    {
        remindList.clear();
        remindList_complete.clear();
        remindList_delete.clear();
        remindList_existing.clear();
        for(int i=0;i<remindList_all.size();i++)
        {
            Remind remind=remindList_all.get(i);
            if(remind.is_delete()) {remindList_delete.add(remind);}
            if(remind.is_complete()) {remindList_existing.add(remind);remindList_complete.add(remind);}
            if(remind.is_incomplete()) {remindList.add(remind);remindList_existing.add(remind);}
        }
    }
    public void addRemind(String remindtext)//添加提醒到sp
    {
        // Pre-increment gives the next free slot, e.g. with 3 stored the new key is remind_4 and
        // the count becomes 4.
        String save_key="remind_"+(++remind_number);
        Date date=new Date();
        Date enddate=new Date();
        // Date.setDate is lenient, so the end date five days ahead rolls into the next month, e.g.
        // day 28 of a 30-day month becomes day 3.
        enddate.setDate(date.getDate()+5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Remind remind=new Remind(sdf.format(new Date()),sdf.format(enddate),remindtext,save_key);
        // An empty target is replaced by a localized error text before it is saved.
        if(remind.target.isEmpty()) remind.target=mactivity.getResources().getString(R.string.no_target_error);
        // A deleted reminder's key is reused instead of the new slot, and remind_number is lowered
        // again so the count of keys stays the same; the deleted reminder leaves remindList_all.
        if(remindList_delete.size()>0)
        {
            // Example: with remind_2 deleted and a count of 3, the new reminder takes remind_2
            // instead of remind_4, and the count returns to 3.
            remind.save_key=remindList_delete.get(0).save_key;
            remindList_all.remove(remindList_delete.remove(0));
            remind_number--;
        }
        remindList.add(remind);
        remindList_all.add(remind);
        // The reminder text and the updated count are written in the same commit, so the key range
        // read by loadAllRemind matches what was saved.
        ed.putString(remind.save_key,remind.get_save_data());
        ed.putInt("remind_number", remind_number);
        ed.commit();
    }
    public void saveRemind(Remind remind)//修改提醒，立即存储一个提醒
    {
        if(remind.target.isEmpty()) remind.target=mactivity.getResources().getString(R.string.no_target_error);
        ed.putString(remind.save_key,remind.get_save_data());
        ed.commit();
    }
    /**
     * Here i indexes remindList, not remindList_all. The change is saved before the reminder moves
     * lists, and remindList_all needs no change because it holds the same object.
     */
    public void remindComplete(int i)//将索引为i的提醒完成
    {
        Remind remind=remindList.get(i);
        remind.complete();
        saveRemind(remind);
        remindList.remove(i);
        remindList_complete.add(remind);
    }
    /**
     * Here i indexes remindList_complete, and the reminder moves back to the end of remindList
     * after it is saved.
     */
    public void remindRestart(int i)//将索引为i的已完成提醒重新开始
    {
        Remind remind=remindList_complete.get(i);
        remind.restart();
        saveRemind(remind);
        remindList_complete.remove(i);
        remindList.add(remind);
    }
    public boolean isFirst_start()
    {
        return first_start;
    }
    public void first_start_complete()
    {
        this.first_start=false;
        ed.putBoolean("first_start",this.first_start);
        ed.commit();
    }

    /**
     * Only the stored flag is set and the field stays as it is, so this affects the next Setting
     * that is constructed, such as the one SettingActivity builds.
     */
    public void isToSetting()//打算去设置
    {
        this.ed.putBoolean("first_start",true);
        this.ed.commit();
    }

    public void setBirthday(int year,int month,int day)
    {
        this.birthday_day=day;
        this.birthday_month=month;
        this.birthday_year=year;
        this.ed.putInt("birthday_day",this.birthday_day);
        this.ed.putInt("birthday_month",this.birthday_month);
        this.ed.putInt("birthday_year",this.birthday_year);

        this.ed.commit();
    }
    /**
     * Expects "year.month.day", e.g. "1995.7.3" gives 1995, 7 and 3. It throws if there are fewer
     * than three tokens or a token is not numeric.
     */
    public void setBirthday(String s)
    {
        StringTokenizer fenxi=new StringTokenizer(s,".");
        this.birthday_year=Integer.valueOf(fenxi.nextToken());
        this.birthday_month=Integer.valueOf(fenxi.nextToken());
        this.birthday_day=Integer.valueOf(fenxi.nextToken());
        setBirthday(this.birthday_year,this.birthday_month,this.birthday_day);
    }
    /**
     * Values are not zero-padded, e.g. 2000.1.1, which is the same form setBirthday(String)
     * parses.
     */
    public String getBirthday()
    {
        return birthday_year+"."+ birthday_month +"."+ birthday_day;
    }
    /**
     * The language change itself is done by the activity's methods; this only picks which one to
     * call from en.
     */
    void updateLanguageSet()
    {
        if(en)
        {
            mactivity.changeToEnglish();
        }
        else
        {
            mactivity.changeToChinese();
        }
    }
    public void changeLanguage()
    {
        en=!en;
        ed.putBoolean("en",en);
        ed.commit();
        updateLanguageSet();
    }
    /**
     * Only the average for the current sex is changed and stored.
     */
    public void setAverageAge(int i)
    {
        if(man)
        {
            average_age_man=i;
            ed.putInt("average_age_man",i);
        }
        else
        {
            average_age_woman=i;
            ed.putInt("average_age_woman",i);
        }
        ed.commit();
    }
    public int getAverageAge()
    {
        if(man)
        {
            return average_age_man;
        }
        else
        {
            return average_age_woman;
        }
    }
    /**
     * Example: birth year 2000 and a man's average of 76 give 2076.
     */
    public int getLastYear()
    {
        if(man)
        {
            return birthday_year +average_age_man;
        }
        else
        {
            return birthday_year +average_age_woman;
        }
    }

    public void setSexisMan(boolean man)
    {
        this.man=man;
        ed.putBoolean("man",this.man);
        ed.commit();
    }

    /**
     * Same month and day as the birthday, in the year from getLastYear, e.g. "2076.1.1".
     */
    public String getDeathDay()
    {
        return getLastYear()+"."+ birthday_month +"."+ birthday_day;
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    public long getLastDay()//返回剩余天数
    {
        Calendar cal = Calendar.getInstance();//使用日历类
        Date beginday=cal.getTime();
        // Calendar的月份从0开始
        cal.set(getLastYear(), this.birthday_month - 1, this.birthday_day);
        Date endtime = cal.getTime();

        // Subtracts epoch milliseconds and divides by 86,400,000, truncating toward zero. The
        // current time of day is kept because cal.set leaves the hours as they are, so an end 1.5
        // days away gives 1, and the result turns negative once the date has passed.
        long to_endtime = (endtime.getTime() - beginday.getTime()) / (24*3600*1000);
        return to_endtime;
    }
}
