package com.renlelio.CMC.activity.usermaterial;

import java.io.File;

/**
 * One file in the material picker; two entries are the same file when their paths are equal.
 */
public class FileEntity {
    private int id;
    private String name;
    private String filePath;
    private String mimeType;
    private String size;
    private String time;
    private File file;
    private FileType fileType;
    private boolean checked;

    public FileEntity(String filePath, File file, boolean checked) {
        this.filePath = filePath;
        this.file = file;
        this.name = file.getName();
        this.size = String.valueOf(file.length());
        this.time = String.valueOf(file.lastModified());
        this.checked = checked;
    }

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
        return o instanceof FileEntity && filePath != null && filePath.equals(((FileEntity) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
