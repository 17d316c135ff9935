/*
 * Carries one sign-in identity: an id, an icon address, a name and an integer platform code. The
 * single constructor sets all four. AppPrefs stores an instance as JSON under "auth_info".
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class AuthBean implements Serializable {

    public String uid;
    public String iconurl;
    public String name;
    public int plat;

    public AuthBean(String uid, String iconurl, String name, int plat) {
        this.uid = uid;
        this.iconurl = iconurl;
        this.name = name;
        this.plat = plat;
    }
}
