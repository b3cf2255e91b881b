/*
 * Holds one shared file-picker setup: allowed file types, root paths, the selection limit and the
 * list of chosen files, which FileUtils reads when building listings.
 */
package app.material.file;

import android.provider.MediaStore;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.usermaterial.FileEntity;
import com.renlelio.CMC.activity.usermaterial.FileType;

import java.util.ArrayList;

public class FilePickerConfig {
    public int maxCount = 1;
    /**
     * Field initializers run before this body, so fileTypes already exists when PDF is added.
     */
    private FilePickerConfig() {
        initFileTypes();
    }

    /**
     * The holder's instance is created once, when the holder class is first used.
     */
    public static class SingletonHolder{
        private static final FilePickerConfig INSTANCE = new FilePickerConfig();
        private SingletonHolder(){
        }
        public static FilePickerConfig getInstance(){
            return INSTANCE;
        }
    }
    /**
     * Each call appends another PDF entry, so calling it again duplicates the type.
     */
    public void initFileTypes() {
        String[] pdf = new String[] {"pdf"};
        fileTypes.add(new FileType("PDF", pdf, R.mipmap.file_picker_pdf));
    }
    public ArrayList<FileType> getFileTypes(){
        return fileTypes;
    }

    public FilePickerConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
    public String[] rootPaths = new String[] { MediaStore.Files.getContentUri("external").getPath() };
    public ArrayList<FileEntity> selectedFiles = new ArrayList<>();
    public ArrayList<FileType> fileTypes = new ArrayList<>();

    public static FilePickerConfig getInstance(){
        return SingletonHolder.getInstance();
    }
}
