/*
 * Shows label/value rows from two parallel string lists, one row per entry in types, with the
 * value read from values at the same position. Each bound value gets a trailing space that carries
 * an inert ClickableSpan, and the value TextView is given LinkMovementMethod so the span receives
 * touches. onCreateViewHolder can build either a TextView row or an EditText row depending on the
 * view type, while onBindViewHolder casts every holder to the TextView row.
 */
package com.renlelio.CMC.activity.invoicedetails.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailsAdaption extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<String> types = new ArrayList<>();
    public List<String> values = new ArrayList<>();

    public InvoiceDetailsAdaption(Context context, List<String> types, List<String> values) {
        this.context = context;
        this.types = types;
        this.values = values;
    }

    @Override
    public int getItemCount() {
        // Row count follows types alone, so values must hold at least as many entries or
        // values.get throws for the extra positions.
        return types.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        InvoiceDetailsAdaptionViewHolder viewHolder = (InvoiceDetailsAdaptionViewHolder) holder;
        viewHolder.typeText.setText(types.get(position));

        // The appended space gives the span a character to sit on; startIndex is the first space
        // in the string, so "A B" becomes "A B " and the span covers index 1, while a value with
        // no space such as "12" puts the span on the added space at index 2.
        String value = values.get(position) + " ";
        //设置点击链接
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(value);
        int startIndex = value.indexOf(" ");
        // 想要设置为特殊样式的TextView中的文本必须是SpannableString或者SpannableStringBuilder
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, startIndex, startIndex + 1, 0);
        viewHolder.valueText.setMovementMethod(LinkMovementMethod.getInstance()); // 将TextView的移动焦点设置为LinkMovemontMethod，才能响应ClikcableSpan事件处理
        viewHolder.valueText.setText(style, TextView.BufferType.SPANNABLE); // 设置TextView显示内容
        // The highlight colour drawn while the span is pressed comes from R.color.touming.
        viewHolder.valueText.setHighlightColor(ContextCompat.getColor(context, R.color.touming));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the layout with an EditText and its holder; any other value gives
        // the TextView row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.invoicedetailsadaptionadaptions, parent, false);
            return new InvoiceDetailsAdaptionsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.invoicedetailsadaptionadaption, parent, false);
            return new InvoiceDetailsAdaptionViewHolder(view);
        }
    }


    public class InvoiceDetailsAdaptionViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView valueText;

        public InvoiceDetailsAdaptionViewHolder(@NonNull View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.tv_invdettype);
            valueText = itemView.findViewById(R.id.tv_invdetvalue);
        }
    }

    public class InvoiceDetailsAdaptionsViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public EditText valueEdit;

        public InvoiceDetailsAdaptionsViewHolder(@NonNull View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.tv_invdettype);
            valueEdit = itemView.findViewById(R.id.ed_invdetvalue);
        }
    }
}
