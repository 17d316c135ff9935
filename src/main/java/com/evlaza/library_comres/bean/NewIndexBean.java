/*
 * Groups the parts of one index response into four references: a middle type list, an lb_list of
 * SliderBean, a main list and a last_read entry. The getters return the stored lists themselves,
 * so changes made through them show in this object.
 */
package com.evlaza.library_comres.bean;

import java.io.Serializable;
import java.util.List;

public class NewIndexBean implements Serializable{

    private List<MiddleTypeBean> middle_type_list;
    private List<SliderBean> lb_list;

    public List<MiddleTypeBean> getMiddle_type_list() {
        return middle_type_list;
    }

    public List<SliderBean> getLb_list() {
        return lb_list;
    }

    public void setLb_list(List<SliderBean> lb_list) {
        this.lb_list = lb_list;
    }

    public void setMiddle_type_list(List<MiddleTypeBean> middle_type_list) {
        this.middle_type_list = middle_type_list;
    }

    public List<IndexMainBean> getMain_list() {
        return main_list;
    }

    public void setMain_list(List<IndexMainBean> main_list) {
        this.main_list = main_list;
    }

    private List<IndexMainBean> main_list;

    public LastReadBean getLast_read() {
        return last_read;
    }

    public void setLast_read(LastReadBean last_read) {
        this.last_read = last_read;
    }

    private LastReadBean last_read;

}
