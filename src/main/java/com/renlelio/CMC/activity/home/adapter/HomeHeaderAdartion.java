/*
 * Shows a set of function entries, each a name with an icon, and reports row taps through a
 * listener. The constructor takes the names, the icon resource ids and a header type. The type
 * decides which row layout onCreateViewHolder inflates and whether onBindViewHolder turns the name
 * white. Both lists are read at the same position, so they must line up entry for entry.
 * setClickListener must be called before any row is tapped, since the row's click handler calls
 * the listener directly.
 */
package com.renlelio.CMC.activity.home.adapter;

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

public class HomeHeaderAdartion extends RecyclerView.Adapter<HomeHeaderAdartion.HeaderFunction> {

    public Context context;
    //功能名称集合
    public List<String> functionNames = new ArrayList<>();
    //功能图标 图片
    public List<Integer> functionIcons = new ArrayList<>();
    public String headerType = "1";


    /**
     * Stores the caller's lists themselves, replacing the empty defaults, together with the header
     * type.
     */
    public HomeHeaderAdartion(Context context,List<String> functionName,List<Integer> functionIcon,String type){
        this.context = context;
        this.functionNames = functionName;
        this.functionIcons = functionIcon;
        this.headerType = type;
    }

    public HomeHeaderClickListener clickListener;

    public void setClickListener(HomeHeaderClickListener homeHeadClickListener){
        clickListener = homeHeadClickListener;
    }

    @NonNull
    @Override
    public HeaderFunction onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // "1" selects the setup layout; every other value, "2" included, selects the header
        // layout.
        if (headerType.equals("1")){
            view = LayoutInflater.from(context).inflate(R.layout.setup_function_adartion,parent,false);
            return new HeaderFunction(view);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.header_function_adartion,parent,false);
            return new HeaderFunction(view);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull HeaderFunction holder, int position) {
        // Only type "2" changes the text color; other types keep the color set in the layout.
        if (headerType.equals("2")){
            holder.name.setTextColor(this.context.getResources().getColor(R.color.white));
        }
        // The row count comes from functionNames alone, so functionIcons needs at least as many
        // entries or this lookup throws.
        holder.name.setText(functionNames.get(position));
        holder.icon.setImageResource(functionIcons.get(position));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound.
                clickListener.onItemClick(position,view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return functionNames.size();
    }

    public class HeaderFunction extends RecyclerView.ViewHolder{
        public RelativeLayout layout;
        public ImageView icon;
        public ImageView picture;
        public TextView name;

        public HeaderFunction(@NonNull View itemView) {
            // One holder class serves both layouts, and findViewById returns null for any of these
            // ids a layout lacks.
            super(itemView);
            layout = itemView.findViewById(R.id.rv_headerFunction);
            icon = itemView.findViewById(R.id.iv_headeradicon);
            picture = itemView.findViewById(R.id.iv_headeradpic);
            name = itemView.findViewById(R.id.iv_headeradname);
        }
    }

    public interface HomeHeaderClickListener {
        void onItemClick(int position, View view);
    }
}
