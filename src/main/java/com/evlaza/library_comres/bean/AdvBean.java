/*
 * Holds an image address and a link address as two public string fields.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;

public class AdvBean implements Serializable {

    public String jump_img;
    public String jump_url;

}
