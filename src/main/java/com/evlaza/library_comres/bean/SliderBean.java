/*
 * Holds two strings, lb_url and lb_img, with plain getters and setters; lb_img is declared after
 * its accessors, which Java allows.
 */
package com.evlaza.library_comres.bean;

public class SliderBean {
    private String lb_url;

    public String getLb_url() {
        return lb_url;
    }

    public void setLb_url(String lb_url) {
        this.lb_url = lb_url;
    }

    public String getLb_img() {
        return lb_img;
    }

    public void setLb_img(String lb_img) {
        this.lb_img = lb_img;
    }

    private String lb_img;


}
