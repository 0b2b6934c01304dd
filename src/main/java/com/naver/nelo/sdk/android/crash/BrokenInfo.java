/*
 * Parcelable holder for a Throwable and a LogEntry plus a dialog icon, title and text, exposed as
 * public fields with matching getters and setters. writeToParcel and the protected Parcel
 * constructor carry the five values through a parcel, and CREATOR lets the platform rebuild
 * instances from one.
 */
package com.naver.nelo.sdk.android.crash;

import android.os.Parcel;
import android.os.Parcelable;
import nelo.basicinfo.LogEntry;

@SuppressWarnings({ "UnusedDeclaration" })
public class BrokenInfo implements Parcelable {
    public Throwable throwable;
    public LogEntry log;

    // Stays -1 until a setter or a parcel supplies the icon.
    public int dialogIcon = -1;
    public String dialogTitle;
    public String dialogText;

    public int getDialogIcon() {
        return dialogIcon;
    }

    public String getDialogText() {
        return dialogText;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public LogEntry getLog() {
        return log;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setDialogIcon(int dialogIcon) {
        this.dialogIcon = dialogIcon;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setLog(LogEntry log) {
        this.log = log;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public BrokenInfo() {}

    // Returns 0 because no file descriptors are written.
    @Override public int describeContents() {
        return 0;
    }

    // The write order must match the read order in BrokenInfo(Parcel): two serializables, an int,
    // then two strings. Swapping any pair would misread every value after it.
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.throwable);
        dest.writeSerializable(this.log);
        dest.writeInt(this.dialogIcon);
        dest.writeString(this.dialogTitle);
        dest.writeString(this.dialogText);
    }

    protected BrokenInfo(Parcel in) {
        this.throwable = (Throwable)in.readSerializable();
        this.log = (LogEntry)in.readSerializable();
        this.dialogIcon = in.readInt();
        this.dialogTitle = in.readString();
        this.dialogText = in.readString();
    }

    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        public BrokenInfo createFromParcel(Parcel source) {
            return new BrokenInfo(source);
        }

        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };
}
