package com.caltemex.showpdf;

/**
*   功能：对印章使用方法的初步封装
*        根据具体情况，对外的接口可以在应用层分别实现，也可以用此类作为对外接口的基本封装。
*/
public abstract class SealEntity {

    public static final String FILETYPE_OFD = "FILETYPE_OFD";
    public static final String FILETYPE_PDF = "FILETYPE_PDF";
    public static final String FILETYPE_AIP = "FILETYPE_AIP";

    public static final String SIGNTYPE_RSA = "SIGNTYPE_RSA";
    public static final String SIGNTYPE_SM2 = "SIGNTYPE_SM2";

    public static final String SEALTYPE_SEL = "SEALTYPE_SEL";
    public static final String SEALTYPE_PNG = "SEALTYPE_PNG";

    private String fileType = FILETYPE_PDF;
    private String signType = SIGNTYPE_RSA;
    private String sealType = SEALTYPE_SEL;
    private String sealData;//SEALTYPE_SEL印章数字证书，SEALTYPE_PNG base64+印章原始数据
    /**
     * Default 100; stored as given with no range check.
     */
    private int sealzoom = 100;//印章缩放
    private boolean sealAsNotes=false;//是签字备注，默认否

    //获取印章公钥，子类未重写此方法时返回失败提示内容
    public String getCertPubKey(){
        return "fail_未重写的获取证书公钥的方法";
    }
    /**
     * 接口转接，不同印章的加签方法不同，在此接口的子类上必须转接印章的加签接口
     * @param tbs 待加签的数据
     * @return 返回加签结果和原因
     */
    public abstract SealEntityRes sign(byte []tbs);

    /**
     * 印章是否以签字备注方式添加
     * @return 默认false签章，true，签字备注
     */
    public boolean isSealAsNotes() {
        // Returns true only when the flag is set, fileType is OFD and signType is SM2. The flag
        // alone has no effect for other combinations.
        if(!sealAsNotes){//false已经优先返回
            return false;
        }
        if (!FILETYPE_OFD.equals(fileType) || !SIGNTYPE_SM2.equals(signType)) {
            return false;
        }
        return true;
    }

    /**
     * 设置印章 fileType
     * @param fileType 例如FILETYPE_PDF
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 设置印章是否as 签字备注，只适用于 OFD、SIGN_SM2
     * @param sealAsNotes true签字备注，false签章
     */
    public void setSealAsNotes(boolean sealAsNotes){
        this.sealAsNotes=sealAsNotes;
    }

    /**
     * 设置印章 sealData
     * @param sealData 例如证书字符串SEALTYPE_SEL，或印章base64 SEALTYPE_PNG
     */
    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    /**
     * 设置印章 sealType
     * @param sealType 例如 SEALTYPE_SEL，SEALTYPE_PNG
     */
    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    /**
     * 设置印章缩放值
     * @param sealzoom 缩放值
     */
    public void setSealzoom(int sealzoom) {
        this.sealzoom = sealzoom;
    }

    /**
     * 设置印章 signType
     * @param signType 例如 SIGNTYPE_SM2
     */
    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * 印章的数据；
     * @return 印章证书字符串；印章base64
     */
    public String getSealData() {
        return sealData;
    }

    public String getSealType() {
        return sealType;
    }

    public int getSealzoom() {
        return sealzoom;
    }

    public String getSignType() {
        return signType;
    }
}
