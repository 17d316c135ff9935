/*
 * Six string fields: appid, partnerid, prepayid, noncestr, timestamp and sign. timestamp is kept
 * as text, not a number.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class PayWxBean implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
