/*
 * Stores a serial number in a file on external storage and stores key/value strings in
 * SharedPreferences, always as Base64 text. The directory and file names are kept as Base64
 * constants, and getV decodes them each time they are used. getNO reads the newer location first.
 * If that location is empty, getNO falls back to the older location and copies any number found
 * there to the newer one through putNO, so later reads take the first path. putSP and getSP apply
 * the same UTF-8 plus Base64 encoding to preference values.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import srvSeal.Base64;

public class AppCache {
    private final static String POS_OLD     = "QW5kcm9pZC9kYXRhL2NvbS5kaWFuanUuc2VyaWFsbm8=";
    private final static String POS         = "QW5kcm9pZC9kYXRhX2RqL2NvbS5kaWFuanUuc2VyaWFsbm8=";
    private final static String DJCONFIG 	= "ZGpjb25maWc=";
    public static final String SERIAL_NO= "SERIAL_NO";
    private static final String CHARSET ="utf-8";
    /**
     * Computed once, when the class loads, from the external storage root, with a trailing
     * separator so that a relative directory name can be appended directly.
     */
    private static final String SD 		= Environment.getExternalStorageDirectory() + File.separator;

    /**
     * Returns "" when the input is null or empty, when decoding yields null, or when the charset
     * is unsupported, because s keeps its initial "" in that case.
     */
    private static String getV(String value){
        if (TextUtils.isEmpty(value))return "";
        String s="";
        try {
            byte[] decode = Base64.decode(value);
            if (decode==null)return "";
            s=new String(decode, CHARSET);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Prints each plain value next to its Base64 form, which is the same encoding used for the
     * constants above and for the stored values.
     */
    private void testPrint(String value){
        try {
            String send = Base64.encodeToString(value.getBytes(CHARSET));
            System.out.println(value+"="+ send);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
            System.out.println(value+"="+ null);
        }
    }
    private SharedPreferences sp;
    public AppCache(Context context){
        // The preferences file is named with the same decoded DJCONFIG string that names the
        // serial-number file.
        sp = context.getSharedPreferences(getV(DJCONFIG), Context.MODE_PRIVATE);
    }

    /**
     * Returns "" only when neither location holds a non-empty value. A value read from the older
     * location is returned even if rewriting it to the newer location fails, because putNO
     * swallows its errors.
     */
    public String getNO(){
        String newNO = getNewNO();
        if (!TextUtils.isEmpty(newNO)){
            return newNO;
        }
        String oldNO = getOldNO();
        if (TextUtils.isEmpty(oldNO)){
            return "";
        }else{
            putNO(oldNO);//存入新位置
            return oldNO;
        }
    }

    private String getNewNO() {
        // The number lives in a file named by the decoded DJCONFIG, inside the decoded POS
        // directory under the storage root.
        File file =new File(SD+getV(POS)  ,getV(DJCONFIG));
        // A missing or zero-length file counts as no value, and the method falls through to return
        // "".
        if(file.exists()&&file.length()>0){

            try {
                InputStream inputStream=new FileInputStream(file);
                ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                //创建字节数组临时保存读取到内在的数据
                byte[] instr=new byte[2048];
                //创建变量暂存读取到的长度
                int len=0;

                // Reads in 2048-byte chunks until read returns -1, so files of any length are
                // collected whole in outputStream.
                while ((len=inputStream.read(instr))!=-1) {
                    //将读取的内容全部写入到outputStream中
                    outputStream.write(instr,0,len);
                }
                inputStream.close();
                outputStream.close();

                //从outputStream中取出字节数组，作为返回值内容
                byte[] b=outputStream.toByteArray();
                // The bytes become a String in the platform default charset and are then
                // Base64-decoded into the UTF-8 text that putNO wrote.
                return getV(new String(b));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getOldNO() {

        // Same read as getNewNO, with the POS_OLD directory in place of POS.
        File file =new File(SD+getV(POS_OLD)  ,getV(DJCONFIG));
        if(file.exists()&&file.length()>0){

            try {
                InputStream inputStream=new FileInputStream(file);
                ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                //创建字节数组临时保存读取到内在的数据
                byte[] instr=new byte[2048];
                //创建变量暂存读取到的长度
                int len=0;

                while ((len=inputStream.read(instr))!=-1) {
                    //将读取的内容全部写入到outputStream中
                    outputStream.write(instr,0,len);
                }
                inputStream.close();
                outputStream.close();

                //从outputStream中取出字节数组，作为返回值内容
                byte[] b=outputStream.toByteArray();
                return getV(new String(b));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Creates the directory and the file when they are missing, then overwrites the whole file. A
     * null or empty value writes zero bytes, so getNewNO will report no value and getNO will fall
     * back to the older location. Any IOException is dropped silently.
     */
    public void putNO(String value){
        try {
            File dirFile =new File(SD+getV(POS)  );
            File f =new File(SD+getV(POS)  ,getV(DJCONFIG));
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            if(!f.exists()){
                f.createNewFile();
            }
            String value1="";
            if(!TextUtils.isEmpty(value)){
                value1 = Base64.encodeToString(value.getBytes(CHARSET));
            }
            FileOutputStream fout= new FileOutputStream(f);
            byte[] bytes = value1.getBytes();
            fout.write(bytes);
            fout.flush();
            fout.close();

        }catch (IOException e){
        }
    }
    /**
     * A missing key yields "" through the default value, and that "" is returned without decoding.
     */
    public String getSP(String key){
        String value = sp.getString(key,"");
        if (TextUtils.isEmpty(value))return value;
        return getV(value);
    }

    public void putSP(String key,String value){
        // Null or empty values are ignored, so this method cannot clear a stored key. commit
        // writes synchronously on the calling thread.
        if (TextUtils.isEmpty(value))return;
        try {
        String value1 = Base64.encodeToString(value.getBytes(CHARSET));
            SharedPreferences.Editor edit= sp.edit();
            edit.putString(key,value1);
            edit.commit();
        }catch (IOException e){
        }
    }
}
