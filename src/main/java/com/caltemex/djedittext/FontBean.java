/*
 * Holds a font's display name together with the file path it is loaded from. DJFont builds these
 * for both its scanned and its configured fonts and logs each one through toString as name,path.
 */
package com.caltemex.djedittext;

public class FontBean {
    private String fontName;
    private String fontPath;

    public FontBean() {
        super();
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    @Override
    public String toString() {
        return fontName + "," + fontPath;
    }

    public FontBean(String fontName, String fontPath) {
        super();
        this.fontName = fontName;
        this.fontPath = fontPath;
    }
}
