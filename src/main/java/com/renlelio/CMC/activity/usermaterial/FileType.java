package com.renlelio.CMC.activity.usermaterial;

/**
 * A kind of file the material picker offers: its code (such as "PDF"), its extensions and its icon.
 */
public class FileType {
    private final String code;
    /**
     * The array is kept as passed in, so a change to it is seen by every user of this type.
     */
    public final String[] extensions;
    private final int iconRes;

    public FileType(String code, String[] extensions, int iconRes) {
        this.code = code;
        this.extensions = extensions;
        this.iconRes = iconRes;
    }

    public String getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }
}
