/*
 * Holds action-name suffixes. Each starts with a dot so it can follow a prefix string.
 */
package com.evlaza.library_comres;

public class ActionSuffixes {
    public static final String indexAction = ".action.index";

    public static final String joblistAction = ".action.joblist";

    public static final String noticeAction = ".action.notice";
}
