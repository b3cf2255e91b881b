/*
 * Deletes files and directory trees and creates missing directories on local storage, logging each
 * failure through Logger2. deleteFileOrDirectory hands a path to deleteSingleFile or
 * deleteDirectory depending on its kind. deleteDirectory calls itself and deleteSingleFile and
 * stops at the first entry it cannot remove. The instance methods clearCacheDir and clearPicCache
 * empty a folder but keep the folder itself, passing each subfolder to deleteRecursive, which
 * ignores individual failures. ensureDirectory builds a missing chain of parent directories from
 * the top down.
 */
package app.util.common;

import android.content.Context;

import app.util.Logger2;

import java.io.File;

public class FileUtil {

    /**
     * Returns true for a null path, and for any path that already exists, even when it is a plain
     * file.
     */
    public static boolean ensureDirectory(File path) {
        if (path == null) {
            return true;
        }
        if (path.exists()) {
            return true;
        }

        File parent = path.getParentFile();
        // A missing parent is created first by recursion. The second ensureDirectory(path) then
        // finds the parent present and reaches mkdirs. For a/b/c with only a present, b is made
        // first, then c.
        if (parent != null && !parent.exists()) {
            return ensureDirectory(parent) && ensureDirectory(path);
        }

        // mkdirs returns false when the directory already exists, so exists() is checked as well
        // before failure is reported.
        boolean result = path.mkdirs() || path.exists();
        if (!result) {
            Logger2.info("FileUtil", "createFileDir fail " + path);
        }
        return result;
    }

    public static boolean deleteFileOrDirectory(String filePath) {
        File file = new File(filePath);
        if (file.exists() == false) {
            Logger2.info("Fileutil", "删除文件失败:" + filePath + "不存在！");
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(filePath);
        }
        return deleteDirectory(filePath);
    }

    //递规方式删除目录
    private void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete cannot remove a non-empty directory. listFiles
        // gives null for a plain file, which is then deleted directly. No delete result is
        // checked.
        File[] childFiles = fileOrDirectory.listFiles();
        if (childFiles == null) {
            fileOrDirectory.delete();
            return;
		}
        for (File item : childFiles) {
            if (item.isDirectory()) {
                deleteRecursive(item);
            } else {
                item.delete();
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Logger2.info("Fileutil", "删除目录失败：" + filePath + "不存在！");
            return false;
        }
        // flag holds the result of the latest child deletion. The first false ends the loop, so
        // later entries stay in place and the directory itself is not deleted.
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            Logger2.info("Fileutil", "删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            Logger2.info("Fileutil","Copy_Delete.deleteDirectory: 删除目录"+ filePath + "成功！");
            return true;
        } else {
            Logger2.info("Fileutil", "删除目录：" + filePath + "失败！");
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath$Name) {
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Logger2.info("Fileutil","Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {
                Logger2.info("Fileutil", "删除单个文件" + filePath$Name + "失败！");
                return false;
            }
        } else {
            Logger2.info("Fileutil", "删除单个文件失败：" + filePath$Name + "不存在！");
            return false;
        }
    }

    public void clearCacheDir(Context context) {
        // Empties the app cache directory but leaves the directory itself in place. A null listing
        // leaves it untouched.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File item: files) {
                if (item.isDirectory()) {
                    deleteRecursive(item);
                } else {
                    item.delete();
                }
            }
        }
    }
    public void clearPicCache(Context context){
        // The parent of getFilesDir() is the app's private data folder, so pic sits beside files.
        // A missing pic folder lists as null and is skipped.
        String packageName = context.getFilesDir().getParent();
        File path = new File(packageName + "/pic");
        File[] files = path.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    deleteRecursive(item);
                } else {
                    item.delete();
                }
            }
        }
    }
}
