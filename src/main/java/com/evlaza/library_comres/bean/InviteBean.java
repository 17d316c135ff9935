/*
 * One invite entry with days, head and nickname strings plus a private dir value. The constructor
 * sets all four. dir is the only field behind a getter and setter, so it can be changed after
 * construction without touching the public strings.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class InviteBean implements ObsoleteMarker, Serializable {

    public String invite_days;
    public String head;
    public String nickname;

    private int dir;

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public InviteBean(String invite_days, String head, String nickname, int dir) {
        this.invite_days = invite_days;
        this.head = head;
        this.nickname = nickname;
        this.dir = dir;
    }
}
