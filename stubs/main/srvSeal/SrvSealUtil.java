/*
 * Stand-in for the seal kit's document and seal engine (srvSeal.SrvSealUtil, a native library that
 * no registry serves). A renderer is not rebuilt: this engine opens no document, draws nothing and
 * refuses every licence, so verifyLic never answers 1 (valid). Each call answers as the engine does
 * when nothing is open: 0, an empty string or null.
 */
package srvSeal;

import android.graphics.Bitmap;

public class SrvSealUtil {

    /** The open document, 0 while none is open. */
    public int objID = 0;
    /** Pages of the open document. */
    public int numPages = 0;

    /** 1 would be a valid licence; this stand-in refuses every licence. */
    public int verifyLic(String serialNo, String lic) {
        return 0;
    }

    public int login(int id, String passWord, int passType, String passWordOld) {
        return 0;
    }

    public int openFile(String filepath) {
        return 0;
    }

    public int openFile(byte[] data) {
        return 0;
    }

    public int openTempFile(String filepath) {
        return 0;
    }

    public int openTempFile(byte[] data) {
        return 0;
    }

    public byte[] getData(int id) {
        return null;
    }

    public byte[] getAIPData(int id) {
        return null;
    }

    public byte[] getSignSHAData(int id) {
        return null;
    }

    public int insertNote(int id, String nodeName, int pagePos, int pageSize, int x, int y, int w, int h) {
        return 0;
    }

    public int gotoPage(int pageNo) {
        return 0;
    }

    public int gotoPageNew(int pageNo) {
        return 0;
    }

    public float getPageWidth(int id) {
        return 0;
    }

    public float getPageHeight(int id) {
        return 0;
    }

    public int getPageCount(int id) {
        return 0;
    }

    public int setAndroidPageInfo(int id, float scaleX, float scaleY, int x, int y, int width, int height) {
        return 0;
    }

    public int attachPageBmp(Bitmap bitmap, int id) {
        return 0;
    }

    public int detachPageBmp(Bitmap bitmap, int id) {
        return 0;
    }

    public int drawAndroidPage(int id) {
        return 0;
    }

    public int drawDraftPageEx(int id, int x, int y) {
        return 0;
    }

    public int insertEmbFile(int id, String path, String displayName, int mode, int pagePos, int pageSize) {
        return 0;
    }

    public int saveFile(int id, String filepath) {
        return 0;
    }

    public String getNextNote(int id, String nodeName, int bits, String after) {
        return "";
    }

    public String getValueEx(int id, String nodeName, int type, String value, int intValue, String extra) {
        return "";
    }

    public int cancelDrawPage(int id) {
        return 0;
    }

    public int delNode(int id, String nodeName) {
        return 0;
    }

    public String copyNodes(int id) {
        return "";
    }

    public String copyNodesEx(int id, int selectCol, String suffix) {
        return "";
    }

    public int getSignPos(int id) {
        return 0;
    }

    public int setValue(int id, String name, String value) {
        return 0;
    }

    public int setValueEx(int id, String name, int size, int bits, String value) {
        return 0;
    }

    public int mergeFile(int id, String path, int insertPage) {
        return 0;
    }

    public int setSealMode(int id, int mode) {
        return 0;
    }

    public int setSealBmpData(int id, String data, int width) {
        return 0;
    }

    public int addSeal(int id, String data, String name, String mode) {
        return 0;
    }
}
