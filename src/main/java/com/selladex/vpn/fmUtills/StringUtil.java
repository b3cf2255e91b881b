/*
 * Joins the parts with the delimiter, using String.join from API 26 on and a manual loop below
 * that; the loop adds no delimiter while the result is still empty.
 */
package com.selladex.vpn.fmUtills;

import android.os.Build;

public class StringUtil {
    public static String join(String delimiter, String[] texts) {
        String str ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            str = String.join(delimiter, texts);
        }
        else {
            str  = "";
            for(String s: texts) {
                if(str.length() > 0) {
                    str += delimiter;
                }
                str += s;
            }
        }
        return str;
    }
}
