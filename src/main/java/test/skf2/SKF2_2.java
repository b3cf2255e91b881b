/*
 * Enumerates devices, connects to the first name returned, reads its device info to print the
 * serial number, then disconnects and releases the library.
 */
package test.skf2;

import cn.telrorix.jce.skf.DEVINFO;
import cn.telrorix.jce.skf.SKF;
import cn.telrorix.jce.skf.SKF_Utils;

import java.util.Vector;

public class SKF2_2 {

    public static void main(String arg[]) {
        System.out.println("SKF.open=" + SKF.init(arg[0].getBytes(), null, 1));
        long hDevs[] = new long[1];
        int sz[] = new int[1];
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

        // Element 0 is taken without checking the count, so at least one device must be present or
        // this throws; the connection handle comes back through hDevs[0].
        System.out.println("SKF_ConnectDev=" + SKF.SKF_ConnectDev(((String) devVec.elementAt(0)).getBytes(), hDevs));
        long hDev = hDevs[0];
        System.out.println("hDev=" + hDev);
        DEVINFO pDevInfo = new DEVINFO();
        System.out.println("SKF_GetDevInfo=" + SKF.SKF_GetDevInfo(hDev, pDevInfo));
        System.out.println("sn=" + pDevInfo.getSerialNumber());
        // The device is disconnected before destroy, undoing the setup steps in reverse order.
        SKF.SKF_DisConnectDev(hDev);
        SKF.destroy();
    }
}
