/*
 * Lists the picker's files on a background thread. doInBackground reads the FilePickerConfig
 * singleton and asks FileUtils.listFiles2 for each of its root paths, keeping only regular files
 * whose name FileUtils.findFileType matches to one of the configured types. onPostExecute then
 * passes the whole list to the listener on the main thread.
 */
package app.common.core.material.file;

import android.content.Context;
import android.os.AsyncTask;

import app.material.file.FilePickerConfig;
import app.material.file.FileUtils;

import com.renlelio.CMC.activity.usermaterial.FileEntity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads, off the main thread, the files of the picker's root paths whose type the picker knows,
 * and hands them to the listener on the main thread.
 */
public class FileLoadTask extends AsyncTask<Void, Void, List<FileEntity>> {

    private final LoadListener listener;

    public FileLoadTask(Context context, LoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<FileEntity> doInBackground(Void... voids) {
        final FilePickerConfig config = FilePickerConfig.getInstance();
        List<FileEntity> files = new ArrayList<>();
        for (String rootPath : config.rootPaths) {
            // Results of all roots are concatenated in root order; with no root paths the listener
            // gets an empty list.
            files.addAll(FileUtils.listFiles2(rootPath, new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // isFile rejects directories, and a null type means the name matched none of
                    // the configured types.
                    return file.isFile() && FileUtils.findFileType(config.fileTypes, file.getName()) != null;
                }
            }));
        }
        return files;
    }

    @Override
    protected void onPostExecute(List<FileEntity> files) {
        listener.onLoaded(files);
    }

    public interface LoadListener {
        void onLoaded(List<FileEntity> sources);
    }
}
