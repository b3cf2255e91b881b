package com.renlelio.CMC.activity.signaturelog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hiển thị chi tiết của một bản ghi lịch sử chữ ký trong RecyclerView
 * Bản ghi ở vị trí 5 (kết quả) dùng ivViewHolder riêng để hiển thị icon
 * Các bản ghi khác gồm tiêu đề và giá trị
 */
public class AdapterSignLogDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are replaced by the constructor arguments. titles and values must be the same length,
     * because getItemCount uses titles only.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private Context context;

    public AdapterSignLogDetails(List<String> titles, List<String> values, Context context) {
        this.titles = titles;
        this.values = values;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public int getItemViewType(int position) {
        //Vị trí thứ 5 là kết quả, dùng kiểu view riêng
        if (position == 5) {
            return 1;
        }
        //Lấy kiểu đối tượng mặc định
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //Liên kết dữ liệu ivViewHolder của kết quả
        if (position == 5) {
            final AdapterSignLogDetailsivViewHolder instance = (AdapterSignLogDetailsivViewHolder) holder;
            //Lưu giá trị tiêu đề
            instance.title.setText(titles.get(position));
            //Giá trị bằng "0" nghĩa là thành công
            if (values.get(position).equals("0")) {
                instance.icon.setImageResource(R.mipmap.groupyes);
            } else {
                instance.icon.setImageResource(R.mipmap.groupno);
            }
        } else {
            final AdapterSignLogDetailsViewHolder instance = (AdapterSignLogDetailsViewHolder) holder;
            //Lưu value vào instance đối tượng giao diện tương ứng
            instance.title.setText(titles.get(position));
            // Prefixing with an empty string turns a null value into the text "null" instead of
            // failing.
            instance.value.setText("" + values.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is only ever produced for position 5. Both layouts share the title id, but
        // only this one has the icon.
        if (viewType == 1) {
            //ivViewHolder đặc biệt cho kết quả
            View view = LayoutInflater.from(context).inflate(R.layout.signlogdetails_show, parent, false);
            return new AdapterSignLogDetailsivViewHolder(view);
        } else {
            //ViewHolder thường, chỉ có hai văn bản
            View view = LayoutInflater.from(context).inflate(R.layout.invoicedetailsadaptionadaption, parent, false);
            return new AdapterSignLogDetailsViewHolder(view);
        }
    }

    public class AdapterSignLogDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView value;

        public AdapterSignLogDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_invdettype);
            value = itemView.findViewById(R.id.tv_invdetvalue);
        }
    }

    public class AdapterSignLogDetailsivViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public AdapterSignLogDetailsivViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_invdettype);
            icon = itemView.findViewById(R.id.iv_invdetvalue);
        }
    }

}
