// Stand-in for the video-view library (not served by any registry): one audio (type 2) or timed-text (type 3) track of a media.
package com.kk.taurus.playerbase.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImTrackInfo implements Parcelable, Serializable {
    public int trackId;
    public int trackType;
    public String language;

    public ImTrackInfo(int trackId, int trackType, String language) {
        this.trackId = trackId;
        this.trackType = trackType;
        this.language = language;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getTrackType() {
        return trackType;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackId);
        dest.writeInt(trackType);
        dest.writeString(language);
    }

    public static final Creator<ImTrackInfo> CREATOR = new Creator<ImTrackInfo>() {
        @Override
        public ImTrackInfo createFromParcel(Parcel in) {
            return new ImTrackInfo(in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public ImTrackInfo[] newArray(int size) {
            return new ImTrackInfo[size];
        }
    };
}
