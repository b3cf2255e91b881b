package com.renlelio.CMC.activity.baseActivityMvp.bean;

/**
 * 请求参数实体类的标记接口
 */

public interface GmcUserinfo {
}
