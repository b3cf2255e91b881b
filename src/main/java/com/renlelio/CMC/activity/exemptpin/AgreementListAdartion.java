/*
 * Binds a list of titles to rows inflated from agreement_adartion and forwards each row tap, with
 * its position, to the registered ItemClickListener. The row count and the bound text both come
 * from functionNames, so that list alone decides what is shown.
 */
package com.renlelio.CMC.activity.exemptpin;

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

public class AgreementListAdartion extends RecyclerView.Adapter<AgreementListAdartion.HeaderFunction> {
    public Context context;
    public List<String> functionNames = new ArrayList<>();
    public List<Integer> functionIcons = new ArrayList<>();
    public ItemClickListener itemClickListener;
    public String adapterType = "1";

    /**
     * Stores references to the caller's lists rather than copies. Later changes to those lists
     * appear at the next bind.
     */
    public AgreementListAdartion(Context context, List<String> functionName, List<Integer> functionIcon, String type) {
        this.context = context;
        this.functionNames = functionName;
        this.functionIcons = functionIcon;
        this.adapterType = type;
    }

    public class HeaderFunction extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView icon;
        public TextView nameText;

        public HeaderFunction(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rv_headerFunction);
            icon = itemView.findViewById(R.id.iv_headeradpic);
            nameText = itemView.findViewById(R.id.iv_headeradname);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final HeaderFunction holder, final int position) {
        holder.nameText.setText(functionNames.get(position));
        // The click listener captures the position at bind time and reads itemClickListener only
        // when tapped. setItemClickListener must therefore run before the first tap, or the call
        // throws NullPointerException.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, v);
            }
        });
    }

    @NonNull
    @Override
    public HeaderFunction onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
            // Passes attachToRoot as false, so the parent only supplies layout parameters and
            // RecyclerView attaches the row itself.
            v = LayoutInflater.from(context).inflate(R.layout.agreement_adartion, parent, false);

        return new HeaderFunction(v);
    }

    public interface ItemClickListener {
        void onItemClick(int pos, View view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Depends only on functionNames, so an empty list shows no rows and never calls
        // onBindViewHolder.
        return functionNames.size();
    }
}
