/*
 * Read-only holder for a parsed profile: getList returns the nested ListBeanXX, which carries the
 * person's text fields, flags and two paged story lists. Neither class has setters, so the fields
 * are filled only by direct field writes such as reflective parsing, and unset fields read as null
 * or 0.
 */
package com.evlaza.library_comres.bean;

/**
 * A user's profile as person_info sends it: data.list holds the person.
 */
public class PersonInfoBean {
    private ListBeanXX list;

    public ListBeanXX getList() {
        return list;
    }

    /**
     * fs_num and gz_num (fans, follows) are text for setText. type 1 is the viewer's own profile;
     * is_gz 1 means the viewer follows this user; is_author "1" marks a published author.
     */
    public static class ListBeanXX {
        private String nickname;
        private String head;
        private String fs_num;
        private String gz_num;
        private String introduce;
        /**
         * type and is_gz are ints, so an absent value reads 0, meaning not the viewer's own
         * profile and not followed; is_author is a String and must be compared with "1" as text.
         */
        private int type;
        private int is_gz;
        private String is_author;
        private String dick_num;
        /**
         * Each list is its own page with its own is_last, so the two page independently of each
         * other.
         */
        private BaseMoreDataBean<StoryBean> novel_list;
        private BaseMoreDataBean<StoryBean> last_list;

        public String getNickname() {
            return nickname;
        }

        public String getHead() {
            return head;
        }

        public String getFs_num() {
            return fs_num;
        }

        public String getGz_num() {
            return gz_num;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getType() {
            return type;
        }

        public int getIs_gz() {
            return is_gz;
        }

        public String getIs_author() {
            return is_author;
        }

        public String getDick_num() {
            return dick_num;
        }

        public BaseMoreDataBean<StoryBean> getNovel_list() {
            return novel_list;
        }

        public BaseMoreDataBean<StoryBean> getLast_list() {
            return last_list;
        }
    }
}
