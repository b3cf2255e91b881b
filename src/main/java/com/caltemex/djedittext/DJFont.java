/*
 * Keeps two font lists. One is built by scanning a directory for TrueType files and naming each
 * with TTFParser; the other is filled from a caller-supplied name-to-path map. The scan runs once
 * at class load and again whenever setFontDir changes the directory, while addConfigFont replaces
 * the map-based list. getFontPath searches the scanned list first and the map-based list second.
 */
package com.caltemex.djedittext;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DJFont {
    private static final String TAG = "caltemex";

    /**
     * Rebuilt from scratch on each initFontList call; addConfigFont never touches it.
     */
    private static List<FontBean> defFontlist = new ArrayList<>();

    private static List<FontBean> configFontlist = new ArrayList<>();

    private static String FONT_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "caltemex" + File.separator + "fonts";

    static {
        Log.d(TAG,"FONT_DIR="+FONT_DIR);
        initFontList();
    }

    /**
     * Clears first, so each call replaces the list rather than adding to it. Only paths ending in
     * .ttf or .TTF are kept, so one ending in .Ttf is dropped. List order follows the map's key
     * order, which sets match priority in getFontPath. Every value must be non-null, since
     * endsWith is called on it.
     */
    public static void addConfigFont(Map<String, String> fontMap) {
        configFontlist.clear();
        if (fontMap != null && fontMap.size() > 0) {
            for (String name : fontMap.keySet()) {
                String path = fontMap.get(name);
                if (path.endsWith(".ttf") || path.endsWith(".TTF")) {
                    FontBean bean = new FontBean(name, path);
                    configFontlist.add(bean);
                }
            }
        }
    }

    public static String getFontDir() {
        return FONT_DIR;
    }

    /**
     * Matches by substring, so asking for "Song" returns the first name containing it. If that
     * match's file has vanished, the result is null and the config list is not consulted. The
     * config list is searched only when no scanned name matches.
     */
    public static String getFontPath(String fontName) {
        if (defFontlist.size() > 0) {
            for (FontBean bean : defFontlist) {
                if (bean.getFontName().contains(fontName)) {
                    File file = new File(bean.getFontPath());
                    if (file.exists()) {
                        return bean.getFontPath();
                    } else {
                        return null;
                    }
                }
            }
        }
        if (configFontlist.size() > 0) {
            for (FontBean bean : configFontlist) {
                if (bean.getFontName().contains(fontName)) {
                    File file = new File(bean.getFontPath());
                    if (file.exists()) {
                        return bean.getFontPath();
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public static void initFontList() {
        defFontlist.clear();
        File fontDir = new File(FONT_DIR);
        if (fontDir.exists() && fontDir.isDirectory()) {
            File[] fontFiles = fontDir.listFiles();
            if (fontFiles != null && fontFiles.length > 0) {
                TTFParser fontParser = new TTFParser();
                for (File file : fontFiles) {
                    String filePath = file.getAbsolutePath();
                    // Subfolders and other extensions are skipped. One parser is reused for every
                    // file, so its name is read right after each parse.
                    if (file.isFile() && (filePath.endsWith(".ttf") || filePath.endsWith(".TTF"))) {
                        fontParser.parse(file.getAbsolutePath());
                        String fontName = fontParser.getFontName();
                        // Names that are empty or the text null are left out of the list.
                        if (!TextUtils.isEmpty(fontName)
                                && !"null".equalsIgnoreCase(fontName)) {
                            FontBean fontBean = new FontBean(fontName, file.getAbsolutePath());
                            defFontlist.add(fontBean);
                        }
                    }
                }
            }
        }
        toprint();
    }

    public static void setFontDir(String fontPath) {
        // Rescans only when the directory actually changes; the config list is kept as is.
        if (!FONT_DIR.equals(fontPath)) {
            FONT_DIR = fontPath;
            initFontList();
        }
    }

    public static void toprint() {
        Log.d(TAG, "---------configFontlist=" + configFontlist.size());
        for (FontBean b : configFontlist) {
            Log.d(TAG, b.toString());
        }
        Log.d(TAG, "---------defFontlist=" + defFontlist.size());
        for (FontBean b : defFontlist) {
            Log.d(TAG, b.toString());
        }
    }
}
