/*
 * A parcelable holder for a quiz's three strings, so it can be passed between components inside a
 * Parcel.
 */
package com.keyboard.colorcam.funnyquiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One funny quiz: its type (used in analytics), title and cover image.
 */
public class Quiz implements Parcelable {
    public String type;
    public String title;
    public String imageUrl;

    public Quiz(String type, String title, String imageUrl) {
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads type, title and imageUrl in the same order that writeToParcel writes them; changing
     * one order without the other swaps the fields.
     */
    protected Quiz(Parcel in) {
        type = in.readString();
        title = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
