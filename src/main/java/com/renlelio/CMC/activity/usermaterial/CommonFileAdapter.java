/*
 * Binds a list of FileEntity objects to rows inflated from item_file_picker, showing the name,
 * time and size, a checked or unchecked mark, and either a Glide-loaded thumbnail for IMG files or
 * the type's icon. Row taps are passed to a CountListener as the row's adapter position. The
 * adapter never changes the checked flag itself, so the listener must update the entities and ask
 * for a refresh.
 */
package com.renlelio.CMC.activity.usermaterial;

import app.material.file.CountListener;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.io.File;
import java.util.List;

public class CommonFileAdapter extends RecyclerView.Adapter<FilePickerViewHolder> {
    private Context context;
    private List<FileEntity> entities;
    private CountListener listener;

    /**
     * The list is held by reference, so changes the caller makes show after a notify call;
     * getItemCount reads its size each time.
     */
    public CommonFileAdapter(Context context, List<FileEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public FilePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_picker, parent, false);
        FilePickerViewHolder filePickerViewHolder = new FilePickerViewHolder(view);
        return filePickerViewHolder;
    }

    @Override
    public void onBindViewHolder(final FilePickerViewHolder holder, int position) {
        final FileEntity entity = entities.get(position);
        holder.nameText.setText(entity.getName());
        // The size is shown as stored with a KB suffix, e.g. time "t" and size "12" give "t
        // 12KB"; no unit conversion happens here.
        holder.detailText.setText(entity.getTime() + "  " + entity.getSize() + "KB");
        String type = entity.getFileType().getCode();
        if (entity.isChecked()) {// 选中状态
            holder.chooseIcon.setImageResource(R.mipmap.ico_choose_on);
        } else {// 未选中状态
            holder.chooseIcon.setImageResource(R.mipmap.ico_choose);
        }
        // Only the code "IMG" takes the thumbnail path, where Glide reads the file at getFilePath;
        // every other type uses the icon resource from its FileType.
        if (type.equals("IMG")) {
            Glide.with(context).load(new File(entity.getFilePath())).into(holder.typeIcon);
        } else {
            holder.typeIcon.setImageResource(entity.getFileType().getIconRes());
        }
        // A new listener is set on every bind because rows are recycled. The listener field is
        // read at click time, so one registered after binding still gets taps, and
        // getAdapterPosition gives the row's current position rather than the one captured at
        // bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountChanged(holder.getAdapterPosition());
                }

            }
        });
    }

    /**
     * 设置item的监听事件的接口
     *
     * @param onItemClickListener 事件回调监听
     */

    public void setOnItemClickListener(CountListener onItemClickListener) {

        this.listener = onItemClickListener;

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
}
