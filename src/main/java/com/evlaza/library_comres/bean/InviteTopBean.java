/*
 * Holds an invite code, a days string and an integer dir, all set by the one constructor. Here dir
 * is public, unlike the private dir in InviteBean.
 */
package com.evlaza.library_comres.bean;

import com.syravia.andbase.ObsoleteMarker;

import java.io.Serializable;

public class InviteTopBean implements ObsoleteMarker, Serializable {

    public int dir;
    public String invite_code;
    public String get_days;

    public InviteTopBean(String invite_code, String get_days, int dir) {
        this.invite_code = invite_code;
        this.get_days = get_days;
        this.dir = dir;
    }
}
