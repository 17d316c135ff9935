/*
 * Wraps a list of MessageBean entries with an is_last integer.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {

    public List<MessageBean> list;
    public int is_last;
}
