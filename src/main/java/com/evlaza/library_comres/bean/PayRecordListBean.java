/*
 * Wraps a list of PayRecordBean entries with an is_last integer.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class PayRecordListBean implements Serializable {

    public List<PayRecordBean> list;
    public int is_last;
}
