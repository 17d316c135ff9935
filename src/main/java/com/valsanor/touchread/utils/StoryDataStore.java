/*
 * Persists drafts, lines and roles with Gson as three JSON arrays under the keys drafts, stories
 * and roles, all in one private preferences file. Every operation reads a whole array, changes it
 * in memory and writes it all back with apply, so the cost grows with everything stored. Lines and
 * roles carry their story's novel id, which is how getStories, getRoles and deleteDraft pick them
 * out of the shared arrays.
 */
package com.valsanor.touchread.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaza.library_comres.AppHelper;
import com.evlaza.library_comres.bean.LocalStoryBean;
import com.evlaza.library_comres.bean.RoleBean;
import com.evlaza.library_comres.bean.StoryMainBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The local draft of a story being written: one record per user naming the story, and the
 * story's lines and roles. Kept as JSON lists in the "story_draft" preferences. A line is keyed
 * by its position in the story.
 */
public class StoryDataStore {
    /**
     * Gson needs the full generic type, captured by these anonymous TypeToken subclasses, to
     * rebuild real bean objects instead of generic maps.
     */
    private static final Type DRAFTS = new TypeToken<List<LocalStoryBean>>() {
    }.getType();
    private static final Type STORIES = new TypeToken<List<StoryMainBean>>() {
    }.getType();
    private static final Type ROLES = new TypeToken<List<RoleBean>>() {
    }.getType();

    private static SharedPreferences prefs() {
        return AppHelper.getApplication().getSharedPreferences("story_draft", Context.MODE_PRIVATE);
    }

    private static <T> List<T> read(String key, Type type) {
        // A missing key reads as "[]", an empty list. The null check covers stored text that
        // parses to null, such as "null".
        List<T> list = new Gson().fromJson(prefs().getString(key, "[]"), type);
        return list == null ? new ArrayList<T>() : list;
    }

    private static void write(String key, Object list, Type type) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read straight after sees the new array.
        prefs().edit().putString(key, new Gson().toJson(list, type)).apply();
    }

    public static boolean hasLocalStory(String uid) {
        return getLocalStory(uid) != null;
    }

    public static LocalStoryBean getLocalStory(String uid) {
        List<LocalStoryBean> drafts = read("drafts", DRAFTS);
        for (LocalStoryBean draft : drafts) {
            // The first record for the uid wins. A null uid never matches here, unlike with
            // same().
            if (draft.getUid() != null && draft.getUid().equals(uid)) {
                return draft;
            }
        }
        return null;
    }

    public static void saveLocalStory(LocalStoryBean localStory) {
        List<LocalStoryBean> drafts = read("drafts", DRAFTS);
        // Appends without checking for an existing record, so saving twice for one user keeps
        // both, and getLocalStory returns the earlier one.
        drafts.add(localStory);
        write("drafts", drafts, DRAFTS);
    }

    public static void deleteLocalStory(String uid, String novelId) {
        List<LocalStoryBean> drafts = read("drafts", DRAFTS);
        for (Iterator<LocalStoryBean> it = drafts.iterator(); it.hasNext(); ) {
            LocalStoryBean draft = it.next();
            // same() matches null to null, so a null uid or novelId removes records whose field is
            // also null.
            if (same(draft.getUid(), uid) && same(draft.getStoryId(), novelId)) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                it.remove();
            }
        }
        write("drafts", drafts, DRAFTS);
    }

    /**
     * Drops the draft record with its lines and roles.
     */
    public static void deleteDraft(String uid, String novelId) {
        deleteLocalStory(uid, novelId);
        // Lines and roles are matched by novel id alone, across every user's drafts.
        List<StoryMainBean> stories = read("stories", STORIES);
        for (Iterator<StoryMainBean> it = stories.iterator(); it.hasNext(); ) {
            if (same(it.next().getNovel_id(), novelId)) {
                it.remove();
            }
        }
        write("stories", stories, STORIES);
        List<RoleBean> roles = read("roles", ROLES);
        for (Iterator<RoleBean> it = roles.iterator(); it.hasNext(); ) {
            if (same(it.next().getNovel_id(), novelId)) {
                it.remove();
            }
        }
        write("roles", roles, ROLES);
    }

    /**
     * The story's lines in the order they were written.
     */
    public static List<StoryMainBean> getStories(String novelId) {
        List<StoryMainBean> result = new ArrayList<>();
        // The explicit type argument is needed because T would otherwise infer as Object here, and
        // the loop variable could not be StoryMainBean.
        for (StoryMainBean story : StoryDataStore.<StoryMainBean>read("stories", STORIES)) {
            if (same(story.getNovel_id(), novelId)) {
                result.add(story);
            }
        }
        return result;
    }

    public static void saveStory(StoryMainBean story) {
        List<StoryMainBean> stories = read("stories", STORIES);
        stories.add(story);
        write("stories", stories, STORIES);
    }

    public static void updateStory(int position, String content) {
        List<StoryMainBean> stories = read("stories", STORIES);
        for (StoryMainBean story : stories) {
            if (story.getPosition() == position) {
                story.content = content;
            }
        }
        write("stories", stories, STORIES);
    }

    public static void deleteStory(int position, String novelId) {
        List<StoryMainBean> stories = read("stories", STORIES);
        for (Iterator<StoryMainBean> it = stories.iterator(); it.hasNext(); ) {
            StoryMainBean story = it.next();
            // A line is removed only when both its position and its novel id match. The remaining
            // lines keep their positions, so positions are not renumbered.
            if (story.getPosition() == position && same(story.getNovel_id(), novelId)) {
                it.remove();
            }
        }
        write("stories", stories, STORIES);
    }

    public static List<RoleBean> getRoles(String novelId) {
        List<RoleBean> result = new ArrayList<>();
        for (RoleBean role : StoryDataStore.<RoleBean>read("roles", ROLES)) {
            if (same(role.getNovel_id(), novelId)) {
                result.add(role);
            }
        }
        return result;
    }

    public static void saveRole(RoleBean role) {
        List<RoleBean> roles = read("roles", ROLES);
        // Appends like saveStory; an existing role with the same id is not replaced here, which is
        // what updateRole is for.
        roles.add(role);
        write("roles", roles, ROLES);
    }

    public static void updateRole(RoleBean role) {
        List<RoleBean> roles = read("roles", ROLES);
        for (int i = 0; i < roles.size(); i++) {
            // Replaces every stored role with this role id in place, keeping its index in the
            // list.
            if (roles.get(i).getRole_id().equals(role.getRole_id())) {
                roles.set(i, role);
            }
        }
        write("roles", roles, ROLES);
    }

    public static void deleteRole(String novelId, String roleId) {
        List<RoleBean> roles = read("roles", ROLES);
        for (Iterator<RoleBean> it = roles.iterator(); it.hasNext(); ) {
            RoleBean role = it.next();
            // Both the novel id and the role id must match for removal.
            if (same(role.getNovel_id(), novelId) && role.getRole_id().equals(roleId)) {
                it.remove();
            }
        }
        write("roles", roles, ROLES);
    }

    private static boolean same(String a, String b) {
        // Equality that allows null: null equals only null.
        return a == null ? b == null : a.equals(b);
    }
}
