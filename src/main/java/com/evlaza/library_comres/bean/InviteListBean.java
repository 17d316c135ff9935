/*
 * A page of InviteBean entries, together with the invite code, a days string and an is_last
 * integer.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class InviteListBean implements Serializable {

    public String invite_code;
    public String get_days;
    public List<InviteBean> list;
    public int is_last;
}
