/*
 * Static helper with an emptiness check on lists of any element type that also accepts null.
 */
package com.valrobex.utilrecyclerview;

import java.util.List;

public class ListUtils {

    /**
     * True for a list that is not null and holds at least one element.
     */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
