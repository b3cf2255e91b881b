/*
 * Lists certificate records for invoicing. Each row shows a masked certificate name, a card
 * number, a project name, an apply time and an operation label, and row taps are reported through
 * a listener. onBindViewHolder picks its source fields by the record's certNature and maps
 * applyType to a label. It masks the name by the pattern of its "@"-separated parts, falling back
 * to CommonUtil.maskName when the name does not fit that pattern. The adapter shares the
 * invoiceordeadadapt row layout with InvoiceOrdeadaption and hides the status text that adapter
 * uses.
 */
package com.renlelio.CMC.activity.invoice.adapter;

import app.util.CommonUtil;
import app.util.common.StringUtils;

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
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceCertBean;
import com.renlelio.CMC.utils.View.GMCTextView;

import java.util.List;

public class CertInvoiceOrdeadaption extends RecyclerView.Adapter<CertInvoiceOrdeadaption.InvoiceOrderViewHolder> {

    private Context context;
    private List<UserGmcInvoiceCertBean> beans;

    public CertInvoiceOrdeadaption(Context context, List<UserGmcInvoiceCertBean> userGmcInvoiceCertBeans){
        this.context = context;
        this.beans = userGmcInvoiceCertBeans;
    }

    private CertInvoiceClickListener clickListener;

    public void setClickListener(CertInvoiceClickListener onInvoiceOrdeaClickListener){
        clickListener = onInvoiceOrdeaClickListener;
    }

    @NonNull
    @Override
    public InvoiceOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invoiceordeadadapt,parent,false);
        return new InvoiceOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceOrderViewHolder holder, final int position) {

        UserGmcInvoiceCertBean bean = beans.get(position);

        // The status text is filled only by the order adapter; here it is always hidden.
        holder.typeView.setVisibility(View.GONE);

        // Each field defaults to an empty string, so a certNature other than 1 or 2 shows the
        // labels with no values.
        String titleName = "";
        String certSn = "";
        String cardNum = "";
        String projectName = "";
        String createTime = "";
        int type = bean.getCertNature();
        String operatorName = bean.getOperatorName();

        if (type == 1){
            certSn = bean.getName();
            String cardType = bean.getCardType();
            cardNum = bean.getCardNum();
            // Card type "1" goes through maskIdNumber, while "3" and "7" go through maskPassport;
            // any other type is shown as stored.
            if (cardType.equals("1")){
                cardNum = CommonUtil.maskIdNumber(bean.getCardNum());
            }else if (cardType.equals("3")){
                cardNum = CommonUtil.maskPassport(bean.getCardNum());
            }else if (cardType.equals("7")){
                cardNum = CommonUtil.maskPassport(bean.getCardNum());
            }
            createTime = bean.getApplyTime();
            projectName = bean.getProjectName();
        }else if (type == 2){
            certSn = bean.getUnitName();
            cardNum = bean.getUnitCardNum();
            createTime = bean.getApplyTime();
            projectName = bean.getProjectName();
        }

        //操作类别显示判断
        String operatorType = bean.getApplyType();
        // Made visible first, because a recycled holder may have been hidden by the else branch
        // below.
        holder.operationTypeView.setVisibility(View.VISIBLE);

        if (operatorType.equals("1")){
            holder.operationTypeView.setText("操作类型:证书申请");
        }else if(operatorType.equals("2")){
            holder.operationTypeView.setText("操作类型:证书恢复");
        }else if(operatorType.equals("3")){
            holder.operationTypeView.setText("操作类型:证书废除");
        }else if(operatorType.equals("4")){
            holder.operationTypeView.setText("操作类型:证书冻结");
        }else if(operatorType.equals("5")){
            holder.operationTypeView.setText("操作类型:证书解冻");
        }else if(operatorType.equals("6")){
            holder.operationTypeView.setText("操作类型:证书延期");
        }else if(operatorType.equals("7")||operatorType.equals("8")){
            holder.operationTypeView.setText("操作类型:证书更新");
        }else{
            holder.operationTypeView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(certSn)){
            try {
                // Worked case: "1a@bc@de" splits into "1a", "bc" and "de". Its first character is
                // "1", so "bcde" is masked and the title becomes "1a@" plus that result. A leading
                // "2" shows certSn unchanged, and any other leading character masks the whole
                // string as a name.
                String[] split = certSn.split("@");
                String substring = split[0].substring(0, 1);
                if (substring.equals("1")){
                    String s = CommonUtil.maskSensitiveText(split[1] + split[2]);
                    titleName = split[0] +"@"+ s;
                }else if(substring.equals("2")){
                    titleName = certSn;
                }else {
                    titleName = CommonUtil.maskName(certSn);
                }
            }catch (Exception e){
                titleName = CommonUtil.maskName(certSn);
            }
        }

        holder.titleView.setText("证书名称:"+ titleName);
        holder.certSnView.setText("证件号码:"+cardNum);
        holder.projectNameView.setText("项目名称:"+projectName);
        holder.timeView.setText("申请时间:"+createTime);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; setClickListener must have been
                // called before any tap.
                clickListener.onItemClick(position,view);
            }
        });


    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class InvoiceOrderViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout layout;
        public TextView titleView;
        public TextView typeView;
        public TextView timeView;

        public ImageView typeIcon;
        public GMCTextView certSnView;
        public TextView projectNameView;
        public TextView operationTypeView;

        public InvoiceOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.rl_invadapt);
            titleView = itemView.findViewById(R.id.tv_invadapt_title);
            typeView = itemView.findViewById(R.id.tv_invadapt_type);
            timeView = itemView.findViewById(R.id.tv_invadapt_time);
            typeIcon = itemView.findViewById(R.id.iv_invadapt_type);
            certSnView = itemView.findViewById(R.id.tv_invadapt_certsn);
            projectNameView = itemView.findViewById(R.id.tv_invadapt_projectname);
            operationTypeView = itemView.findViewById(R.id.tv_invadapt_operationtype);

        }

    }



    public interface CertInvoiceClickListener{
        void onItemClick(int position,View view);

    }

}
