/*
 * Sends real-name verification requests chosen by an integer code, handing each call, the callback
 * and a reply step to the inherited request method. Codes 41, 42, 61 and 62 first build a token
 * from a sorted map of fields, the app secret and an endpoint path, store it on the bean, then
 * call the real-name service: 41, 61 and 62 post the bean as JSON, and 42 uploads a video as
 * multipart parts. Codes 44 and 54 build no token; they post the bean to the base service with the
 * stored gmctoken preference. All six reply steps are identical: a non-null reply is logged and
 * passed on, and a null one becomes an error.
 */
package app.realname.model;

import app.mvp.BaseModel;
import app.mvp.RequestCallback;
import app.realname.contract.RealNameContract;
import app.util.CommonUtil;
import app.util.Logger2;
import app.battery.api.ApiClient;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;
import app.cert.main.util.retrofit.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.renlelio.CMC.activity.Authentication.bean.RealNameBean;
import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.google.gson.Gson;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 实名认证的 Model
 */
public class RealNameModel extends BaseModel implements RealNameContract.RealNameService {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private final String tag;

    public RealNameModel() {
        this.tag = "RealNameModel";
    }

    /**
     * Any code other than 41, 42, 44, 54, 61 or 62 falls through every branch, so no request is
     * made and the callback is never called. appSecret is used only to build tokens, so branches
     * 44 and 54 ignore it. Fields are read from realNameBean without null checks, so the bean must
     * be non-null.
     */
    @Override
    public void verifyRealName(RxAppCompatActivity activity, String appSecret, int whichApi, RealNameBean realNameBean, RequestCallback<RealNameCallBack> callBack) {
        // Tokened JSON request: the token is set on the bean before the bean is serialized, so the
        // posted JSON carries it.
        if (whichApi == 41) {//提交用户信息，并请求生成活体认证验证识别码
            // TreeMap keeps its keys in natural String order, so the map iterates appCode,
            // assignCertFlows, certCallBackUrl, personIdCard and so on, whatever order the puts
            // below use.
            TreeMap<String, String> foneMap = new TreeMap<>();
            foneMap.put("appCode", realNameBean.getAppCode());//应用编号
            foneMap.put("assignCertFlows", realNameBean.getAssignCertFlows());
            foneMap.put("personIdCard", realNameBean.getPersonIdCard());//用户证件
            foneMap.put("personMobile", realNameBean.getPersonMobile());//电话号码
            foneMap.put("personName", realNameBean.getPersonName());//用户姓名
            foneMap.put("personOpenCode", realNameBean.getPersonOpenCode());//用户标识码
            foneMap.put("refCode", realNameBean.getRefCode());
            foneMap.put("version", realNameBean.getVersion());//接口版本
            // Concatenating with "" turns the timestamp into text; a null object would enter the
            // map as the text null.
            foneMap.put("timestamp", realNameBean.getTimestamp() + "");//时间戳
            // As with the timestamp, a null URL would enter the token input as the text null,
            // while the bean itself keeps the original value.
            foneMap.put("certCallBackUrl", realNameBean.getCertCallBackUrl() + "");//回调地址
            // If token building throws, the exception is only printed and the request still goes
            // out with this empty token.
            String token = "";
            try {
                // The third argument is the endpoint path for this call; each branch passes its
                // own path.
                token = CommonUtil.buildRequestToken(foneMap, appSecret, "/open-api/certification/noUser/generatePersonAliveNum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info(tag, "请求参数token：" + token);
            realNameBean.setToken(token);
            // Serialize only after setToken, otherwise the token field would be missing from the
            // body.
            String json = new Gson().toJson(realNameBean);
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\活体认证" + "generatePersonAliveNum");
            Logger2.info(tag, "请求参数：" + json);
            request(activity, callBack, RetrofitClient.create(NetConfig.realNameUrl).generatePersonAliveNum(requestBody), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    // Only the Gson logging call inside this try can throw on a non-null reply, so
                    // the catch turns such a failure into an error too.
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            // This branch runs only when result is null, so the conditional always
                            // appends an empty string.
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });
        } else if (whichApi == 42) {//提交活体认证视频文件
            // new File throws NullPointerException if the bean has no file path.
            File file = new File(realNameBean.getFilepath());
            // The body refers to the file, and its bytes are streamed when the request is written.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = null;
            try {
                // The file name is URL-encoded, so "my clip.mp4" is sent as "my+clip.mp4". UTF-8
                // is a charset every Java platform must support; if encoding ever failed, part
                // would stay null.
                part = MultipartBody.Part.createFormData("aliveVideoFile", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The token covers only these four fields: version, appCode, verifyId and timestamp.
            TreeMap<String, String> foneMap = new TreeMap<>();
            foneMap.put("version", realNameBean.getVersion());//接口版本
            foneMap.put("appCode", realNameBean.getAppCode());//应用编号
            foneMap.put("verifyId", realNameBean.getVerifyId());//校验码
            foneMap.put("timestamp", realNameBean.getTimestamp() + "");//时间戳
            String token = "";
            try {
                token = CommonUtil.buildRequestToken(foneMap, appSecret, "/open-api/certification/noUser/submitAliveVideo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            realNameBean.setToken(token);
            // The same four fields plus the token are sent as text/plain parts keyed by form-field
            // name, because the bean is not the body here.
            TreeMap<String, RequestBody> multiMap = new TreeMap<>();
            multiMap.put("version", RequestBody.create(MediaType.parse("text/plain"), realNameBean.getVersion()));//接口版本
            multiMap.put("appCode", RequestBody.create(MediaType.parse("text/plain"), realNameBean.getAppCode()));//应用编号
            multiMap.put("verifyId", RequestBody.create(MediaType.parse("text/plain"), realNameBean.getVerifyId()));//校验码
            // The token needs its own part, since setToken on the bean does not reach a multipart
            // request.
            multiMap.put("token", RequestBody.create(MediaType.parse("text/plain"), token));//token
            multiMap.put("timestamp", RequestBody.create(MediaType.parse("text/plain"), realNameBean.getTimestamp() + ""));//时间戳
            // Serialized only for the log line below; the request sends multiMap and part.
            String json = new Gson().toJson(realNameBean);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\活体认证提交视频" + "submitAliveVideo");
            Logger2.info(tag, "请求参数：" + json);
            request(activity, callBack, RetrofitClient.create(NetConfig.realNameUrl).submitAliveVideo(multiMap, part), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });
        } else if (whichApi == 44) {//确认用户实名成功
            // userUid is read only for logging; the full bean is what gets posted.
            String userUid = realNameBean.getUserUid();
            String json = new Gson().toJson(realNameBean);
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\确认实名成功" + "confirmUserVerify");
            Logger2.info(tag, "请求参数：" + userUid);
            // The value stored under the gmctoken preference is passed with the body as the second
            // argument.
            request(activity, callBack, ApiClient.createApi(NetConfig.baseUrl, activity).confirmUserVerify(requestBody,
                    PrefsUtil.getString(activity, "gmctoken")), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });

        } else if (whichApi == 54) {//撤销实名认证
            String userUid = realNameBean.getUserUid();
            String json = new Gson().toJson(realNameBean);
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\client/register/revoke");
            Logger2.info(tag, "请求参数：" + userUid);
            request(activity, callBack, ApiClient.createApi(NetConfig.baseUrl, activity).revokeClientWithRealName(requestBody,
                    PrefsUtil.getString(activity, "gmctoken")), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });

        } else if (whichApi == 61) {//获取验活URL
            TreeMap<String, String> foneMap = new TreeMap<>();
            foneMap.put("appCode", realNameBean.getAppCode());//应用编号
            foneMap.put("personIdCard", realNameBean.getPersonIdCard());//用户证件
            foneMap.put("personName", realNameBean.getPersonName());//用户姓名
            // TreeMap accepts a null value under a non-null key, so returnType enters the token
            // input as null.
            foneMap.put("returnType", null);//返回类型
            foneMap.put("version", realNameBean.getVersion());//接口版本
            foneMap.put("timestamp", realNameBean.getTimestamp() + "");//时间戳
            // Concatenation turns a null return URL into the text null in the token input.
            foneMap.put("tencentReturnUrl", realNameBean.getTencentReturnUrl() + "");//回调地址
            String token = "";
            try {
                token = CommonUtil.buildRequestToken(foneMap, appSecret, "/open-api/vivo/tencent/applyCertUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info(tag, "请求参数token：" + token);
            realNameBean.setToken(token);
            // With Gson's default settings, null fields are left out of the JSON, so returnType is
            // not sent.
            realNameBean.setReturnType(null);
            String json = new Gson().toJson(realNameBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\活体认证generatePersonAliveNum");
            Logger2.info(tag, "请求参数：" + json);
            request(activity, callBack, RetrofitClient.create(NetConfig.realNameUrl).applyCertUrl(requestBody), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });
        } else if (whichApi == 62) {//获取验活结果
            TreeMap<String, String> foneMap = new TreeMap<>();
            foneMap.put("appCode", realNameBean.getAppCode());//应用编号
            // The order id is turned into text; a null object would become the text null.
            foneMap.put("orderId", realNameBean.getOrderId() + "");//订单号
            foneMap.put("version", realNameBean.getVersion());//接口版本
            foneMap.put("timestamp", realNameBean.getTimestamp() + "");//时间戳
            String token = "";
            try {
                token = CommonUtil.buildRequestToken(foneMap, appSecret, "/open-api/vivo/tencent/queryCertResult");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info(tag, "请求参数token：" + token);
            // As in the other tokened branches, the token must be set before the bean is
            // serialized on the next line.
            realNameBean.setToken(token);
            String json = new Gson().toJson(realNameBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
            Logger2.info(tag, "请求接口：" + whichApi + "  \\queryCertResult");
            Logger2.info(tag, "请求参数：" + json);
            request(activity, callBack, RetrofitClient.create(NetConfig.realNameUrl).queryCertResult(requestBody), new Function<RealNameCallBack, ObservableSource<RealNameCallBack>>() {
                @Override
                public ObservableSource<RealNameCallBack> apply(RealNameCallBack result) throws Exception {
                    try {
                        if (result != null) {
                            Logger2.info(tag, "请求回参：" + new Gson().toJson(result));
                            return Observable.just(result);
                        } else {
                            Logger2.info(tag, "网络请求失败");
                            return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (result == null ? "" : result.toString())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(tag, "网络数据异常");
                        return Observable.error(new NullPointerException("返回数据异常 : " + (result != null ? result.toString() : "")));
                    }
                }
            });
        }
    }

    /**
     * 取消所有操作
     */
    public void cleanup() {
        // Delegates entirely to the inherited disposeAll.
        disposeAll();
    }
}
