/*
 * Groups one story's header strings, its two grade integers and its read id with three lists:
 * chapters, content lines and roles. Unlike most beans here it is not Serializable, so it cannot
 * be passed whole where Serializable is required.
 */
package com.evlaza.library_comres.bean;

import java.util.List;

public class StoryMainListBean {

    public int current_num;
    public String novel_count;
    public String title;
    public String introduce;
    public String friend_title;
    public String bg_img;
    public int default_grade;
    public int is_grade;
    public String read_id;
    public List<StoryChapterBean> chapter_list;
    public List<StoryMainBean> content_list;
    // Sent by novel_content only (the writer's edit mode).
    public List<RoleBean> role_list;
}
