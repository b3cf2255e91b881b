/*
 * Tests FileUtils, listing a temporary folder with listFiles2 and formatting sizes with
 * formatSize. The selection lives in the singleton FilePickerConfig, so it is cleared both before
 * the listing and after each test, which keeps one test's selection from marking files in another.
 */
package app.material.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlelio.CMC.activity.usermaterial.FileEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearSelection() {
        // Clearing the selection after each test keeps this singleton state from leaking into
        // other tests.
        FilePickerConfig.getInstance().selectedFiles.clear();
    }

    @Test
    public void listsFoldersFirstAndMarksTypesAndSelection() throws Exception {
        File pdf = folder.newFile("b.pdf");
        folder.newFile("a.txt");
        folder.newFolder("z");
        FilePickerConfig.getInstance().selectedFiles.clear();
        FilePickerConfig.getInstance().selectedFiles.add(new FileEntity(pdf.getAbsolutePath(), pdf, true));

        List<FileEntity> files = FileUtils.listFiles2(folder.getRoot().getAbsolutePath(), null);

        // Folders come first, and then files in name order, so the order is "z", then "a.txt",
        // then "b.pdf".
        assertEquals("z", files.get(0).getName());
        assertEquals("a.txt", files.get(1).getName());
        // A .txt file gets no file type, so getFileType returns null.
        assertNull(files.get(1).getFileType());
        assertFalse(files.get(1).isChecked());
        assertEquals("PDF", files.get(2).getFileType().getCode());
        // b.pdf is marked checked because its path is in selectedFiles.
        assertTrue(files.get(2).isChecked());
        // A directory that does not exist gives an empty list, not an exception.
        assertTrue(FileUtils.listFiles2(new File(folder.getRoot(), "missing").getPath(), null).isEmpty());
    }

    @Test
    public void formatsSizesInPowersOf1024() {
        // Zero comes out as a bare "0" with no unit.
        assertEquals("0", FileUtils.formatSize(0));
        assertEquals("512 B", FileUtils.formatSize(512));
        // 1536 / 1024 gives 1.5, which is shown as "1.5 KB".
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        // An exact 2 MiB shows as "2 MB", with no trailing ".0".
        assertEquals("2 MB", FileUtils.formatSize(2 * 1024 * 1024));
    }
}
