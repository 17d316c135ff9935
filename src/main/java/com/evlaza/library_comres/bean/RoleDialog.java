/*
 * Pairs a RoleBean with a content string; the setter keeps the passed RoleBean reference itself,
 * so later changes to that bean show through getRoleBean.
 */
package com.evlaza.library_comres.bean;

public class RoleDialog {
    private RoleBean mRoleBean;

    public RoleBean getRoleBean() {
        return mRoleBean;
    }

    public void setRoleBean(RoleBean mRoleBean) {
        this.mRoleBean = mRoleBean;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
