package com.huawei.musiclogic.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content of a push message handed from the receiver to the activities.
 */
public class PushMessageObject implements Parcelable {

    public static final Creator<PushMessageObject> CREATOR = new Creator<PushMessageObject>() {
        @Override
        public PushMessageObject createFromParcel(Parcel source) {
            PushMessageObject obj = new PushMessageObject();
            obj.contentid = source.readString();
            obj.title = source.readString();
            obj.description = source.readString();
            obj.type = source.readInt();
            return obj;
        }

        @Override
        public PushMessageObject[] newArray(int size) {
            return new PushMessageObject[size];
        }
    };

    private String contentid;

    private String title;

    private String description;

    private int type = -1;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(type);
    }
}
