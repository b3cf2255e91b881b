/*
 * Builds picker listings from a directory: lists and sorts its files, marks each one chosen if its
 * path is in the shared selection, and tags it with a type by extension. Also formats byte counts
 * for display.
 */
package app.material.file;

import com.renlelio.CMC.activity.usermaterial.FileEntity;
import com.renlelio.CMC.activity.usermaterial.FileType;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * Linear scan by exact path string; false when nothing is selected.
     */
    public static boolean isSelected(String file) {
        for (FileEntity file1 : FilePickerConfig.getInstance().selectedFiles) {
            if (file1.getFilePath().equals(file)) {
                return true;
            }
        }
        return false;
    }
    public static List<FileEntity> listFiles2(String rootPath, FileFilter filter) {
        File[] files = new File(rootPath).listFiles(filter);
        // listFiles gives null when rootPath is not a directory or cannot be read; an empty list
        // is returned then.
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator());
        List<FileEntity> models = new ArrayList<>();
        FileEntity fileModel;
        for (File f : fileList) {
            String path = f.getAbsolutePath();
            if (isSelected(path)) {
                fileModel = new FileEntity(path,f, true);
            } else {
                fileModel = new FileEntity(path,f, false);
            }
            FileType type = matchFileType(FilePickerConfig.getInstance().fileTypes, path);
            fileModel.setFileType(type);
            // A second check by FileEntity equality can also mark the entry checked when the path
            // test above did not.
            if(FilePickerConfig.getInstance().selectedFiles.contains(fileModel)){
                fileModel.setChecked(true);
            }
            models.add(fileModel);
        }
        return models;
    }

    /**
     * Same first-match result as matchFileType while rootPaths is non-empty; null whenever it is
     * empty.
     */
    public static FileType findFileType(ArrayList<FileType> types, String name) {
        for(String rootPah:FilePickerConfig.getInstance().rootPaths){
            for (int i=0;i<types.size();i++) {
                String[] exs = types.get(i).extensions;
                for (String ex : exs) {
                    if (name.endsWith(ex)) {
                        return types.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type, in list order, with an extension that is a case-sensitive suffix of
     * name; "a.pdf" matches "pdf" but "a.PDF" does not.
     */
    public static FileType matchFileType(ArrayList<FileType> types, String name){
        for (int i=0;i<types.size();i++) {
            String[] exs = types.get(i).extensions;
            for (String ex : exs) {
                if (name.endsWith(ex)) {
                    return types.get(i);
                }
            }
        }
        return null;
    }
    public static String formatSize(long size) {
        // Zero or negative sizes return a bare "0" with no unit.
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Counts 1024 steps: for 1536 the log ratio is about 1.06, so groups is 1 and the result
        // is "1.5 KB"; 500 gives groups 0 and "500 B".
        int groups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, groups)) + " " + units[groups];
    }
}
