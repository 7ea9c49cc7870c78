/*
 * Holds one reminder and converts it to and from a single saved string. That string joins index,
 * begin date, end date, text and state with "---". The state is one of three constants, which set
 * the display prefix and the toggling.
 */
package com.zenbelix.remainingtime;

import java.util.StringTokenizer;

public class Remind {

    //记录的数据样式
    //序号---开始日期---结束日期---愿望---状态

    String mark="---";

    public String state = STATE_INCOMPLETE;


    public int index=0;
    public String begin_date;//开始日期
    public String end_date;//结束日期
    public String target;

    public String save_key;
    public final static String STATE_COMPLETE = "COMPLETE";
    public final static String STATE_INCOMPLETE = "INCOMPLETE";
    public final static String STATE_DELETE = "DELETE";

    Remind(String save_data,String save_key){

        // StringTokenizer treats each '-' as its own delimiter and skips empty tokens, so any '-'
        // inside a field splits it. Fewer than five tokens throws NoSuchElementException, and a
        // non-numeric first token throws NumberFormatException.
        StringTokenizer tokenizer=new StringTokenizer(save_data, mark);
        index=Integer.valueOf(tokenizer.nextToken());
        begin_date = tokenizer.nextToken();
        end_date = tokenizer.nextToken();
        target = tokenizer.nextToken();
        state = tokenizer.nextToken();
        this.save_key=save_key;
    }

    /**
     * Leaves index at 0 and state at INCOMPLETE.
     */
    Remind(String begin_date,String end_date,String target,String save_key){
        this.begin_date = begin_date;
        this.end_date = end_date;
        // Every '-' is removed, since the stored string is split at each '-' when it is read back.
        this.target = target.replace("-","");
        this.save_key=save_key;
    }

    public String get_save_data(){
        return index+mark+begin_date+mark+end_date+mark+target+mark+state;
    }

    /**
     * The prefix is a check mark, blank space or a cross. Each one is three characters wide, so
     * the texts line up.
     */
    public String get_show_text(){
        String state_show="";
        if(is_complete()){
            state_show="√  ";
        }
        if(is_incomplete()){
            state_show="   ";
        }
        if(is_delete()){
            state_show="×  ";
        }
        return state_show+target;
    }

    public void complete(){
        state = STATE_COMPLETE;
    }
    public void restart(){
        state = STATE_INCOMPLETE;
    }

    /**
     * Flips between complete and incomplete. A deleted remind keeps its state.
     */
    public void change_state(){
        if(is_complete()){
            state = STATE_INCOMPLETE;
        }else if(is_incomplete()){
            state = STATE_COMPLETE;
        }
    }

    public void delete(){
        state = STATE_DELETE;
    }

    public boolean is_complete(){
        return state.equals(STATE_COMPLETE);
    }
    public boolean is_delete(){
        return state.equals(STATE_DELETE);
    }
    public boolean is_incomplete(){
        return state.equals(STATE_INCOMPLETE);
    }
}
