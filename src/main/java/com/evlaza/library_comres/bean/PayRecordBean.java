/*
 * Holds date and title strings and an integer member_type.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class PayRecordBean implements Serializable {

    public String date;
    public String title;
    public int member_type;
}
