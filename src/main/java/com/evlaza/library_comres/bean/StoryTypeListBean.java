/*
 * Holds an all_num string and a list of StoryTypeBean entries. It is not Serializable.
 */
package com.evlaza.library_comres.bean;

import java.util.List;

public class StoryTypeListBean {

    public String all_num;
    public List<StoryTypeBean> type_list;
}
