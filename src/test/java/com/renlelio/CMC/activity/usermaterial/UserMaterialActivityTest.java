/*
 * Runs the material file picker against a temporary folder by pointing FilePickerConfig's
 * singleton root paths at it. An @After step restores the saved roots so later tests see the
 * original config. With a PDF and a text file present, only the PDF is listed; selecting it
 * updates the size and confirm labels, and confirming returns it as the activity result. With an
 * empty folder, the screen starts the system document picker, and an OK result without data ends
 * in a failure dialog.
 */
package com.renlelio.CMC.activity.usermaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.material.file.FilePickerConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserMaterialActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Read when the test instance is built, before any test changes the singleton, so restoreRoots
     * can put it back.
     */
    private final String[] rootPaths = FilePickerConfig.getInstance().rootPaths;

    @After
    public void restoreRoots() {
        FilePickerConfig.getInstance().rootPaths = rootPaths;
    }

    /**
     * Opens the screen with extra "filename" set to "1". It then sleeps 20 ms and runs the main
     * looper's queued work, repeating until the list has an adapter or 100 rounds (about 2 s) have
     * passed. After that the page is returned as is, so a slow listing shows up as a null adapter
     * in the caller.
     */
    private UserMaterialActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMaterialActivity.class).putExtra("filename", "1");
        UserMaterialActivity page = Robolectric.buildActivity(UserMaterialActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && ((RecyclerView) page.findViewById(R.id.rv_allmater_file)).getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    @Test
    public void picksAPdfAndHandsItBack() throws Exception {
        // 2048 bytes is what the "2 KB" label below reports. The 10-byte .txt file must not be
        // listed, which is why the count is 1.
        Files.write(new File(folder.getRoot(), "licence.pdf").toPath(), new byte[2048]);
        Files.write(new File(folder.getRoot(), "notes.txt").toPath(), new byte[10]);
        FilePickerConfig.getInstance().rootPaths = new String[]{folder.getRoot().getPath()};
        UserMaterialActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_allmater_file);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("licence.pdf"));

        // The click goes to the row's layout_item_root view, which is where the selection is
        // handled.
        list.getChildAt(0).findViewById(R.id.layout_item_root).performClick();
        // "已选择" (selected) shows the 2048-byte file as 2 KB, and the confirm button counts one
        // file.
        assertEquals("已选择：2 KB", ((TextView) page.findViewById(R.id.tv_allmater_size)).getText().toString());
        assertEquals("确定(1/1)", ((TextView) page.findViewById(R.id.tv_allmater_confirm)).getText().toString());

        page.findViewById(R.id.tv_allmater_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The chosen files come back as a parcelable FileEntity list under "file".
        ArrayList<FileEntity> files = shadowOf(page).getResultIntent().getParcelableArrayListExtra("file");
        assertEquals("licence.pdf", files.get(0).getName());
    }

    @Test
    public void withNoFilesItOpensTheSystemPickerAndSaysWhenNothingCameBack() throws Exception {
        FilePickerConfig.getInstance().rootPaths = new String[]{folder.getRoot().getPath()};
        UserMaterialActivity page = open();
        // With nothing listed, opening the screen alone has already started ACTION_OPEN_DOCUMENT
        // for a result.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        // An OK result with null data makes the screen show "获取文件失败" (failed to get file).
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(Screens.dialogTexts().contains("获取文件失败"));
    }
}
