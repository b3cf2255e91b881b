/*
 * Binds each UserGmcAnnouncementBean to one row that shows its title and content, inflated from
 * announcementshowadapter. The adapter keeps a reference to the caller's list rather than a copy,
 * so the item count and rows follow that list. Later changes to the list only appear after the
 * adapter is notified.
 */
package com.renlelio.CMC.activity.showAnnouncement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementShowAdapter extends RecyclerView.Adapter<AnnouncementShowAdapter.AnnouncementShowViewHolder> {
    public List<UserGmcAnnouncementBean> announcements = new ArrayList<>();
    public Context context;

    public AnnouncementShowAdapter(Context mContext,List<UserGmcAnnouncementBean> list) {
        context = mContext;
        // The empty list from the field initializer is replaced here by the caller's list.
        announcements = list;
    }


    public class AnnouncementShowViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView contentView;

        public AnnouncementShowViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_announcement_title);
            contentView = itemView.findViewById(R.id.tv_announcement_content);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull AnnouncementShowViewHolder holder, int position) {
        // Reads title and content from the bean at position, which is always below getItemCount.
        holder.titleView.setText(announcements.get(position).getTitle());
        holder.contentView.setText(announcements.get(position).getContent());
    }

    @NonNull
    @Override
    public AnnouncementShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView. Attaching the row is left to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.announcementshowadapter,parent,false);
        AnnouncementShowViewHolder holder = new AnnouncementShowViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

}
