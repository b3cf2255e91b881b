/*
 * Binds feature tiles from two parallel lists, with a name and a picture at each position, and
 * forwards tile taps to a single listener. Glide loads each picture straight from the Integer in
 * featurepics. Every tap calls the listener registered through setClickListener, passing the bound
 * position and the tapped view.
 */
package com.renlelio.CMC.activity.morefunctions;

import com.bumptech.glide.Glide;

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

public class ManagementFeatureAdaption extends RecyclerView.Adapter<ManagementFeatureAdaption.ManagementFeatureViewHolder> {
    public Context context;

    public ManagementFeatureClickListener clickListener;//定义监听
    public List<String> featurenames = new ArrayList<>();
    public List<Integer> featurepics = new ArrayList<>();

    public ManagementFeatureAdaption(Context context, List<String> featurenames, List<Integer> featurepics) {
        this.context = context;
        this.featurenames = featurenames;
        this.featurepics = featurepics;
    }


    @Override
    public int getItemCount() {
        // The count follows featurenames, so featurepics needs at least as many entries.
        return featurenames.size();
    }



    @Override
    public void onBindViewHolder(@NonNull ManagementFeatureViewHolder holder, int position) {

        holder.titleText.setText(featurenames.get(position));

        // Loads the image for this row into picView through Glide.
        Glide.with(context).load(featurepics.get(position)).into(holder.picView);

        // A new listener is attached on each bind, replacing the one left from the row's previous
        // position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickListener is read at tap time, so setClickListener must have been called by
                // then, because a null listener throws NullPointerException; position is the value
                // captured when the row was bound.
                clickListener.onItemClick(position,view);
            }
        });
    }



    @NonNull
    @Override
    public ManagementFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.managementfeatureadaption, parent, false);
        return new ManagementFeatureViewHolder(view);
    }


    public void setClickListener(ManagementFeatureClickListener clickListener) {//监听初始化
        this.clickListener = clickListener;
    }

    /**
     * Callback that receives the bound position and the tapped row layout.
     */
    public interface ManagementFeatureClickListener{//创建接口回调
        public void onItemClick(int pos, View v);
    }

    public class ManagementFeatureViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView picView;
        public RelativeLayout itemLayout;


        public ManagementFeatureViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_managementfeature_title);
            picView = itemView.findViewById(R.id.iv_managementfeature_pic);
            itemLayout = itemView.findViewById(R.id.rl_managementfeature);
        }
    }
}
