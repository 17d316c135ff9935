/*
 * One list entry with text fields, a novel id, an is_zy integer and dj_num as a string. It also
 * has a private night flag.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class StoreListBean implements Serializable {

    public String per_grade;
    public String title;
    public String nickname;
    public String tag_name;
    public String head;
    public String cover_img;
    public int novel_id;
    public int is_zy;
    public String dj_num;
    /**
     * False until setNight runs. Gson also writes private fields, so this flag is saved with each
     * entry when AppPrefs stores the list under "story_list".
     */
    private boolean isNight;

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }
}
