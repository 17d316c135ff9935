/*
 * Holds invite_days and read_left_time as strings, and is_member as an int.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class GetVipDayBean implements Serializable {

    public String invite_days;
    public int is_member;
    public String read_left_time;
}
