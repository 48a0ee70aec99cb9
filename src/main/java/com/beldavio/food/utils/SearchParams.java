/*
 * Serializable holder for a user's search filters and a few account settings. Filter choices are
 * stored as indexes or boolean arrays aligned with the option lists of CommonTypeCache.
 * buildParams turns them into radius, env, orderby, taste, price and cateid request pairs, and the
 * name getters turn them into display labels. Out-of-range indexes are clamped to the last option
 * rather than failing, and checked arrays are trimmed or padded to the list length. The remaining
 * fields are plain properties, with hasChanged only stored and read back.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.beldavio.food.model.FilterOption;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SearchParams implements Serializable {
    public String avatarUrl;
    /**
     * Checks aligned with tabooTypes and cuisineTypes respectively; null counts as nothing
     * checked.
     */
    private boolean[] selectedTastes;
    private boolean[] selectedCates;
    private boolean soundOn = true;
    private boolean firstFriends = true;

    private String addressMd5, cateName;
    private String phone, bindLaterTime, lastCheckTime;

    /**
     * Index fields are positions in CommonTypeCache lists: orderIndex in firstTypes, envIndex in
     * ambienceTypes, radiusIndex in distanceTypes, priceIndex in priceTypes.
     */
    private int orderIndex, envIndex, rowId, priceIndex,
            radiusIndex, newFavCount;
    private boolean mainland = true;


    private boolean hasChanged = false;

    /**
     * Clamps an index past the end to the last option; a negative index, null list or empty list
     * yields "". Example: three options and index 5 return the third value.
     */
    public static String getValueAt(ArrayList<FilterOption> list, int index) {
        String result = "";
        if (list != null) {
            if (index >= list.size()) {
                index = list.size() - 1;
            }
            if (index >= 0) {
                result = list.get(index).getValue();
            }
        }
        return result;
    }

    /**
     * Returns an array exactly as long as list. Checked entries are copied up to the shorter
     * length and the rest stay false, so 2 checks against 4 options give [c0, c1, false, false]; a
     * null list gives null.
     */
    public static boolean[] filterChecked(ArrayList<FilterOption> list, boolean[] checked) {
        boolean[] filteredChecked = null;
        if (list == null) {
            filteredChecked = null;
        } else {
            filteredChecked = new boolean[list.size()];
            if (checked != null && checked.length > 0) {
                for (int i = 0; i < checked.length; i++) {
                    if (i < list.size()) {
                        filteredChecked[i] = checked[i];
                    } else {
                        break;
                    }
                }
            }
        }
        return filteredChecked;
    }

    /**
     * Same clamping as getValueAt, but returns the label.
     */
    private static String getLabelAt(ArrayList<FilterOption> list, int index) {
        String result = "";
        if (list != null) {
            if (index >= list.size()) {
                index = list.size() - 1;
            }
            if (index >= 0) {
                result = list.get(index).getLabel();
            }
        }
        return result;
    }

    /**
     * Comma-joins the values of checked options. Checking any option whose value is "0" or "-1"
     * discards everything gathered so far and yields "", meaning no restriction. Example: values
     * 0,3,5 with checks F,T,T give "3,5"; with T,T,F they give "".
     */
    private static String joinValues(ArrayList<FilterOption> list, boolean[] checked) {
        if (list != null) {
            boolean[] b = SearchParams.filterChecked(list, checked);
            if (b.length > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    // 选中 "0" 或 "-1" 时不限条件，返回空串
                    if (b[i] && (list.get(i).getValue().equals("0") || list.get(i).getValue().equals("-1"))) {
                        sb = new StringBuffer();
                        break;
                    } else if (b[i]) {
                        sb.append(",").append(list.get(i).getValue());
                    }
                }
                if (sb.length() > 0) {
                    return sb.substring(1);
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Like joinValues, but a checked "0" or "-1" option returns that option's own label at once,
     * so the unrestricted choice shows its name instead of an empty string.
     */
    private static String joinLabels(ArrayList<FilterOption> list, boolean[] checked) {
        if (list != null) {
            boolean[] b = SearchParams.filterChecked(list, checked);
            if (b.length > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    if (list.get(i).getValue().equals("0") && b[i]) {
                        return list.get(i).getLabel();
                    } else if (list.get(i).getValue().equals("-1") && b[i]) {
                        return list.get(i).getLabel();
                    } else if (b[i]) {
                        sb.append(",").append(list.get(i).getLabel());
                    }
                }
                if (sb.length() > 0) {
                    return sb.substring(1);
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * With nothing checked, falls back to the first cuisine label.
     */
    public final String getCateName(CommonTypeCache c) {
        String cateName = joinLabels(c.cuisineTypes, selectedCates);
        return (TextUtils.isEmpty(cateName) && c.cuisineTypes.size() > 0) ? ((FilterOption) c.cuisineTypes.get(0)).getLabel() : cateName;
    }

    /**
     * Non-empty price or cateId arguments override the stored price index or cuisine checks; an
     * empty or null one falls back to them.
     */
    public final ArrayList<NameValuePair> buildParams(Context context, String price, String cateId) {
        CommonTypeCache c = CommonTypeCache.getInstance(context);
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("radius", getValueAt(c.distanceTypes, radiusIndex)));
        nvps.add(new BasicNameValuePair("env", getValueAt(c.ambienceTypes, envIndex)));
        nvps.add(new BasicNameValuePair("orderby", getValueAt(c.firstTypes, orderIndex)));
        // Taste uses the tabooTypes list, so selectedTastes must be aligned with it.
        nvps.add(new BasicNameValuePair("taste", joinValues(c.tabooTypes, selectedTastes)));
        if (TextUtils.isEmpty(price)) {
            nvps.add(new BasicNameValuePair("price", getValueAt(c.priceTypes, priceIndex)));
        } else {
            nvps.add(new BasicNameValuePair("price", price));
        }
        if (TextUtils.isEmpty(cateId)) {
            nvps.add(new BasicNameValuePair("cateid", joinValues(c.cuisineTypes, selectedCates)));
        } else {
            nvps.add(new BasicNameValuePair("cateid", cateId));
        }
        return nvps;
    }

    public final void setPriceIndex(int priceIndex) {
        this.priceIndex = priceIndex;
    }

    public final void setAddressMd5(String addressMd5) {
        this.addressMd5 = addressMd5;
    }

    public final void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    /**
     * Stores the array reference, so later changes by the caller change the selection.
     */
    public final void setSelectedCates(boolean[] selectedCates) {
        this.selectedCates = selectedCates;
    }

    public final boolean[] getSelectedCates() {
        return selectedCates;
    }

    /**
     * Falls back to the first taboo option's label when nothing is checked, mirroring getCateName.
     */
    public final String getTasteName(CommonTypeCache c) {
        String tasteName = joinLabels(c.tabooTypes, selectedTastes);
        return (TextUtils.isEmpty(tasteName) && c.tabooTypes.size() > 0) ? ((FilterOption) c.tabooTypes.get(0)).getLabel() : tasteName;
    }

    public final void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public final void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public final void setFirstFriends(boolean firstFriends) {
        this.firstFriends = firstFriends;
    }

    public final void setSelectedTastes(boolean[] selectedTastes) {
        this.selectedTastes = selectedTastes;
    }

    public final boolean[] getSelectedTastes() {
        return selectedTastes;
    }

    public final int getPriceIndex() {
        return priceIndex;
    }

    /**
     * Label of the stored price index, clamped like getValueAt; an explicit price passed to
     * buildParams is not reflected here.
     */
    public final String getPriceName(CommonTypeCache context) {
        return getLabelAt(context.priceTypes, priceIndex);
    }

    public final void setRadiusIndex(int radiusIndex) {
        this.radiusIndex = radiusIndex;
    }

    public final void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public final void setMainland(boolean mainland) {
        this.mainland = mainland;
    }

    public final int getOrderIndex() {
        return orderIndex;
    }

    /**
     * Order, radius and price names clamp their indexes, so a stale index shows the last option
     * rather than failing.
     */
    public final String getOrderName(CommonTypeCache context) {
        return getLabelAt(context.firstTypes, orderIndex);
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Nothing in this class sets the flag except this setter.
     */
    public final void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public final void setEnvIndex(int envIndex) {
        this.envIndex = envIndex;
    }

    public final int getRadiusIndex() {
        return radiusIndex;
    }

    public final String getRadiusName(CommonTypeCache context) {
        return getLabelAt(context.distanceTypes, radiusIndex);
    }

    public final void setBindLaterTime(String bindLaterTime) {
        this.bindLaterTime = bindLaterTime;
    }

    public final void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public final int getEnvIndex() {
        return envIndex;
    }

    public final void setNewFavCount(int newFavCount) {
        this.newFavCount = newFavCount;
    }

    public final boolean isSoundOn() {
        return soundOn;
    }

    public final String getAddressMd5() {
        return addressMd5;
    }

    public final boolean isFirstFriends() {
        return firstFriends;
    }

    public final int getRowId() {
        return rowId;
    }

    public final int getNewFavCount() {
        return newFavCount;
    }

    public final String getLastCheckTime() {
        return lastCheckTime;
    }

    public final String getPhone() {
        return phone;
    }

    public final boolean isMainland() {
        return mainland;
    }

    public final String getBindLaterTime() {
        return bindLaterTime;
    }

    public final boolean hasChanged() {
        return hasChanged;
    }
}
