/*
 * Unpacks zip archives with zip4j, optionally with a password, and maps archive entry names onto
 * local files. If a target name is given and the archive has exactly one header, that entry is
 * extracted into a sibling folder named "<name>tmp". When that folder then holds a single child,
 * the child is moved to folderPath/<name>, replacing any existing copy. In every other case the
 * whole archive is extracted into folderPath.
 */
package com.selladex.vpn.fmUtills;

import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class UnZipUtil {

    private static String TAG = "unzipUtil";


    /**
     * Splits the name on "/", joins every part but the last under baseDir, creates those
     * directories if missing, then appends the last part. For example, ("/d", "a/b/c.txt") creates
     * /d/a/b and returns /d/a/b/c.txt. A name with no slash resolves directly under baseDir.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {

            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];

                ret = new File(ret, substr);
            }

            if (!ret.exists())
                ret.mkdirs();

            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);

        } else {
            ret = new File(ret, absFileName);
        }

        return ret;
    }

    /**
     * Deletes children before the parent because File.delete does nothing to a non-empty
     * directory. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children)
                deleteRecursively(c);
        }
        f.delete();
    }

    public static void upZipFile(File zipFile, String folderPath,
                                 String unzipPathName, String passWd) throws IOException, ZipException {
        //创建ZIP
        ZipFile zip = new ZipFile(zipFile);

        if (passWd != null) {
            zip.setPassword(passWd);
        }

        if (unzipPathName != null) {

            List<FileHeader> fileHeaders = zip.getFileHeaders();

            if (fileHeaders.size() == 1) {
                //提取出这个压缩文件中第一个子文件夹
                FileHeader header = fileHeaders.get(0);

                String tmp = folderPath + "/" + unzipPathName + "tmp";
                zip.extractFile(header, tmp);

                File tmpFile = new File(tmp);
                File[] files = tmpFile.listFiles();

                if (files.length == 1) {
                    String uP = folderPath + "/" + unzipPathName;
                    File unzipFile = new File(uP);
                    // Removes the old target first so the rename below does not collide with an
                    // existing path of the same name.
                    if (unzipFile.exists())
                        deleteRecursively(unzipFile);
                    files[0].renameTo(unzipFile);
                }

                // File.delete removes only an empty directory, so the tmp folder goes away only
                // when its single child was moved out.
                tmpFile.delete();

            } else
                zip.extractAll(folderPath);

        } else {
            zip.extractAll(folderPath);
        }
    }
}
