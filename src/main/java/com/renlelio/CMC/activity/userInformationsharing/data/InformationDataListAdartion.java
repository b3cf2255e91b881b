/*
 * Adapter that shows one row per scene, with a title and a count followed by "次". Titles and
 * counts arrive as two parallel lists; getItemCount uses the titles list, so the counts list must
 * be at least as long. onCreateViewHolder inflates the row layout and HeaderFunction keeps its
 * views. onBindViewHolder then sets text, color and pixel text size each time a row is bound. The
 * data screen builds a new adapter for every load and also calls these methods directly to measure
 * rows.
 */
package com.renlelio.CMC.activity.userInformationsharing.data;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.util.ArrayList;
import java.util.List;

public class InformationDataListAdartion extends RecyclerView.Adapter<InformationDataListAdartion.HeaderFunction> {

    public Context context;
    /**
     * These initial lists are replaced by the constructor's arguments. The lists are kept by
     * reference, so a caller changing them afterwards changes the rows without notifying the
     * adapter.
     */
    public List<String> titles = new ArrayList<>();
    public List<String> frequencies = new ArrayList<>();
    public InformationDataListAdartion(Context context, List<String> functiontitle, List<String> functionFrequency) {
        this.context = context;
        this.titles = functiontitle;
        this.frequencies = functionFrequency;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderFunction holder, final int position) {
        holder.titleText.setText(titles.get(position));
        holder.titleText.setTextColor(context.getResources().getColor(R.color.ui_9096a3));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_12));

        // Example: a count of "3" shows as "3次".
        holder.frequencyText.setText(frequencies.get(position)+"次"); // 设置次数
        holder.frequencyText.setTextColor(context.getResources().getColor(R.color.ui_9096a3));
        holder.frequencyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_12));
    }

    @Override
    @NonNull
    public HeaderFunction onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.informationdatalistadartion_adartion, parent, false);
        HeaderFunction headerFunction = new HeaderFunction(view);
        return headerFunction;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Inner (non-static) class, so each holder refers to its enclosing adapter; it caches the
     * row's views so binding does no lookups.
     */
    public class HeaderFunction extends RecyclerView.ViewHolder {

        public RelativeLayout headerLayout;
        public TextView frequencyText;
        public TextView titleText;

        public HeaderFunction(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.rv_headerFunction);
            frequencyText = itemView.findViewById(R.id.tv_headeradcs);
            titleText = itemView.findViewById(R.id.iv_headeradname);
        }
    }
}
