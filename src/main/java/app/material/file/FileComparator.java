/*
 * Orders files for listing: any directory sorts before any file, so folder "zeta" precedes
 * "Alpha.txt".
 */
package app.material.file;

import java.io.File;
import java.util.Comparator;

/**
 * Folders first, then by name, ignoring case.
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
