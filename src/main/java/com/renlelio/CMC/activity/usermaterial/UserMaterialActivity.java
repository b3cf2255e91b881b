/*
 * Shows files for the user to pick one to upload. FileLoadTask supplies entries through onLoaded;
 * when it supplies none, the system document picker is opened for a PDF, and copyUriToFile copies
 * the pick into the cache directory and shows it as the only row. Row taps toggle entries in the
 * shared FilePickerConfig.selectedFiles list up to maxCount, keeping selectedSize and the size and
 * count labels in step. Confirm returns the first selected entry in the launching intent. Confirm,
 * back and the bar icon all clear the shared list, since it belongs to the FilePickerConfig
 * instance rather than to this screen.
 */
package com.renlelio.CMC.activity.usermaterial;

import app.common.core.material.file.FileLoadTask;
import app.material.file.CountListener;
import app.material.file.FilePickerConfig;
import app.material.file.FileUtils;
import app.util.Logger2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserMaterialActivity extends BaseActivity implements View.OnClickListener, FileLoadTask.LoadListener {

    private ImageView barIcon, pictureIcon;
    private TextView titleText;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private RelativeLayout contentLayout;
    private TextView sizeText, confirmText;
    private LinearLayout listLayout;

    /**
     * Running total in the units of FileEntity.getSize: added on select, subtracted on deselect,
     * and starting at 0 for each activity instance.
     */
    private long selectedSize;// 总大小

    private CommonFileAdapter adapter;

    /**
     * Prefix taken from the filename extra and put in front of every copied file's name in the
     * cache.
     */
    private String fileNameId;

    /**
     * Static, so these 500 ms debounce times are shared by every instance of this activity and
     * outlive it; 0 means no click has been recorded yet.
     */
    private static long lastClickTime = 0;
    private static long lastItemClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initStatusBar();
        setContentView(R.layout.activity_user_material);

        initView();
        // Runs after initView because loadFiles sets the layout manager on recyclerView, which
        // must already be found.
        loadFiles();
    }

    private void loadFiles() {
        fileNameId = getIntent().getStringExtra("filename");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The task calls back onLoaded with the entries it found; this activity is passed both as
        // the context and as the listener.
        new FileLoadTask(this, this).execute();
    }

    @Override
    public void onLoaded(List<FileEntity> sources) {
        if (sources.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            // 没有文件时打开系统文件选择器
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // The broad type plus EXTRA_MIME_TYPES limits the choice to PDFs. CATEGORY_OPENABLE
            // asks only for documents that can be opened as a stream, which copyUriToFile needs.
            // Request code 180 is what onActivityResult matches.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 180);
        }
        // The adapter is set even for an empty list, so the list exists before the picker returns;
        // copyUriToFile later replaces it with a new one-entry adapter.
        this.adapter = new CommonFileAdapter(this, sources);
        recyclerView.setAdapter(adapter);
        bindItemClick(sources);
    }

    // 获取文件结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored, so the empty list stays as it was.
        if (requestCode == 180 && resultCode == Activity.RESULT_OK) {
            if (null == data) {
                emptyText.setVisibility(View.VISIBLE);
                showMessage("获取文件失败");
            } else {
                // 将FileProvider类型的uri转换成file类型
                File file = copyUriToFile(data.getData(), this, fileNameId);
                // copyUriToFile also installs the new adapter, so a non-null file means the row is
                // already shown.
                if (null == file) {
                    emptyText.setVisibility(View.VISIBLE);
                    showMessage("获取文件失败");
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        barIcon = findViewById(R.id.iv_bar_icon);
        titleText = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);
        barIcon.setOnClickListener(this);
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleText.setTextColor(getResources().getColor(R.color.black));
        titleText.setText("选择上传的文件");
        pictureIcon.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.rv_allmater_file);
        emptyText = findViewById(R.id.tv_allmater_empty);
        contentLayout = findViewById(R.id.fl_allmater_content);
        sizeText = findViewById(R.id.tv_allmater_size);
        confirmText = findViewById(R.id.tv_allmater_confirm);
        confirmText.setOnClickListener(this);
        listLayout = findViewById(R.id.ll_allmater);
    }

    /**
     * 将FileProvider类型的uri转换成file类型
     */
    public File copyUriToFile(Uri uri, Context context, String fileNameId) {
        if (uri == null) return null;

        ContentResolver contentResolver = context.getContentResolver();

        // 1. 获取MIME类型
        String mimeType = contentResolver.getType(uri);

        // 2. 查询文件元数据（名称、大小）
        String displayName = null;
        // These defaults apply when the provider reports nothing: the size stays "0", and the time
        // is the copy moment in milliseconds since the epoch as text, not the document's own date.
        String fileSize = "0";
        String fileTime = String.valueOf(System.currentTimeMillis());
        // try-with-resources closes the cursor. A null cursor or no row leaves displayName null,
        // which later makes resolveFileType return null and the copy fail.
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex != -1) displayName = cursor.getString(nameIndex);
                if (sizeIndex != -1) fileSize = String.valueOf(cursor.getLong(sizeIndex));
            }
        }

        // The cache file name comes from a second query through getDisplayName, which falls back
        // to the last path segment. displayName above has no fallback, and it is what the entity
        // and the type check use.
        String fileName = getDisplayName(uri, context);
        Logger2.info("文件名：", fileName);
        // Example: fileNameId "A1" and name "doc.pdf" give "A1doc.pdf", and no name gives
        // "A1temp_file.pdf". A null extra is concatenated as the text null.
        if (fileName == null) fileName = fileNameId + "temp_file.pdf";
        else fileName = fileNameId + fileName;
        Logger2.info("文件名：", fileName);
        // 3. 流式复制文件
        File targetFile = new File(context.getCacheDir(), fileName);
        // A name holding path parts such as "../x" could resolve outside the cache directory; that
        // case returns null before anything is written.
        if (!isInsideDirectory(context.getCacheDir(), targetFile)) {
            return null;
        }
        // Both streams close when the block ends, including on the early null returns.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(targetFile)) {
            if (inputStream == null) {
                return null; // 输入流为 null，返回空
            }
            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only
            // bytesRead bytes of each chunk are written, so a short last read adds no stale bytes.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // uri.hashCode serves as the entity id. The name is the provider's displayName, and
            // the path is the cache copy.
            FileEntity fileEntity = new FileEntity(uri.hashCode(), displayName, targetFile.getAbsolutePath());
            fileEntity.setMimeType(mimeType == null ? "" : mimeType);
            fileEntity.setSize(fileSize);
            fileEntity.setTime(fileTime);
            fileEntity.setFile(targetFile);
            // The type check runs after the copy, so a non-PDF name leaves its copy in the cache
            // and returns null.
            FileType fileType = resolveFileType(displayName);
            if (fileType == null) {
                return null;
            }
            fileEntity.setFileType(fileType);
            fileEntity.setChecked(false);

            // The copied file replaces any earlier list with a new one-entry adapter and a new
            // click binding over that same list, so tapped positions index into it.
            List<FileEntity> fileEntities = new ArrayList<>();
            fileEntities.add(fileEntity);
            this.adapter = new CommonFileAdapter(this, fileEntities);
            recyclerView.setAdapter(adapter);
            bindItemClick(fileEntities);
            return targetFile;
        } catch (
                IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. Appending the
     * separator keeps a sibling such as cache2/x from matching the base cache; any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据 Uri 获取文件名
     */
    public String getDisplayName(Uri uri, Context context) {
        String result = null;
        // 1. 通过 ContentResolver 查询文件名
        if (uri.getScheme().equals("content")) {
            // Only content URIs reach this query; for them the DISPLAY_NAME column is used when
            // the provider has it.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        result = cursor.getString(index);
                    }
                }
            }
        }

        // 2. 降级方案：通过路径端解析
        if (result == null) {
            // For a content URI ending in /document/42 this fallback gives "42", so the name may
            // lack an extension.
            result = uri.getLastPathSegment(); // 返回路径中最后的部分
        }

        return result;
    }


    /**
     * 根据文件名解析文件类型，目前只识别PDF
     */
    public FileType resolveFileType(String fileName) {
        // Matching is on the end of the name, ignoring case, so "Report.PDF" gives a PDF type with
        // extension pdf and the pdf icon; any other ending or a null name gives null.
        if (fileName == null) return null;
        if (fileName.toLowerCase().endsWith(".pdf")) {
            String[] extension = {"pdf"};
            return new FileType("PDF", extension, R.mipmap.file_picker_pdf);
        }
        return null;
    }

    /**
     * Taps arrive as positions into entities, the same list the adapter shows, so the two must be
     * set together, as onLoaded and copyUriToFile do.
     */
    private void bindItemClick(final List<FileEntity> entities) {
        adapter.setOnItemClickListener(new CountListener() {
            @Override
            public void onCountChanged(int i) {
                // Debounce: the first tap only records its time, and later taps within 500 ms of
                // the last accepted one are dropped without updating that time. Example: a tap
                // accepted at 1000, one at 1300 dropped, one at 1600 accepted.
                if (0 == (lastItemClickTime)) {
                    lastItemClickTime = System.currentTimeMillis();
                } else {
                    long time = System.currentTimeMillis();
                    long timeD = time - lastItemClickTime;
                    if (500 > timeD) {
                        return;
                    }
                    lastItemClickTime = time;
                }
                FileEntity entity = entities.get(i);
                String filePath = entity.getFilePath();
                ArrayList<FileEntity> selectedFiles = FilePickerConfig.getInstance().selectedFiles;
                // contains and remove use FileEntity.equals. Selection lives in the shared list,
                // while the checked flag only drives the row icon.
                if (selectedFiles.contains(entity)) {// 已经选择，取消选中
                    selectedFiles.remove(entity);
                    String sizeS = entity.getSize();
                    // The size text must parse as a long, or parseLong throws
                    // NumberFormatException. Negating it subtracts, e.g. 2048 selected minus 512
                    // gives 1536.
                    long size = Long.parseLong(sizeS);
                    size = -size;
                    selectedSize = selectedSize + size;
                    sizeText.setText("已选择：" + FileUtils.formatSize(selectedSize));
                    // With one file selected and a maxCount of 3, the label reads (1/3) and is
                    // filled into file_select_res.
                    String count = "(" + FilePickerConfig.getInstance().selectedFiles.size() + "/" + FilePickerConfig.getInstance().maxCount + ")";
                    confirmText.setText(getString(R.string.file_select_res, count));
                    entity.setChecked(!entity.isChecked());
                    // notifyDataSetChanged rebinds every row so the toggled checked flag shows its
                    // icon.
                    adapter.notifyDataSetChanged();
                } else {// 未选中
                    // A new selection is allowed only below maxCount. At the limit, the message
                    // shows just the limit number and nothing changes.
                    if (FilePickerConfig.getInstance().selectedFiles.size() < FilePickerConfig.getInstance().maxCount) {
                        selectedFiles.add(entity);
                        String sizeS = entity.getSize();
                        long size = Long.parseLong(sizeS);
                        selectedSize = selectedSize + size;
                        sizeText.setText("已选择：" + FileUtils.formatSize(selectedSize));
                        String count = "(" + FilePickerConfig.getInstance().selectedFiles.size() + "/" + FilePickerConfig.getInstance().maxCount + ")";
                        confirmText.setText(getString(R.string.file_select_res, count));
                        entity.setChecked(!entity.isChecked());
                        adapter.notifyDataSetChanged();
                    } else {// 超出数量上限
                        showMessage("" + FilePickerConfig.getInstance().maxCount);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The shared list is cleared so selections from this screen do not carry over to the next
        // use of FilePickerConfig.
        super.onBackPressed();
        if (null != FilePickerConfig.getInstance().selectedFiles) {
            FilePickerConfig.getInstance().selectedFiles.clear();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Same 500 ms debounce as row taps but with its own static time, so bar and confirm clicks
        // share one gap.
        if (0 == (lastClickTime)) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (500 > timeD) {
                return;
            }
            lastClickTime = time;
        }
        switch (v.getId()) {
            case R.id.iv_bar_icon:
                if (null != FilePickerConfig.getInstance().selectedFiles) {
                    FilePickerConfig.getInstance().selectedFiles.clear();
                }
                finish();
                break;
            case R.id.tv_allmater_confirm:
                Intent intent = getIntent();
                // Only the first selected file is returned, as a one-element list under "file".
                // With nothing selected, the result is still RESULT_OK but without that extra.
                if (null != FilePickerConfig.getInstance().selectedFiles && FilePickerConfig.getInstance().selectedFiles.size() > 0) {
                    // 选择一个文件
                    ArrayList<FileEntity> files = new ArrayList<>();
                    files.add(FilePickerConfig.getInstance().selectedFiles.get(0));
                    intent.putParcelableArrayListExtra("file", files);
                }
                // The clear comes after the copy into files, so the returned entry is kept while
                // the shared list is emptied.
                if (null != FilePickerConfig.getInstance().selectedFiles) {
                    FilePickerConfig.getInstance().selectedFiles.clear();
                }
                // The launching intent itself, with the extra added, is returned as the result
                // data.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
