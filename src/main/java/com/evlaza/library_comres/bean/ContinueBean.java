/*
 * Records a point where reading can resume: an id and title, a read id, and four integer position
 * values. All seven are set together by the single constructor. AppPrefs keeps one instance as
 * JSON under "continue_info".
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class ContinueBean implements Serializable {

    public int id;
    public String title;
    public String read_id;
    public int press;
    public int read_deep;
    public int progrees;
    public int content_id;

    public ContinueBean(int id, String title, String read_id, int press, int read_deep, int progrees, int content_id) {
        this.id = id;
        this.title = title;
        this.read_id = read_id;
        this.press = press;
        this.read_deep = read_deep;
        this.progrees = progrees;
        this.content_id = content_id;
    }
}
