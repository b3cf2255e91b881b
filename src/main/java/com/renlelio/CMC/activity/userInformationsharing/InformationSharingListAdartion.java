/*
 * Adapter that shows a list of strings as rows, styling the first row as a non-clickable heading
 * and the rest as items with an arrow. Each tap on a non-heading row calls the registered
 * OnItemClickListener with the row position, the clicked view and the list type given to the
 * constructor. This lets one listener serve several lists.
 */
package com.renlelio.CMC.activity.userInformationsharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.util.ArrayList;
import java.util.List;

public class InformationSharingListAdartion extends RecyclerView.Adapter<InformationSharingListAdartion.HeaderFunction> {
    public Context context;//上下文
    public List<String> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    /**
     * Type number chosen by the caller and returned unchanged in every onItemClick so the listener
     * can tell lists apart.
     */
    public int listType = 0;

    public InformationSharingListAdartion(Context context, List<String> functionName,int type) {
        this.context = context;
        // The caller's list object itself is stored, and getItemCount and binding read it
        // directly.
        this.items = functionName;
        this.listType = type;

    }
    @NonNull
    @Override
    public HeaderFunction onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.informationsharing_adartion,parent,false);
        return new HeaderFunction(v);
    }
    @Override
    public void onBindViewHolder(@NonNull HeaderFunction holder, final int position) {
        // Position 0 is the heading, with grey, smaller text and no arrow; every other row is
        // black, larger and shows the arrow. Both branches set all three properties because a
        // recycled holder keeps whatever a previous bind gave it.
        if (position == 0) {
            holder.nameText.setText(items.get(position));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.ui_999999));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because
            // getDimension already returns pixels.
            holder.nameText.setTextSize(0,context.getResources().getDimension(R.dimen.dp_12));
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(items.get(position));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            holder.nameText.setTextSize(0,context.getResources().getDimension(R.dimen.dp_15));
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is rebuilt on every bind and captures that bind's position.
                // Heading taps return before the item listener is reached.
                if (position == 0){
                    return;
                }
                // setOnItemClickListener must be called before any row is tapped, because
                // itemClickListener is used here without a check.
                itemClickListener.onItemClick(position,v,listType);
            }
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取holder 的 View
     */
    public class HeaderFunction extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView arrowIcon;//箭头图片 or 图标图片
        public TextView nameText;//名称

        public HeaderFunction(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rv_headerFunction);
            arrowIcon = itemView.findViewById(R.id.iv_headeradpic);
            nameText = itemView.findViewById(R.id.iv_headeradname);
        }
    }

    public void setOnItemClickListener(OnItemClickListener informationSharingListListener){
        this.itemClickListener = informationSharingListListener;
    }

    /**
     * 条目点击事件接口，setOnItemClickListener的时候需要实现该接口
     */
    public interface OnItemClickListener{
        public abstract void onItemClick(int pos, View view, int type);
    }
}
