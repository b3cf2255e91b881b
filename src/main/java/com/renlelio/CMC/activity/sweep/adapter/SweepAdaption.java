/*
 * Shows certificates as cards in one of two modes chosen by the type string. When type is "1" it
 * shows one card built from the single UserGmcCertificate, always drawn as selected and with no
 * click handling. Otherwise it shows one card per CertBean, marks the row whose flag is true, and
 * on a click moves the single selection, redraws all rows and passes the chosen CertBean to the
 * listener set through setOnSweepClickListener. In both modes the card text lists algorithm,
 * subject CN (split on "@" and partly passed to CommonUtil masking calls), serial number and
 * validity dates.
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
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertificate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ClassName：SweepAdaption
 * PackageName：com.renlelio.CMC.activity.sweep.adapter
 */

public class SweepAdaption extends RecyclerView.Adapter<SweepAdaption.SweepAdaptViewHolder> {

    public List<UserGmcCertBean.CertBean> certs = new ArrayList<>();
    public Context context;
    /**
     * Stored by reference from the constructor, so selection changes made on click also change the
     * caller's list; read only in list mode.
     */
    public List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Starts at 0, so the first click always clears row 0's flag before setting the clicked one.
     */
    public int selectedPosition = 0;  // 默认选中第一个项目
    /**
     * Compared with equals in bind and getItemCount, so the constructor must be given a non-null
     * value.
     */
    public String type = "";
    public UserGmcCertificate userCertificate;

    /**
     * userGmcCertificate is read only when type is "1"; certdata and iscertdata only otherwise.
     */
    public SweepAdaption(Context context, List<UserGmcCertBean.CertBean> certdata,List<Boolean> iscertdata,String type,UserGmcCertificate userGmcCertificate) {
        this.certs=certdata;
        this.context = context;
        this.checkedStates = iscertdata;
        this.type = type;
        this.userCertificate = userGmcCertificate;
    }

    public class SweepAdaptViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public ImageView typeImage;
        public CardView cardView;

        public SweepAdaptViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_swpadapter);
            valueText = itemView.findViewById(R.id.tv_swpadapter_value);
            typeImage = itemView.findViewById(R.id.iv_swpadapter_type);
        }
    }

    @NonNull
    @Override
    public SweepAdaptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.sweepadaption, parent, false);
        return new SweepAdaptViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SweepAdaptViewHolder holder, int position) {
        // Single-certificate mode: getItemCount returns 1, so position is always 0 and the certs
        // list is not read.
        if (type.equals("1")) {
            holder.typeImage.setVisibility(View.VISIBLE);
            holder.cardView.setBackgroundResource(R.drawable.sharesweepadsel);
            //证书解析成Map集合
            Map<String, String> strToMap = CommonUtil.parseParams(userCertificate.getSubjectDN());
            //证书算法
            String alg = null;
            String algOld = userCertificate.getCertAlg();
            // Any value other than "2", including null, is shown as RSA.
            if(algOld != null && algOld.equals("2")){
                alg = "SM2";
            }else{
                alg = "RSA";
            }
            //证书主题CN
            String subName;
            String subNameOld = strToMap.get("CN");
            // An empty or missing CN is shown unchanged, which may print null.
            if(StringUtils.isEmpty(subNameOld)){
                subName = strToMap.get("CN");
            }else{
                try {
                    // Example: CN "1@ab@cd" gives ["1","ab","cd"]; since the first part starts
                    // with "1", "abcd" goes to maskSensitiveText and the text becomes "1@" plus
                    // its result.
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
                    // Catches too few "@" parts in the "1" format, or an empty first part from a
                    // CN starting with "@"; the whole CN then goes through maskName.
                    subName = CommonUtil.maskName(strToMap.get("CN"));
                }
            }
                String value = "证书算法：" + alg + "\n" +
                        "证书名称（CN）：" + subName + "\n" +
                        "证书序列号（SN）：" + userCertificate.getSerialNumber() + "\n" +
                        "证书有效期开始：" + userCertificate.getNotBeforeDate() + "\n" +
                        "证书有效期截止：" + userCertificate.getNotAfterDate() + "\n";
                holder.valueText.setText(value);
        } else {
            // List mode: the selected row gets the selected background and a visible tick; other
            // rows get the default background and the tick is removed from layout.
            if (checkedStates.get(position)) {
                holder.cardView.setBackgroundResource(R.drawable.sharesweepadsel);
                holder.typeImage.setVisibility(View.VISIBLE);
            } else {
                holder.cardView.setBackgroundResource(R.drawable.sharesweepaddefault);
                holder.typeImage.setVisibility(View.GONE);
            }
            //证书解析成Map集合
            Map<String, String> strToMap = CommonUtil.parseParams(certs.get(position).getCertDN());
            //证书算法
            String alg = null;
            String algOld = certs.get(position).getCertAlg();
            if (algOld != null && algOld.equals("2")) {
                alg = "SM2";
            } else {
                alg = "RSA";
            }
            //证书主题CN
            String subName;
            String subNameOld = strToMap.get("CN");
            // Same CN handling as the single-certificate branch: empty stays as is, the
            // "1"-prefixed form joins parts 1 and 2 for masking, and any exception falls back to
            // maskName.
            if (StringUtils.isEmpty(subNameOld)) {
                subName = strToMap.get("CN");
            } else {
                try {
                    String allSubName[] = subNameOld.split("@");
                    if (allSubName[0].substring(0, 1).equals("1")) {
                        String useName = allSubName[1];
                        String company = allSubName[2];
                        String beName = useName + company;
                        //名字打码，企业打码
                        String encryptValue = CommonUtil.maskSensitiveText(beName);
                        subName = allSubName[0] + "@" + encryptValue;
                    } else {
                        subName = strToMap.get("CN");
                    }
                } catch (Exception e) {
                    subName = CommonUtil.maskName(strToMap.get("CN"));
                }
            }
            String value = "证书算法：" + alg + "\n" +
                    "证书名称（CN）：" + subName + "\n" +
                    "证书序列号（SN）：" + certs.get(position).getCertSN() + "\n" +
                    "证书有效期开始：" + certs.get(position).getNotBefore() + "\n" +
                    "证书有效期截止：" + certs.get(position).getNotAfter() + "\n";
            holder.valueText.setText(value);
            // The listener captures this bind's position; notifyDataSetChanged rebinds every row,
            // so each card's listener is refreshed after every selection change.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 取消先前选中项的选中状态
                    checkedStates.set(selectedPosition, false);
                    // 设置新的选中项
                    checkedStates.set(position, true);
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // Passes the newly selected certificate and the clicked card view; the
                    // listener field must be set before the first click.
                    listener.onCertSelected(certs.get(selectedPosition), view);
                }
            });
        }

    }

    /**
     * Receives the certificate chosen in list mode; single-certificate mode never calls it.
     */
    public interface SweepCertClickListener {
        void onCertSelected(UserGmcCertBean.CertBean certItem, View v);
    }

    public SweepAdaption.SweepCertClickListener listener;

    public void setOnSweepClickListener(SweepAdaption.SweepCertClickListener sweepClickListener) {
        this.listener = sweepClickListener;
    }

    @Override
    public int getItemCount() {
        // Mode "1" always shows exactly one card; list mode sizes by certs while reading
        // checkedStates at the same positions, so both lists need matching lengths.
        if(type.equals("1")){
            return 1;
        }
        return certs.size();
    }
}
