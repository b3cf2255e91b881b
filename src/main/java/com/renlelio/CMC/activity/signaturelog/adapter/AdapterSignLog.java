/*
 * Feeds a RecyclerView with one summary row per signature log record, showing the masked
 * certificate CN, the certificate type, the operation time and a result icon. The list passed to
 * the constructor is the one the adapter reads, and addItems appends to that same list before
 * refreshing every row. A tap on a row passes that row's record and the tapped view to the
 * SignLogClickListener registered through setClickListener.
 */
package com.renlelio.CMC.activity.signaturelog.adapter;

import app.util.CommonUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogCallBack;

import java.util.List;
import java.util.Map;

public class AdapterSignLog extends RecyclerView.Adapter<AdapterSignLog.ViewHolder> {

    private List<SignatureLogCallBack> items;
    private Context context;
    /**
     * Must be set through setClickListener before any row is tapped, because the row click handler
     * calls it without a null check.
     */
    public SignLogClickListener clickListener;

    public interface SignLogClickListener{
        void onItemClick(SignatureLogCallBack signatureLogCallBook, View view);
    }

    public void setClickListener(SignLogClickListener signLogClickListener){
        this.clickListener = signLogClickListener;
    }

    public AdapterSignLog(List<SignatureLogCallBack> signatureLogCallBacks, Context context) {
        // The list is kept by reference, so addItems and any outside change both act on the same
        // list object.
        this.items = signatureLogCallBacks;
        this.context = context;
    }

    /**
     * Appends every record in order, duplicates included, then redraws all rows; an empty argument
     * still triggers the full redraw.
     */
    public void addItems(List<SignatureLogCallBack> signatureLogCallBacks) {
        for (SignatureLogCallBack signatureLogCallBack : signatureLogCallBacks) {
            this.items.add(signatureLogCallBack);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row layout's size settings take effect.
        View view = layoutInflater.inflate(R.layout.signlog_show, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_DN.setText("\u8bc1\u4e66DN\u9879:");
        String dn_CN = null;
        // Uses the same CN masking as the details screen: if the first '@' part starts with "1",
        // that part is kept and the next two parts are joined and masked. Too few parts or an
        // empty first part fall back to maskName on the whole CN.
        Map<String,String> mapDn = CommonUtil.parseParams(items.get(position).getCertDn());
        dn_CN = mapDn.get("CN");
        if(StringUtils.isEmpty(dn_CN) == true){
            dn_CN = mapDn.get("CN");
        }else{
            try {
                String[] split = dn_CN.split("@");
                if(split[0].substring(0,1).equals("1")){
                    dn_CN = split[1] + split[2];
                    dn_CN = CommonUtil.maskSensitiveText(dn_CN);
                    dn_CN = split[0] + "@" + dn_CN;
                }else{
                    dn_CN = mapDn.get("CN");
                }
            }catch (Exception e){
                dn_CN = CommonUtil.maskName(mapDn.get("CN"));
            }
        }
        holder.tv_DNvae.setText( dn_CN);
        holder.tv_Certtype.setText("\u8bc1\u4e66\u7c7b\u578b:");
        // Any certificate algorithm code other than "1" is shown as SM2.
        if (items.get(position).getCertAlg().equals("1")){
            holder.tv_Certtypevae.setText("RSA");
        }else {
            holder.tv_Certtypevae.setText("SM2");
        }

        // The avoid-PIN flag is checked before scanType. Codes "1" to "7" get their own time label
        // and share one result label, while any other code gets generic time and result labels.
        if (items.get(position).getIsAvoidCode().equals("1")){
            holder.tv_time.setText("\u514dPIN\u7b7e\u540d\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("1")){
            holder.tv_time.setText("\u626b\u7801\u767b\u5f55\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("2")){
            holder.tv_time.setText("\u626b\u7801\u7b7e\u540d\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("3")){
            holder.tv_time.setText("\u626b\u7801\u9a8c\u7b7e\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("4")){
            holder.tv_time.setText("\u626b\u7801\u52a0\u5bc6\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("5")){
            holder.tv_time.setText("\u626b\u7801\u89e3\u5bc6\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("6")){
            holder.tv_time.setText("\u626b\u7801\u5c01\u88c5\u4fe1\u5c01\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else if (items.get(position).getScanType().equals("7")){
            holder.tv_time.setText("\u626b\u7801\u89e3\u6790\u4fe1\u5c01\u65f6\u95f4:");
            holder.tv_result.setText("\u64cd\u4f5c\u7ed3\u679c:");
        } else{
            holder.tv_time.setText("\u65f6\u95f4:");
            holder.tv_result.setText("\u7ed3\u679c:");
        }
        holder.tv_timevalue.setText(items.get(position).getAvoidPinData());


        // Result code "0" shows groupyes and any other code shows groupno, the same rule
        // AdapterSignLogDetails applies to the result row.
        if (items.get(position).getSignResult().equals("0")){
            holder.iv_resultpng.setImageResource(R.mipmap.groupyes);
        }else {
            holder.iv_resultpng.setImageResource(R.mipmap.groupno);
        }

        // The record is looked up by the bound position when the row is tapped, so the click
        // reports whichever record is at that index at that moment.
        holder.ll_signlogshowadapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(items.get(position), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once from signlog_show, so each bind only sets text and images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_signlogshowadapter;
        public TextView tv_DN;
        public TextView tv_DNvae;
        public TextView tv_Certtype;
        public TextView tv_Certtypevae;
        public ImageView iv_resultpng;
        public TextView tv_time;
        public TextView tv_result;
        public TextView tv_timevalue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_signlogshowadapter_time);
            tv_timevalue = itemView.findViewById(R.id.tv_signlogshowadapter_timevalue);
            tv_result = itemView.findViewById(R.id.tv_signlogshowadapter_result);
            iv_resultpng = itemView.findViewById(R.id.iv_signlogshowadapter_resultpng);
            tv_DN = itemView.findViewById(R.id.tv_signlogshowadapter_DN);
            tv_DNvae = itemView.findViewById(R.id.tv_signlogshowadapter_DNvalue);
            tv_Certtype = itemView.findViewById(R.id.tv_signlogshowadapter_certtype);
            tv_Certtypevae = itemView.findViewById(R.id.tv_signlogshowadapter_certtypevalue);
            ll_signlogshowadapter = itemView.findViewById(R.id.ll_signlogshowadapter);
        }
    }

}
