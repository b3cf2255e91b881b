/*
 * Shows a list of certificates as selectable cards, one per entry in the selection-flag list. Each
 * bind reads the certificate at that position and builds a five-line text of algorithm, subject
 * CN, serial number and validity dates. The CN is split on "@" and, in one format, partly passed
 * through CommonUtil.maskSensitiveText. A card click moves the single selection flag, redraws
 * every row, and then hands the chosen certificate to the listener set through
 * setOnSealClickListener, which must be set before the first click.
 */
package com.renlelio.CMC.activity.sweep.adapter;

import app.util.CommonUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ClassName：SealSignatureAdaption
 * PackageName：com.renlelio.CMC.activity.sweep.adapter
 */

public class SealSignatureAdaption extends RecyclerView.Adapter<SealSignatureAdaption.SealSignatureViewHolder> {
    public Context context;
    /**
     * The constructor stores the caller's list itself, so flags changed on click are visible to
     * the caller; its size also sets the row count.
     */
    public List<Boolean> checkedStates = new ArrayList<>();
    public ArrayList<UserGmcCertBean.CertBean> certs;
    /**
     * Index whose flag the next click clears; starting at 0 means the first click always clears
     * row 0's flag.
     */
    public int selectedPosition = 0;  // 默认选中第一个项目
    public SealCertClickListener listener;
    public interface SealCertClickListener {
        void onCertSelected(UserGmcCertBean.CertBean cert, View v);
    }
    public SealSignatureAdaption(Context context, List<Boolean> iscertdata, ArrayList<UserGmcCertBean.CertBean> certBeans){
        this.context = context;
        this.checkedStates = iscertdata;
        this.certs = certBeans;
    }
    public class SealSignatureViewHolder extends RecyclerView.ViewHolder{
        public TextView valueText;
        public ImageView typeImage;
        public CardView cardView;
        public SealSignatureViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_swpadapter);
            valueText = itemView.findViewById(R.id.tv_swpadapter_value);
            typeImage = itemView.findViewById(R.id.iv_swpadapter_type);
        }
    }
    @NonNull
    @Override
    public SealSignatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sweepadaptionceshi, parent, false);
        return new SealSignatureAdaption.SealSignatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SealSignatureViewHolder holder, int position) {
        // Only the tick image shows selection here; every card gets the same background whatever
        // its flag.
        if(checkedStates.get(position)){
            holder.typeImage.setImageResource(R.mipmap.pic_choose);
        }else{
            holder.typeImage.setImageResource(R.mipmap.pic_choosefalse);
        }
        holder.cardView.setBackgroundResource(R.drawable.sharesweepadsel);
        //证书解析成Map集合
        Map<String, String> strToMap = CommonUtil.parseParams(certs.get(position).getCertDN());
        //证书算法
        String alg = null;
        String algOld = certs.get(position).getCertAlg();
        // Any value other than "2", including null, is shown as RSA.
        if(algOld != null && algOld.equals("2")){
            alg = "SM2";
        }else{
            alg = "RSA";
        }
        //证书主题CN
        String subName;
        String subNameOld = strToMap.get("CN");
        // An empty or missing CN is shown as it is, so the line may read null.
        if(StringUtils.isEmpty(subNameOld)){
            subName = strToMap.get("CN");
        }else{
            // Example: CN "1@ab@cd" splits into ["1","ab","cd"]; the first part starts with "1",
            // so "abcd" is passed to maskSensitiveText and the result follows "1@".
            try {
                String allSubName[] = subNameOld.split("@");
                if(allSubName[0].substring(0,1).equals("1")){
                    String useName = allSubName[1];
                    String company = allSubName[2];
                    String beName = useName+company;
                    //名字打码，企业打码
                    String encryptValue = CommonUtil.maskSensitiveText(beName);
                    subName =allSubName[0] + "@" + encryptValue;
                }else{
                    subName = strToMap.get("CN");
                }
            } catch (Exception e) {
                // Reached when the CN has fewer than three "@" parts in the "1" format, or starts
                // with "@" so the first part is empty and substring fails; the whole CN then goes
                // through maskName.
                subName = CommonUtil.maskName(strToMap.get("CN"));
            }
        }
        String value = "证书算法：" + alg + "\n" +
                "证书名称（CN）：" + subName + "\n" +
                "证书序列号（SN）：" + certs.get(position).getCertSN() + "\n" +
                "证书有效期开始：" + certs.get(position).getNotBefore() + "\n" +
                "证书有效期截止：" + certs.get(position).getNotAfter() + "\n";
        holder.valueText.setText(value);


        // position is the value from this bind; that stays correct because notifyDataSetChanged
        // rebinds every row after each change.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消先前选中项的选中状态
                checkedStates.set(selectedPosition, false);
                // 设置新的选中项
                checkedStates.set(position, true);
                selectedPosition = position;
                // Rebinds all rows so both the old and the new row redraw their tick images before
                // the listener runs.
                notifyDataSetChanged();
                listener.onCertSelected(certs.get(selectedPosition),view);
            }
        });
    }

    public void setOnSealClickListener(SealCertClickListener sealSignatureClickListener) {
        this.listener = sealSignatureClickListener;
    }
    @Override
    public int getItemCount() {
        // certs is read at the same positions, so it needs at least as many entries as this list.
        return checkedStates.size();
    }
}
