/*
 * Holds one file's path, name, size, time, type and selection state for the material picker, and
 * travels in an intent as a Parcelable. The File constructor reads name, size and modification
 * time from the file itself, while the other keeps only id, name and path. Equality and hash code
 * depend on the path alone, so the same path picked twice counts as one entry in lists and sets,
 * whatever its checked state.
 */
package com.renlelio.CMC.activity.usermaterial;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One file in the material picker; two entries are the same file when their paths are equal.
 */
public class FileEntity implements Parcelable {
    private int id;
    private String name;
    private String filePath;
    private String mimeType;
    private String size;
    private String time;
    private File file;
    private FileType fileType;
    private boolean checked;

    /**
     * file must not be null. Size is its length in bytes and time its last-modified milliseconds,
     * both as decimal strings; both are "0" for a path that doesn't exist.
     */
    public FileEntity(String filePath, File file, boolean checked) {
        this.filePath = filePath;
        this.file = file;
        this.name = file.getName();
        this.size = String.valueOf(file.length());
        this.time = String.valueOf(file.lastModified());
        this.checked = checked;
    }

    /**
     * Size, time, file and type stay null here.
     */
    public FileEntity(int id, String name, String filePath) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Name, size and checked play no part; an entry without a path equals no other entry.
        return o instanceof FileEntity && filePath != null && filePath.equals(((FileEntity) o).filePath);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: 0 when there is no path, otherwise the path's hash.
        return filePath == null ? 0 : filePath.hashCode();
    }

    /** The picker hands the chosen file back to its caller in an intent, so the type stays behind. */
    protected FileEntity(Parcel in) {
        // Reads in the exact order writeToParcel writes: id, name, path, MIME type, size, time,
        // checked.
        id = in.readInt();
        name = in.readString();
        filePath = in.readString();
        mimeType = in.readString();
        size = in.readString();
        time = in.readString();
        checked = in.readByte() != 0;
        // The File is not sent; it is rebuilt from the path.
        file = filePath == null ? null : new File(filePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeString(size);
        dest.writeString(time);
        // checked is written as one byte, 1 or 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
