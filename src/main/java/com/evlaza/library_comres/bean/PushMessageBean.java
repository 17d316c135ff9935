/*
 * Holds a content string and a jump_url, both set by the constructor. AppPrefs stores one instance
 * as JSON under "push_message".
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class PushMessageBean implements Serializable {

    public String content;
    public String jump_url;

    public PushMessageBean(String content, String jump_url) {
        this.content = content;
        this.jump_url = jump_url;
    }
}
