/*
 * Compares ContentValues rows by the text of view_type followed by the upper-cased sort_key, so
 * letter case in sort_key does not change the order.
 */
package com.beldavio.food.utils;

import android.content.ContentValues;

import java.util.Comparator;

public final class ContentValuesComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        ContentValues lhs2 = (ContentValues) lhs;
        ContentValues rhs2 = (ContentValues) rhs;
        String left = lhs2.getAsString("sort_key");
        return (lhs2.getAsString("view_type") + left.toUpperCase()).compareTo(rhs2.getAsString("view_type") + rhs2.getAsString("sort_key").toUpperCase());
    }
}
