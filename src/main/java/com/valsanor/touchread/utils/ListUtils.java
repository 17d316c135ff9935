/*
 * Emptiness checks that accept null, plus a default for empty text. The List and text variants
 * only delegate to the overloads.
 */
package com.valsanor.touchread.utils;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

/**
 * Emptiness checks for text, collections and adapters: null counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(String text) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, but a string of
        // spaces is not empty.
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True for a null adapter or one with no items.
     */
    public static boolean isEmpty(RecyclerView.Adapter<?> adapter) {
        // Asks the adapter for its count, so the result follows what the adapter currently reports
        // rather than any backing list.
        return adapter == null || adapter.getItemCount() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        // Returns defaultText only for null or zero-length text, so "  " comes back unchanged.
        return isEmpty(text) ? defaultText : text;
    }
}
