/*
 * Holds one gallery entry (a photo, video, music track, app or file transfer) as public fields
 * that callers read and write directly. Each constructor chains down to the eleven-argument one,
 * fills its own subset of fields and leaves the rest at 0 or null. Only ten fields travel through
 * a Parcel. The getters format duration, sizes and transfer progress through the shared Utils
 * instance.
 */
package com.example.gallery.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.gallery.utility.Utils;

public class FileImage implements Parcelable {
    /**
     * Values meant for fileType; the constructors store whatever string they are given without
     * checking it against these.
     */
    public static final String TYPE_PHOTO = "TYPE_PHOTO";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_MUSIC = "TYPE_MUSIC";
    public static final String TYPE_APP = "TYPE_APP";

    public long id;
    public String name;
    public long createdDate;
    public String path;

    public String fileType;
    public String folderName;
    public long duration;
    public long size;
    public int bucketId;
    public boolean isSelected;
    /**
     * Not written to the parcel, so both the public and the parcel constructor fetch it; every
     * formatting getter depends on it.
     */
    private Utils utils;
    public Drawable appIcon;

    public int width;
    public int height;

    /**
     * Progress counters read by getPercentage and the byte getters; only the last constructor sets
     * the total, and nothing in this class sets transferedFileBytes.
     */
    public long totalFileBytes, transferedFileBytes;

    public String fileNameToSave;
    public String titleTrack;
    public String albumArt, artist;


    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size, int width, int height, int bucketId) {
        utils = Utils.getInstance();

        this.id = id;
        this.name = name;
        this.createdDate = createdDate;
        this.path = path;
        this.folderName = folderName;
        this.duration = duration;
        this.size = size;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.bucketId = bucketId;

    }

    /**
     * Leaves width and height at 0, which the grid item treats as an unknown size and draws as a
     * square cell.
     */
    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size, int bucketId) {

        this(fileType, id, name, createdDate, path, folderName, duration, size, 0,0,bucketId);


    }

    /**
     * Music entry: chains with no folder, zero duration and bucket 0, then adds the track
     * metadata.
     */
    public FileImage(String fileType, long id, String name, long createdDate, String path, String titleTrack, String albumArt, String artist, long size) {

        this(fileType,id, name, createdDate, path, null, 0, size,0);

        this.titleTrack = titleTrack;
        this.albumArt = albumArt;
        this.artist = artist;

    }
    /**
     * App entry: id, date, duration and bucket stay 0 and only the icon is added.
     */
    public FileImage(String fileType, String name,  Drawable appIcon, String path, long size) {

        this(fileType,0, name, 0, path, null, 0, size,0);

        this.appIcon = appIcon;

    }

    public FileImage(String fileType, String fileName, String path, long size) {

        this(fileType,0, fileName, 0, path, null, 0, size,0);

    }

    /**
     * Feeds the music constructor's slots, so titleTrack and artist land in their matching fields,
     * path and albumArt stay null and size is 0.
     */
    public FileImage(String fileType, String fileName, long totalFileBytes, String fileNameToSave, String titleTrack, String artist) {

        this(fileType,0, fileName, 0, null, titleTrack, null, artist,0);

        this.totalFileBytes = totalFileBytes;
        this.fileNameToSave = fileNameToSave;

    }


    /**
     * Returns 0 because nothing written needs special handling such as a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads values back in exactly this order, so any change must be made
     * in both places. Duration, selection, icon, transfer and track fields are not written, so a
     * rebuilt copy has them at defaults.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeLong(createdDate);
        out.writeString(path);
        out.writeString(folderName);
        out.writeLong(size);
        out.writeString(fileType);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(bucketId);
    }

    /**
     * Android uses this to rebuild instances, and to allocate arrays of them, when they cross a
     * Parcel.
     */
    public static final Parcelable.Creator<FileImage> CREATOR
            = new Parcelable.Creator<FileImage>() {
        public FileImage createFromParcel(Parcel in) {
            return new FileImage(in);
        }

        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };

    private FileImage(Parcel in) {
        utils = Utils.getInstance();

        id = in.readLong();
        name = in.readString();
        createdDate = in.readLong();
        path = in.readString();
        folderName = in.readString();
        size = in.readLong();
        fileType = in.readString();
        width = in.readInt();
        height = in.readInt();
        bucketId = in.readInt();


    }

    public String getDuration() {
        return utils.convertMillisecondsToHours(duration);

    }

    public String getSize() {
        return convertData(size);

    }

    public String getTotalFileBytes() {
        return convertData(totalFileBytes);

    }

    public String getTransferedFileBytes() {
        return convertData(transferedFileBytes);

    }
    /**
     * A zero total returns 0 instead of dividing by zero. Multiplying first keeps integer
     * precision: 50 of 200 bytes gives 5000 / 200 = 25, while 50 / 200 first would give 0.
     */
    public int getPercentage() {
        if (totalFileBytes==0){
            return 0;
        }
        return (int) ((100 * transferedFileBytes)/totalFileBytes);
    }

    /**
     * Shared by the three size getters so they all format through Utils.getHumanReadableSize.
     */
    private String convertData(long size){
        return utils.getHumanReadableSize(size);
    }

}
