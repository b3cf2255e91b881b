/*
 * Connects to the first enumerated device, imports a 16-byte symmetric key, encrypts one 16-byte
 * input and dumps the result. It then imports the same key again under a new handle, decrypts that
 * output back and dumps it. Each key handle is closed after its single operation, and the device
 * and library are released last.
 */
package test.skf2;

import cn.telrorix.jce.skf.BLOCKCIPHERPARAM;
import cn.telrorix.jce.skf.SKF;
import cn.telrorix.jce.skf.SKF_Utils;

import java.util.Vector;

public class SKF2_3 {

    public static void main(String arg[]) {
        System.out.println("SKF.open=" + SKF.init(arg[0].getBytes(), null, 0));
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

        System.out.println("SKF_ConnectDev=" + SKF.SKF_ConnectDev(((String) devVec.elementAt(0)).getBytes(), hDevs));
        long hDev = hDevs[0];
        System.out.println("hDev=" + hDev);

        // Key and input are each 16 bytes from ASCII literals, and the cipher buffer is sized to
        // match the input.
        byte[] skey=("1234567890111111".getBytes());
        byte[] input=("1111222233334444".getBytes());

        byte[] cipher=new byte[16];

        // hDevs is reused as the out-parameter for the key handle, so hDevs[0] no longer holds the
        // device handle; that value was saved in hDev beforehand.
        System.out.println("SKF_SetSymmKey=" + SKF.SKF_SetSymmKey(hDev,skey,257,hDevs));
        long hKey=hDevs[0];
        System.out.println("hKey="+hKey);
        //enc
        BLOCKCIPHERPARAM p=new BLOCKCIPHERPARAM();
        System.out.println("SKF_EncryptInit="+SKF.SKF_EncryptInit(hKey,p));
        // sz is reused here as well, and sz[0] receives the length actually written into cipher.
        System.out.println("SKF_Encrypt="+SKF.SKF_Encrypt(hKey,input,input.length,cipher,sz));
        int len=sz[0];
        System.out.println("ciperLen="+len);
        SKF_Utils.dump(cipher);

        SKF.SKF_CloseHandle(hKey);

        //dec
        System.out.println("SKF_SetSymmKey=" + SKF.SKF_SetSymmKey(hDev,skey,257,hDevs));
        hKey=hDevs[0];
        System.out.println("hKey="+hKey);


        System.out.println("SKF_DecryptInit="+SKF.SKF_DecryptInit(hKey,new BLOCKCIPHERPARAM()));
        // the decrypted plaintext is written back into the input buffer
        System.out.println("SKF_Decrypt="+SKF.SKF_Decrypt(hKey,cipher,16,input,sz));
        // input is dumped whole, so any bytes beyond this length are left over from the original
        // plaintext.
        len=sz[0];
        System.out.println("plainLen="+len);
        SKF_Utils.dump(input);

        SKF.SKF_CloseHandle(hKey);

        SKF.SKF_DisConnectDev(hDev);
        SKF.destroy();
    }
}
