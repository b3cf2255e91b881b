/*
 * Static helpers. One pair compares two lists of node names and deletes the names that are new
 * from a DJContentView. Others build a JSON string from name/value pairs, check a phone-number
 * pattern, post Handler messages, show a two-button dialog, and read image dimensions without
 * decoding pixels.
 */
package com.caltemex.showpdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.caltemex.bean.NameValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//功能：工具类
public class DJUtil {
    private static String TAG="CommonUtil";
    /**
     * 删除PDF上新增的印章节点并刷新
     * @param djcv DJContentView
     * @param oldNodeNames 比较之前的nodeNames
     * @param newNodeNames 比较之后的nodeNames
     * @return 最后一次删除的结果码；没有需要删除的节点时返回-999
     */
    public static int delSealNodesFresh(DJContentView djcv,List<String> oldNodeNames,List<String> newNodeNames){
        // On the deletion path, the result is the code from the last forceDelNode call only. The
        // view is refreshed once, after all deletions.
        int resultCode=0;
        List<String> nodesToBeDel = getSealNodes(oldNodeNames, newNodeNames);
        if(nodesToBeDel!=null&&nodesToBeDel.size()>0){
            for(String nodeName:nodesToBeDel){
                resultCode=djcv.forceDelNode(nodeName);
                System.out.println("DJUtil_delSealNodes:"+resultCode);
            }
            djcv.freshClearReadyPDF();
        }else{
            // Also reached when getSealNodes returns null because both lists have the same size.
            resultCode= -999;
        }
        return  resultCode;
    }
    /**
     * JSONObject.put replaces any earlier mapping, so a repeated name keeps its last value. A pair
     * that raises JSONException is printed and skipped.
     */
    public static String getJsonString(List<NameValue> keyValues) {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keyValues.size(); i++){
            try {
                data.put(keyValues.get(i).name, keyValues.get(i).value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.toString();
    }
    public static boolean isPhone(String phone){

        boolean isPhone = false;

        // A null phone throws here. A non-empty value must be exactly 11 digits starting with 1;
        // for example, 13800000000 passes and 12800000000 fails.
        if (phone.length()!=0) {
            isPhone = phone.matches("^[1][3,4,5,7,8][0-9]{9}$");
        }

        return isPhone;
    }

    public static void sendMessage(Handler handler,int what,String data){
        // A null handler makes the call do nothing. The text travels in obj and the code in what.
        if(null==handler)return;
        Message message=new Message();
        message.what=what;
        message.obj=data;
        handler.sendMessage(message);
    }
    public static void sendMessage(Handler handler,int what,int arg1,String data){
        if(null==handler)return;
        Message message=new Message();
        message.what=what;
        message.arg1=arg1;
        message.obj=data;
        handler.sendMessage(message);
    }
    /**
     * A positive button is added only when lis_ok is non-null, while the negative button is always
     * added, even when lis_no is null. The dialog is shown before it is returned.
     */
    public static AlertDialog popDialog(Context context,String title, String msg, DialogInterface.OnClickListener lis_ok, DialogInterface.OnClickListener lis_no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(msg))
            builder.setMessage(msg);
        //ok-button
        if (lis_ok != null) {
            builder.setPositiveButton("确定", lis_ok);
        }
        //no-button
        builder.setNegativeButton("取消", lis_no);
        return builder.show();
    }

    //获取图片的宽高 0:w,1:h;
    public static int[] getPicSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. When the file cannot be decoded, Android leaves both at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 图片的高度
        int imageHeight = options.outHeight;
        // 图片的宽度
        int imageWidth = options.outWidth;
        // Order is width first, then height.
        return new int[]{imageWidth,imageHeight};
    }

    public static int[] getPicSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A null data array throws at data.length. Otherwise the result follows the same rules as
        // the path overload.
        BitmapFactory.decodeByteArray(data,0,data.length, options);
        // 图片的高度
        int imageHeight = options.outHeight;
        // 图片的宽度
        int imageWidth = options.outWidth;
        return new int[]{imageWidth,imageHeight};
    }
    /**
     * 比较PDF上的印章
     * @param oldNodeNames 比较之前的nodeNames
     * @param newNodeNames 比较之后的nodeNames
     * @return 两个集合比较，返回newNodeNames中oldNodeNames中不存在有的节点；
     *             如果newNodeNames为空，或者两个集合大小相同，则返回null.
     */
    public static List<String> getSealNodes(List<String> oldNodeNames,List<String> newNodeNames){
        // Traced cases: old [a,b] and new [a,b,c] give [c]; an empty or null old list returns the
        // new list object itself; equal sizes return null even when names differ, as with [a,b]
        // against [a,c]; a new list smaller than the old one returns its names that are absent
        // from old, which may be an empty list.
        List<String> sealNodes=null;
        if(null==newNodeNames||newNodeNames.size()<=0){
            Log.d("caltemex","getNewNodes=null");
            return sealNodes;
        }else{
            //文档原始的节点
            if(null==oldNodeNames||oldNodeNames.size()<=0){
                return newNodeNames;
            }else if(oldNodeNames.size()==newNodeNames.size()){
                return null;
            }
        }
        //遍历新的节点
        List<String> diffNodes=new ArrayList<>();
        for (String newNodeName:newNodeNames) {
            // contains scans oldNodeNames for every new name, so the cost grows with the product
            // of the two sizes.
            if(!oldNodeNames.contains(newNodeName)){
                diffNodes.add(newNodeName);
            }
        }
        return diffNodes;
    }
}
