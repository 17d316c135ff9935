/*
 * Price option with an id, an indate string and two price strings. A private boolean, false until
 * set, is reached through isChecked and setChecked.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    public String charge_id;
    public String indate;
    public String now_price;
    public String old_price;

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
