/*
 * Shows feature groups as rows, each with a title and a nested four-column grid built by a child
 * ManagementFeatureAdaption from that group's name and picture lists. Taps in any child grid go
 * through a 500 ms debounce. Taps that pass are sent to the single MoreFunctionClickListener as
 * the group position plus the tapped child position. setClickListener must be called before the
 * first child tap, because the forwarded call uses clickListener without a null check.
 */
package com.renlelio.CMC.activity.morefunctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.util.ArrayList;

/**
 * 更多功能模块组的适配器
 */
public class MoreFunctionAdaption extends RecyclerView.Adapter<MoreFunctionAdaption.MoreFunctionAdaptViewHolder> {
    /**
     * Static, so one timestamp is shared by every instance of this adapter and by every nested
     * grid. A tap in one group also blocks a tap in another group within the window.
     */
    private static long lastClickTime;

    public ArrayList<FeaturelistBean> featureList = new ArrayList<>();
    public Context context;


    public MoreFunctionAdaption(Context mcontext, ArrayList<FeaturelistBean> title) {
       context = mcontext;
       featureList = title;
    }

    public MoreFunctionClickListener clickListener;

    //组点击事件的接口
    public interface MoreFunctionClickListener{
        void onItemClick(int position,int functionId,View view);
    }

    public void setClickListener(MoreFunctionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MoreFunctionAdaptViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView;
        public TextView titleView;

        public MoreFunctionAdaptViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_morefunadapt);
            titleView = itemView.findViewById(R.id.tv_morefunadapt_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MoreFunctionAdaptViewHolder holder, int position) {
        holder.titleView.setText(featureList.get(position).getTitle());
        // A new layout manager and child adapter are created on every bind. This way a recycled
        // row is rebuilt for the current group instead of keeping the previous group's grid.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,4));

        //创建组中的子适配器
        ManagementFeatureAdaption adaption = new ManagementFeatureAdaption(context,featureList.get(position).getFeaturename(),featureList.get(position).getFeaturepic());
        holder.recyclerView.setAdapter(adaption);


        adaption.setClickListener(new ManagementFeatureAdaption.ManagementFeatureClickListener() {
            @Override
            public void onItemClick(int pos, View view) {

                // 500毫秒内的重复点击不处理
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                }else{
                    long currentTime = System.currentTimeMillis();
                    if (500L > (currentTime - lastClickTime)) {
                        return;
                    }
                    lastClickTime = currentTime;
                }
                // position is the group index captured when the row was bound; pos is the index
                // inside that group's grid.
                clickListener.onItemClick(position,pos,view);
            }
        });

    }

    @NonNull
    @Override
    public MoreFunctionAdaptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.morefunadapt,parent,false);
        MoreFunctionAdaptViewHolder holder = new MoreFunctionAdaptViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }
}
