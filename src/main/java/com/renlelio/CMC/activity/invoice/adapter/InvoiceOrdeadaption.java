/*
 * Lists payment orders with amount, order number, invoice status and invoice time, and reports row
 * taps through a listener. It inflates the same invoiceordeadadapt row layout as
 * CertInvoiceOrdeadaption. It hides the project and operation lines, which only that adapter
 * fills. A listener must be set before a row is tapped, since the click handler calls it directly.
 */
package com.renlelio.CMC.activity.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceOrderBean;
import com.renlelio.CMC.utils.View.GMCTextView;

import java.util.List;

public class InvoiceOrdeadaption extends RecyclerView.Adapter<InvoiceOrdeadaption.InvoiceOrderViewHolder> {

    private Context context;
    private List<UserGmcInvoiceOrderBean> beans;

    public InvoiceOrdeadaption(Context context, List<UserGmcInvoiceOrderBean> userGmcInvoiceOrderBeans){
        this.context = context;
        this.beans = userGmcInvoiceOrderBeans;
    }

    private InvoiceOrderClickListener clickListener;

    public void setClickListener(InvoiceOrderClickListener onInvoiceOrdeaClickListener){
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
        // Hidden on every bind, because this adapter never fills these two lines.
        holder.projectNameView.setVisibility(View.GONE);
        holder.operationTypeView.setVisibility(View.GONE);
        // The amount is shown with a yuan suffix, and the order number comes from getReqsn.
        holder.titleView.setText("金额："+beans.get(position).getPayMoney()+"元");
        String payMode = beans.get(position).getPayMode();
        holder.certSnView.setText("订单号："+beans.get(position).getReqsn());
        // payMode "1" shows the issued text; null or any other value shows the not-issued text in
        // the highlight color. The null check comes first, so a missing payMode takes the
        // not-issued branch instead of throwing.
        if (payMode != null && payMode.equals("1")){
            holder.typeView.setText("已开票");
        }else {
            holder.typeView.setText("未开票");
            holder.typeView.setTextColor(context.getResources().getColor(R.color.ui_ee827b));
        }
        String invoiceTime = beans.get(position).getInvoiceTime();
        // A record with no invoice time hides the time line.
        if (invoiceTime == null) {
            holder.timeView.setVisibility(View.GONE);;
        }else {
            // a recycled holder may have had the time view hidden
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText("开票时间："+ invoiceTime);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                clickListener.onItemClick(position,view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Looks up the same ids as CertInvoiceOrdeadaption's holder, minus the type icon.
     */
    public class InvoiceOrderViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout layout;
        public TextView titleView;
        public TextView typeView;
        public TextView timeView;
        public GMCTextView certSnView;
        public TextView projectNameView;
        public TextView operationTypeView;

        public InvoiceOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.rl_invadapt);
            titleView = itemView.findViewById(R.id.tv_invadapt_title);
            typeView = itemView.findViewById(R.id.tv_invadapt_type);
            timeView = itemView.findViewById(R.id.tv_invadapt_time);
            certSnView = itemView.findViewById(R.id.tv_invadapt_certsn);
            projectNameView = itemView.findViewById(R.id.tv_invadapt_projectname);
            operationTypeView = itemView.findViewById(R.id.tv_invadapt_operationtype);

        }

    }

    public interface InvoiceOrderClickListener{
        void onItemClick(int position,View view);

    }
}
