/*
 * Holds two string fields, uid and is_new; is_new is text, not a boolean.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class ExitBean implements Serializable {

    public String uid;
    public String is_new;
}
