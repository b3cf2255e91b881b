/*
 * Lists the device names reported by the SKF library loaded from the path in arg[0], then releases
 * the library.
 */
package test.skf2;

import cn.telrorix.jce.skf.SKF;
import cn.telrorix.jce.skf.SKF_Utils;

import java.util.Vector;

public class SKF2_1 {

    public static void main(String arg[]) {
        System.out.println("SKF.open=" + SKF.init(arg[0].getBytes(), null, 1));
        int sz[] = new int[1];
        // A null buffer asks only for the needed length, returned in sz[0]; the second call fills
        // a buffer of exactly that length.
        System.out.println("SKF_EnumDev=" + SKF.SKF_EnumDev(true, null, sz));
        int size = sz[0];
        System.out.println("size=" + size);
        byte[] temp = new byte[size];
        System.out.println("SKF_EnumDev=" + SKF.SKF_EnumDev(true, temp, sz));
        size = sz[0];
        System.out.println("size=" + size);

        Vector devVec = SKF_Utils.enumParse(temp);
        for (int i = 0; i < devVec.size(); i++) {
            System.out.println("name[" + i + "]=" + (String) devVec.elementAt(i));
        }

        SKF.destroy();
    }
}
