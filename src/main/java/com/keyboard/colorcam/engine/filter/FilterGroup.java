/*
 * Holds a catalogue group's three strings and its ordered filters, and parcels them with the
 * filter list written last. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them. getKey gives the group's new-mark key, and getFirstFilter gives its
 * lead filter.
 */
package com.keyboard.colorcam.engine.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvoro.camera.editor.master.FeatureNewMarkManager;

import java.util.ArrayList;

/**
 * A group of filters as the store lists it: a title, a description, a colour (#RRGGBB) for its
 * title bar, and its filters in order.
 */
public class FilterGroup implements Parcelable, FeatureNewMarkManager.FeatureKey {
    public String name;
    public String description;
    public String color;
    /**
     * The list is created here so that the Parcel constructor can fill it in place.
     */
    public ArrayList<FilterInfo> filters = new ArrayList<>();

    public FilterGroup(String name, String description, String color) {
        this.name = name;
        this.description = description;
        this.color = color;
    }

    protected FilterGroup(Parcel in) {
        name = in.readString();
        description = in.readString();
        color = in.readString();
        // readTypedList fills the list that already exists, which is still empty at this point.
        in.readTypedList(filters, FilterInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeTypedList(filters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterGroup> CREATOR = new Creator<FilterGroup>() {
        @Override
        public FilterGroup createFromParcel(Parcel in) {
            return new FilterGroup(in);
        }

        @Override
        public FilterGroup[] newArray(int size) {
            return new FilterGroup[size];
        }
    };

    /**
     * Returns null for a group with no filters, so callers must check the result.
     */
    public FilterInfo getFirstFilter() {
        return filters.isEmpty() ? null : filters.get(0);
    }

    @Override
    public String getKey() {
        // For example, the name "summer" gives "filter_group_summer", and a null name gives
        // "filter_group_null".
        return "filter_group_" + name;
    }
}
