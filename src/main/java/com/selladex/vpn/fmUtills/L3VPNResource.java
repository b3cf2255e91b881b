/*
 * Holds the resource list that a VPN server returns after login, in one lazily created singleton.
 * analysisResource decodes the server's binary reply, passes the virtual IP and its mask to
 * constants.getInstance(), and refills four parallel lists with one entry per resource: DNS
 * address, route, route mask length and name. The lists are static and are created only by the
 * private constructor, so the static getters return null until getInstance has run once; a setter
 * replaces a list, and later add calls go into the replacement.
 */
package com.selladex.vpn.fmUtills;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;

import org.slf4j.LoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class L3VPNResource implements Serializable {

    // 所要访问的资源
    private static ArrayList<String> purposeRoute;
    /**
     * Kept index-aligned with purposeRoute, dNSIpStr and resourceNameList, so entry i of each list
     * belongs to resource i.
     */
    private static ArrayList<Integer> purposeRouteNetMaskLen;
    // 虚拟IP
    private String virtualIp;
    /**
     * virtualIp and this field belong to the instance and change only through their setters;
     * analysisResource does not fill them.
     */
    private int virtualIpNetMaskLen;
    // DNS地址
    private static ArrayList<String> dNSIpStr;
    // DNS解析需要
    private static ArrayList<String> resourceNameList;


    /**
     * volatile makes the fully constructed singleton visible to other threads in the
     * double-checked getInstance.
     */
    private static volatile L3VPNResource instance;

    private static Logger logger;
    private L3VPNResource(){
        purposeRoute = new ArrayList<>();
        purposeRouteNetMaskLen = new ArrayList<>();
        dNSIpStr = new ArrayList<>();
        resourceNameList = new ArrayList<>();
        logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(this.getClass().getName());

        LogbackCode logbackCode = LogbackCode.getInstance();
        logger.addAppender(logbackCode.getDayLog());
    }

    public static L3VPNResource getInstance(){
        if (instance == null) {
            // 双重判断单例对象是否存在，避免无谓的同步
            synchronized (L3VPNResource.class) {
                if (instance == null) {
                    instance = new L3VPNResource();
                }
            }
        }
        return instance;
    }

    public static ArrayList<String> getResourceNameList() {
        return resourceNameList;
    }

    public static ArrayList<String> getdNSIpStr() {
        return dNSIpStr;
    }

    public static void setResourceNameList(ArrayList<String> resourceNameList) {
        L3VPNResource.resourceNameList = resourceNameList;
    }

    public static void setdNSIpStr(ArrayList<String> dNSIpStr) {
        L3VPNResource.dNSIpStr = dNSIpStr;
    }

    public  void addDNSIpStrList(String dnsIpStr){
        dNSIpStr.add(dnsIpStr);
    }

    public  void addPurposeRouteList(String route){
        purposeRoute.add(route);
    }

    public void addPurposeRouteNetMaskLenList(Integer netMaskLen){
        purposeRouteNetMaskLen.add(netMaskLen);
    }

    public void addResourceName(String resourceNameStr){
        resourceNameList.add(resourceNameStr);
    }



    /**
     * 服务器返回资源数据分离
     * @param buf （ 虚拟ip 掩码  资源个数 （ DNSip，route ，网络掩码，资源名称)
     */
    public int analysisResource(byte[]buf){

        // Layout as read here: bytes 0-3 are the status, 4-7 the failure code or the virtual IP
        // mask length, 8-23 the zero-padded virtual IP text, and 24-27 the resource count,
        // followed by the records. Each record holds a 16-byte DNS address, a 16-byte route, a
        // 4-byte mask length, a 4-byte name length n and n name bytes, so it takes 40 + n bytes.
        // With one record and n = 10, the name sits at bytes 64-73 and index ends at 74.
        byte[] ptr = new byte[4];
        System.arraycopy(buf, 0, ptr, 0, 4); // 0-4 错误码
        int errorcode =  Util.bytesToInt(ptr, 0);
        // Status 1 means login failed, and the second word is returned as the error code; any
        // other status is handled as success and returns 0.
        if(errorcode == 1){
            logger.info("用户登录失败");
            System.arraycopy(buf, 4, ptr, 0, 4);// 4-8 s32error_code； /* 错误码 */
            int error = Util.bytesToInt(ptr, 0);
            logger.info("错误码：" + error);
            return error;
        }

        System.arraycopy(buf, 4, ptr, 0, 4);
        constants.getInstance().setVipNetMask( Util.bytesToInt(ptr, 0));

        byte[] vipstr = new byte[64];
        System.arraycopy(buf, 8, vipstr, 0, 16);
        // trim also drops the zero padding, because NUL sorts below the space character; the bytes
        // are decoded with the default charset.
        constants.getInstance().setVipStr(new String(vipstr).trim());
        constants.getInstance().setVipBytes(Util.strToByte(constants.getInstance().getVipStr()));

        System.arraycopy(buf, 24, ptr, 0, 4);
        int index = 28;

        int num = Util.bytesToInt(ptr, 0);


        // Clearing first means each reply replaces the previous resource lists instead of
        // extending them.
        getInstance().clear_resource();
        for(int i = 0; i < num; ++i){
            byte[] str = new byte[32]; // DNS ip
            System.arraycopy(buf, index,str, 0, 16);
            getInstance().addDNSIpStrList(new String(str).trim());

            index += 16;
            byte[] routeStr = new byte[32]; //route
            System.arraycopy(buf, index,routeStr, 0, 16);
            getInstance().addPurposeRouteList(new String(routeStr).trim());

            index += 16;
            System.arraycopy(buf, index,ptr, 0, 4);//网络掩码
            int routeNetMaskLen = Util.bytesToInt(ptr, 0);
            getInstance().addPurposeRouteNetMaskLenList(routeNetMaskLen);
            index += 4;
            System.arraycopy(buf, index,ptr, 0, 4);//资源名称长度 不足在后面补0
            int  resourceLen = Util.bytesToInt(ptr, 0);
            index += 4;
            byte[] resourceNameByte = new byte[128]; //最大长度
            // n must be at most 128, the size of the name buffer, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(buf, index,resourceNameByte, 0, resourceLen);
            String resourceNameStr = new String(resourceNameByte).trim();
            getInstance().addResourceName(resourceNameStr);
            index += resourceLen;
        }


        System.arraycopy(buf, index, ptr, 0, 4); // id
        logger.info("analysisResource: getUserId：" + constants.getInstance().getUseId());

        return 0;
    }

    public void clear_resource(){
        dNSIpStr.clear();
        purposeRoute.clear();
        purposeRouteNetMaskLen.clear();
        resourceNameList.clear();
    }

    public ArrayList<String> getPurposeRoute() {
        return purposeRoute;
    }

    public ArrayList<Integer> getPurposeRouteNetMaskLen() {
        return purposeRouteNetMaskLen;
    }

    public String getVirtualIp() {
        return virtualIp;
    }

    public int getVirtualIpNetMaskLen() {
        return virtualIpNetMaskLen;
    }



    public void setPurposeRoute(ArrayList<String> purposeRoute) {
        L3VPNResource.purposeRoute = purposeRoute;
    }

    public void setPurposeRouteNetMaskLen(ArrayList<Integer> purposeRouteNetMaskLen) {
        L3VPNResource.purposeRouteNetMaskLen = purposeRouteNetMaskLen;
    }

    public void setVirtualIp(String virtualIp) {
        this.virtualIp = virtualIp;
    }

    public void setVirtualIpNetMaskLen(int virtualIpNetMaskLen) {
        this.virtualIpNetMaskLen = virtualIpNetMaskLen;
    }
}
