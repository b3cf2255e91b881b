/*
 * Holds the views of one file row, looked up once from the inflated item so the adapter can set
 * the type icon, name, time and size text, check mark and click target on every bind without
 * searching again.
 */
package com.renlelio.CMC.activity.usermaterial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

public class FilePickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon;// 文件类型
    public TextView nameText;// 文件名
    public TextView detailText;// 文件的时间、大小
    public ImageView chooseIcon;// 选中状态
    public RelativeLayout rootLayout;

    public FilePickerViewHolder(View itemView) {
        super(itemView);
        typeIcon = itemView.findViewById(R.id.iv_type);
        rootLayout = itemView.findViewById(R.id.layout_item_root);
        nameText = itemView.findViewById(R.id.tv_name);
        detailText = itemView.findViewById(R.id.tv_detail);
        chooseIcon = itemView.findViewById(R.id.iv_choose);

    }
}
