/*
 * Prepares and edits files under /sdcard/sslconfig: dirMkdir creates the base, log and pem
 * directories, copyFilesAssets copies an asset file or tree out of the APK, and writeConfigValue
 * edits client.conf, an INI-style file of [section] headers and "item = value" lines. An edit
 * reads the whole file into a list with readText, applies each ConfigBean to that list in order,
 * then rewrites the file once with writeText.
 */
package com.selladex.vpn.fmUtills;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ConfigFileWriteToSdcard {

    /**
     * One requested setting: the value to store under item inside [section].
     */
    public static class ConfigBean{
         public String section;
         public String item;
         public String value;
         public ConfigBean(String section, String item, String value) {
                this.section = section;
                this.item = item;
                this.value = value;
         }
    }

    /**
     * Empty lines are dropped, so every rewrite through writeConfigValue also removes blank lines;
     * text is decoded with the platform default charset.
     */
    private List<String> readText(File file) throws IOException {

        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);

        List<String> lines = new ArrayList<>();
        String line;
        while ((line = br.readLine()) != null) {
            if(line.length() > 0) lines.add(line);
        }
        br.close();
        isr.close();
        fis.close();
        return lines;
    }

    /**
     * Truncates the file, then writes each line followed by the platform line separator.
     */
    private void writeText(File file, List<String> lines) throws IOException {

        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos);
       BufferedWriter bw = new BufferedWriter(osw);

        for (String line : lines) {
            bw.write(line);
            bw.newLine();
        }

        bw.flush();

        bw.close();
        osw.close();
        fos.close();
    }


    /**
     * AssetManager.list returns the children of a directory and an empty array for a file, so a
     * non-empty result recurses into each child with "/name" appended to both paths, and an empty
     * result is copied as a single file. Any exception is only printed and ends that branch.
     */
    public void copyFilesAssets(Context context,String oldPath,String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                if(!file.exists()) {
                    file.mkdirs();//如果文件夹不存在，则递归
                }

                for (String fileName : fileNames) {
                    copyFilesAssets(context, oldPath + "/" + fileName,newPath+"/"+fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                Log.e("TAG", newPath);
                File f = new File(newPath);
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[2048];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false at the first directory that neither exists nor can be created, and returns
     * true only when all three directories exist afterwards.
     */
    public boolean dirMkdir(){
        File sslconfigfile = new File("/sdcard/sslconfig");

        if(sslconfigfile.exists() == false ){ //判断文件夹是否存在
            //若不存在 则创建文件夹
            Log.e("Tag", "sslconfig创建文件夹");
            if( sslconfigfile.mkdirs() == false ) return false ; //文件夹有多层级的调用mdir（）方法不能创建，需要使用mkdirs
        }

        File logfile = new File("/sdcard/sslconfig/log");
        if(logfile.exists() == false) {
            Log.e("Tag", "log文件夹");
            if( logfile.mkdirs() == false ) return false ;
        }
        File certfile = new File("/sdcard/sslconfig/pem");
        if (certfile.exists() == false ) {
            Log.e("Tag", "证书文件夹");
             if( certfile.mkdirs() == false ) return false ;
        }
        return true;
    }

    /**
     * Returns false if client.conf does not exist or if reading or writing it throws IOException.
     */
    public  boolean writeConfigValue(List<ConfigBean> configList){
        File file = new File("/sdcard/sslconfig/client.conf");
        if(file.exists() == false) return false;
        try {
            List<String> lines = readText(file);
            for(ConfigBean bean:configList) {
                String str = "["+ bean.section + "]";
                // index1 becomes the first line exactly equal to "[section]", and index becomes
                // the item's line in the lines that follow, up to the next line starting with "[".
                // startsWith is only a quick filter: the text before the first "=" must equal the
                // item after trimming, so item "port" matches "port = 1" but skips "portal = 2".
                int index = -1;
                int index1 = -1;
                // 查找标签
                for (int i = 0; i < lines.size(); i++) {
                    if (str.equals(lines.get(i))) {
                        index1 = i;
                        for(int j = i + 1; j< lines.size(); j++) {
                            String str1 = lines.get(j);
                            if(str1.startsWith("[")) break; // 到达下一个标签
                            if(str1.startsWith(bean.item)){
                                String[] str2 = str1.split("=");
                                if(str2[0].trim().equals(bean.item)){ // 存在需要修改的项
                                    index = j;
                                    break;
                                }
                            }
                        }
                        break; // 找到标签后退出循环
                    }
                }

                // 添加或修改配置项
                if (index1 == -1 ) {
                    // 标签不存在，添加到末尾
                    lines.add("["+ bean.section + "]");
                    // A missing section is appended at the end together with its first item, so
                    // later beans for the same section find this new header.
                    lines.add(bean.item + " = " + bean.value);
                }else {
                    // An existing item line is replaced in place, and a missing item is inserted
                    // right after its header. With lines "[net]" and "host = a" and a bean
                    // net/port/9, index1 is 0 and index is -1, so "port = 9" lands at position 1,
                    // before "host = a".
                    String newVal = bean.item + " = " + bean.value;
                    if (index == -1 ) {
                        lines.add(index1 + 1, newVal);
                    } else {
                        // 配置项存在，修改
                        lines.set(index, newVal);
                    }
                }
            }

            // 写入配置文件
            writeText(file, lines);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
