/*
 * Turns an integer request code into one server call, sends it through the shared BaseModel
 * request path, and offers two helpers that turn Gson trees into plain Java collections. request
 * picks a branch by whichApi and builds a body from the passed GmcUserinfo, and for some codes
 * from file paths in filelist. Each branch then gets an API object from ApiClient.createApi
 * against NetConfig.serverUrlBackup and hands the call to BaseModel.request with callBack and a
 * mapper. The mapper passes a non-null response on and turns a null one into an error. Most
 * branches also read the stored "gmctoken" preference at call time and pass it as an extra
 * argument, so a token saved after login is used on the next call. cancelRequests forwards to
 * BaseModel's static disposal, and toList and toMap work on their own without touching request.
 */
package app.gmc.user.model;

import app.user.contract.UserContract;
import app.mvp.BaseModel;
import app.mvp.RequestCallback;
import app.util.Logger2;
import app.battery.api.ApiClient;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserinfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements UserContract.Requester. Its only field is the log tag, so it keeps no per-request
 * state: every call builds its own Gson, request body and Observable, and one instance can serve
 * any number of calls.
 */
public class GmcUserModel extends BaseModel implements UserContract.Requester {
    /**
     * Log tag for every Logger2 line in request except the timing line in code 11, which logs
     * under "fragment" instead.
     */
    private final String tag = "GmcUserModel";

    /**
     * Forwards to the static BaseModel.disposeAll, so the result does not depend on which
     * GmcUserModel instance it is called on. This class stores no subscriptions of its own.
     */
    public void cancelRequests() {
        BaseModel.disposeAll();
    }

    // Sends the server request selected by whichApi and reports the result to callBack
    @Override
    public void request(RxAppCompatActivity activity, int whichApi, GmcUserinfo gmcUserinfo, ArrayList<String> filelist,
                        RequestCallback<GmcUserBackBean> callBack) {
        // The codes are tested in order and at most one branch runs. Codes 23, 24, 41, 42, 44 and
        // any value below 1 or above 54 match nothing. For those, the method returns without
        // building a request and callBack is never touched. A new code needs its own branch here.
        if (whichApi == 1) {
            // Code 1 sends the whole bean as JSON with no token argument. Gson.toJson(Object)
            // serializes by the runtime class, so a subclass passed as GmcUserinfo contributes its
            // own fields. Fields that are null are left out of the JSON under default Gson
            // settings.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            // Codes 1 and 2 name the charset explicitly; later codes use plain "application/json".
            // The bytes are the same either way: for a String body whose media type has no
            // charset, OkHttp encodes in UTF-8 and appends that charset to the content type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr);
            // The path text in each log line is a label written next to the call. The endpoint
            // actually used comes from the API method chosen below, not from this text.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\register/isLoginNameUse");
            Logger2.info(tag, "请求参数：" + jsonStr);
            // A new API object is created for every call from the backup server URL and the
            // activity. This model caches nothing between requests.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .isLoginNameUse(requestBody);
            // BaseModel.request receives the activity, callBack, the raw call and this mapper. How
            // the activity and callBack are used is decided there. Every branch repeats this
            // mapper, so a change to how responses are checked or logged has to be made in each
            // branch.
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    // A non-null response is logged as JSON using the gson captured from the
                    // enclosing branch, then re-emitted unchanged through Observable.just.
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        // A null response becomes an error Observable holding a
                        // NullPointerException, so it follows the error path instead of being
                        // emitted. Inside this else the value is null, so the conditional adds
                        // nothing after the colon in the message.
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 2) {
            Map<String, RequestBody> params = new TreeMap<>();
            // Code 2 requires gmcUserinfo to be a GmcUserBean. Any other GmcUserinfo type makes
            // this cast throw ClassCastException before any request is built.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;
            // Each field is checked first because RequestBody.create on a String reads its bytes
            // and would throw on null. An absent field simply gets no entry in the key-sorted
            // TreeMap.
            if (requestData1.getCode() != null) {
                params.put("code", RequestBody.create(MediaType.parse("text/plain"), requestData1.getCode()));
            }
            if (requestData1.getEmail() != null) {
                params.put("email", RequestBody.create(MediaType.parse("text/plain"), requestData1.getEmail()));
            }
            if (requestData1.getIdentityNum() != null) {
                params.put("identityNum", RequestBody.create(MediaType.parse("text/plain"), requestData1.getIdentityNum()));
            }
            if (requestData1.getIdentityType() != null) {
                params.put("identityType", RequestBody.create(MediaType.parse("text/plain"), requestData1.getIdentityType()));
            }
            if (requestData1.getLoginName() != null) {
                params.put("loginName", RequestBody.create(MediaType.parse("text/plain"), requestData1.getLoginName()));
            }
            if (requestData1.getLoginPassword() != null) {
                params.put("loginPassword", RequestBody.create(MediaType.parse("text/plain"), requestData1.getLoginPassword()));
            }
            if (requestData1.getMobilePhone() != null) {
                params.put("mobilePhone", RequestBody.create(MediaType.parse("text/plain"), requestData1.getMobilePhone()));
            }
            if (requestData1.getSmsType() != null) {
                params.put("smsType", RequestBody.create(MediaType.parse("text/plain"), requestData1.getSmsType()));
            }
            if (requestData1.getUserName() != null) {
                params.put("userName", RequestBody.create(MediaType.parse("text/plain"), requestData1.getUserName()));
            }
            // What code 2 actually passes to registerUser is the JSON of the whole bean, built the
            // same way as in code 1.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\register/register");
            // Registration parameters are not written to the log; a fixed placeholder is printed
            // instead. Codes 3, 5, 7 and 36 do the same.
            Logger2.info(tag, "请求参数：***");

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr);
            // registerUser gets only the JSON body, with no token argument, like codes 1, 3, 27,
            // 28 and 29.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .registerUser(requestBody);
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });

        } else if (whichApi == 3) {
            // Code 3 posts the bean as JSON to accountLogin with no token argument, and logs only
            // a placeholder for its parameters.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\login/accountLogin");
            Logger2.info(tag, "请求参数：***");
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .accountLogin(requestBody);
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 4) {
            // Code 4 starts the pattern that most later codes follow: the JSON of the bean as the
            // first argument and the current "gmctoken" preference as the second.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\checkUpdate/clientCheckUpdate");
            Logger2.info(tag, "请求参数：" + jsonStr);
            // The token is read from preferences on every call and not stored in this class, so a
            // newly saved value takes effect on the next request. What getString returns for a
            // missing key is up to PrefsUtil.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .checkClientUpdate(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 5) {
            // Code 5 sends no body. Its only argument is the stored token, held here in the
            // variable named jsonStr, and the token is not written to the log.
            String jsonStr = PrefsUtil.getString(activity, "gmctoken");
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\template/getTemplates");
            Logger2.info(tag, "请求参数：***");
            // getTemplates takes the token alone, so gmcUserinfo and filelist are ignored for code
            // 5.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getTemplates(jsonStr);
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        // This branch has no gson variable, so the response log builds a new
                        // default Gson.
                        Logger2.info(tag, "请求回参：" + new Gson().toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 6) {
            // Code 6 posts the bean as JSON together with the token through getSmsTemp, and logs
            // the full JSON parameters.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\smsSend/smstemp");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getSmsTemp(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 7) {
            // Code 7 logs only a placeholder for its parameters but still sends the full JSON body
            // with the token through updatePassword.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\password/updatePassword");
            Logger2.info(tag, "请求参数：***");
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .updatePassword(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 8) {
            // Code 8 posts the bean as JSON with the token through getMessage and logs the
            // parameters in full.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\message/getMessage");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getMessage(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 9) {
            // Code 9 posts the bean as JSON with the token through payMessage. The parameters are
            // logged in full.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\pay/payMessage");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .payMessage(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 10) {
            // Code 10 calls getTemplateRequired with JSON plus token. Code 22 calls
            // getRequiredTemplateOptions, a separate API method whose log label differs only in
            // its last letter.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\template/getTemplateRequired");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getTemplateRequired(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 11) {
            // Code 11 requires an AppCertTemplateBean; the cast throws ClassCastException for any
            // other GmcUserinfo type. filelist must not be null here, because its size is read
            // directly.
            AppCertTemplateBean requestData1 = (AppCertTemplateBean) gmcUserinfo;
            // every non-empty path becomes a "material" multipart file part
            List<MultipartBody.Part> parts = new ArrayList<>();
            // Paths are visited in list order, so the parts keep the caller's order, and null or
            // empty entries are dropped without leaving a gap. For example, ["/a/id.jpg", "",
            // null, "/a/lic.png"] gives two parts.
            for (int i = 0; i < filelist.size(); i++) {
                if (filelist.get(i) != null && !filelist.get(i).equals("")) {
                    File file = new File(filelist.get(i));
                    // The file is not opened here. OkHttp reads it when it writes the body, so a
                    // missing or unreadable path fails at send time rather than in this loop.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    try {
                        // Every part uses the same form name, so the server gets repeated fields.
                        // The file name is URL-encoded: "a b.jpg" becomes "a+b.jpg" and "x&y.png"
                        // becomes "x%26y.png". Every Java platform must support UTF-8, so the
                        // catch does not fire in practice.
                        parts.add(MultipartBody.Part.createFormData("material", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list is copied into an array because the API method takes MultipartBody.Part[].
            // With no usable paths the array has length zero, and the call is still built and
            // sent.
            int length = parts.size();
            MultipartBody.Part[] files = new MultipartBody.Part[length];
            for (int i = 0; i < parts.size(); i++) {
                files[i] = parts.get(i);
            }

            Map<String, RequestBody> params = new TreeMap<>();
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // Logs the current System.nanoTime under the "fragment" tag rather than tag. The
            // number only means something when compared with another nanoTime reading from the
            // same run.
            Logger2.info("fragment", "" + System.nanoTime());
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\apply/applyCertContainFile");
            // requestData1 is the same object as gmcUserinfo, so this log matches jsonStr. The
            // file count printed next is the number of parts built, which can be smaller than
            // filelist's size.
            Logger2.info(tag, "请求参数：" + gson.toJson(requestData1));
            Logger2.info(tag, "请求参数文件个数：" + length);
            // One applyCertContainFile call carries the JSON body, the file parts and the token
            // together.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .applyCertContainFile(requestBody, files, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 12) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\download/downloadCert");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .downloadCert(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 13) {
            // Code 13 needs a GmcUserBean (the cast throws otherwise) and a non-null filelist. It
            // builds the same kind of parts as code 11: non-empty paths in order, URL-encoded
            // names.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < filelist.size(); i++) {
                if (filelist.get(i) != null && !filelist.get(i).equals("")) {
                    File file = new File(filelist.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    try {
                        parts.add(MultipartBody.Part.createFormData("material", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            int length = parts.size();
            MultipartBody.Part[] files = new MultipartBody.Part[length];
            for (int i = 0; i < parts.size(); i++) {
                files[i] = parts.get(i);
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\update/applyUpdateCert");
            Logger2.info(tag, "请求参数：" + gson.toJson(requestData1));
            Logger2.info(tag, "请求参数文件个数：" + length);
            // applyUpdateCert gets the JSON body, the parts array (possibly empty) and the token,
            // in that order.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .applyUpdateCert(requestBody, files, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 14) {
            // Code 14 sends the bean as JSON plus the token with no file parts. filelist is never
            // read here, so it may be null.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // Same logged path as branch 13, but this branch sends no files and calls
            // updateCert.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\update/applyUpdateCert");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .updateCert(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 15) {
            // Code 15 builds its parts before casting, so a null filelist fails first, before the
            // type of gmcUserinfo is ever checked.
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < filelist.size(); i++) {
                if (filelist.get(i) != null && !filelist.get(i).equals("")) {
                    File file = new File(filelist.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    try {
                        parts.add(MultipartBody.Part.createFormData("material", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            int length = parts.size();
            MultipartBody.Part[] files = new MultipartBody.Part[length];
            for (int i = 0; i < parts.size(); i++) {
                files[i] = parts.get(i);
            }


            // The cast serves only the parameter log below, but it still throws ClassCastException
            // if gmcUserinfo is not a GmcUserBean, and it runs after the parts are built.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\statusUpdate/applyStatusUpdate");
            Logger2.info(tag, "请求参数：" + gson.toJson(requestData1));
            Logger2.info(tag, "请求参数文件个数：" + length);
            // applyStatusUpdate takes body, parts and token, the same argument order as codes 11,
            // 13, 17 and 34.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .applyStatusUpdate(requestBody, files, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 16) {
            // Code 16 sends JSON plus token through updateCertStatus with no files. Its log label
            // pairs it with the file-carrying code 15.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\statusUpdate/statusUpdate");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .updateCertStatus(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 17) {
            // Code 17 repeats the part building of code 15: null or empty paths are skipped, and
            // each remaining path becomes a part with a URL-encoded file name.
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < filelist.size(); i++) {
                if (filelist.get(i) != null && !filelist.get(i).equals("")) {
                    File file = new File(filelist.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    try {
                        parts.add(MultipartBody.Part.createFormData("material", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            int length = parts.size();
            MultipartBody.Part[] files = new MultipartBody.Part[length];
            for (int i = 0; i < parts.size(); i++) {
                files[i] = parts.get(i);
            }


            // As in code 15, this cast runs after the parts are built and is used only for
            // logging, yet it still rejects any GmcUserinfo that is not a GmcUserBean.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\certRecover/applyCertRecover");
            Logger2.info(tag, "请求参数：" + gson.toJson(requestData1));
            Logger2.info(tag, "请求参数文件个数：" + length);
            // applyCertRecover gets the JSON body, the parts array and the token.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .applyCertRecover(requestBody, files, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 18) {
            // Code 18 sends JSON plus token through recoverCert with no files. Its log label pairs
            // it with code 17.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\certRecover/certRecover");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .recoverCert(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 19) {
            // Code 19 posts the bean as JSON with the token through refreshCertInfo and logs the
            // full JSON.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/refreshInfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .refreshCertInfo(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 20) {
            // Code 20 posts JSON plus token through installCert. Its log label shares a prefix
            // with code 12, which calls downloadCert.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\download/installCert");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .installCert(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 21) {
            // Code 21 calls queryBasicApplyInfo with JSON plus token. Code 33 calls the separate
            // getBasicApplyInfo, whose log label differs by one letter.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/basicApplyIfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .queryBasicApplyInfo(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 22) {
            // Code 22 posts JSON plus token through getRequiredTemplateOptions and logs the full
            // parameters.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\template/getTemplateRequiredo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getRequiredTemplateOptions(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 25) {
            // There are no branches for 23 and 24, so the chain goes from 22 to 25. Code 25 sends
            // JSON plus token through getInvoiceList.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\invoice/getInvoiceList");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getInvoiceList(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 26) {
            // Code 26 posts JSON plus token through getAllApplyInfo.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/allApplyInfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getAllApplyInfo(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 27) {
            // Code 27 passes only the JSON body to sendSmsTempConfirm, without the token. Code 6,
            // whose log label lacks the Confirm suffix, does pass the token.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\smsSend/smstempConfirm");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .sendSmsTempConfirm(requestBody);
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? ""
                                : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 28) {
            // Code 28 calls getClientCertInfo with the JSON body only, no token.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/ClientCertInfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getClientCertInfo(requestBody);
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 29) {
            // Code 29 calls certLogin with the JSON body and no token. Unlike the account login of
            // code 3, it logs the full parameters.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\login/certLogin");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .certLogin(requestBody);

            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 30) {
            // Code 30 posts JSON plus token through hideCertInfo.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/hideCertInfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .hideCertInfo(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? ""
                                : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 31) {
            // Code 31 posts JSON plus token through getScanValue. Code 32 then sends results
            // through pushScanResult with a differently configured Gson.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\scanCode/getValue");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getScanValue(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 32) {
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting() //格式化输出
                    .disableHtmlEscaping() //默认是GSON把HTML 转义的
                    .create();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\scanCode/pushResult");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .pushScanResult(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        // The response log uses a new default Gson, so it is compact and
                        // HTML-escaped, unlike the request log above.
                        Logger2.info(tag, "请求回参：" + new Gson().toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 33) {
            // Code 33 posts JSON plus token through getBasicApplyInfo.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/basicApplyIf");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getBasicApplyInfo(requestBody, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 34) {
            // Code 34 builds parts the same way as code 11 but never casts gmcUserinfo, so any
            // GmcUserinfo type is accepted. filelist must still be non-null.
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < filelist.size(); i++) {
                if (filelist.get(i) != null && !filelist.get(i).equals("")) {
                    File file = new File(filelist.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    try {
                        parts.add(MultipartBody.Part.createFormData("material", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            int length = parts.size();
            MultipartBody.Part[] files = new MultipartBody.Part[length];
            for (int i = 0; i < parts.size(); i++) {
                files[i] = parts.get(i);
            }

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // This branch logs jsonStr directly rather than re-serializing a cast bean. The API
            // method it calls, applyUpdateCertS, is distinct from code 13's applyUpdateCert.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\update/applyUpdateCertS");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Logger2.info(tag, "请求参数文件个数：" + length);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .applyUpdateCertS(requestBody, files, PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 35) {

            // Code 35 posts JSON plus token through getUserInfo.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\register/userInfo");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getUserInfo(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 36) {
            // Code 36 requires a GmcUserBean and puts five of its text fields into a key-sorted
            // map. Each field is null-checked first, because RequestBody.create would throw on a
            // null string.
            Map<String, RequestBody> params = new TreeMap<>();
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;
            if (requestData1.getLoginName() != null) {
                params.put("loginName", RequestBody.create(MediaType.parse("text/plain"), requestData1.getLoginName()));
            }
            if (requestData1.getUserName() != null) {
                params.put("userName", RequestBody.create(MediaType.parse("text/plain"), requestData1.getUserName()));
            }
            if (requestData1.getIdentityType() != null) {
                params.put("identityType", RequestBody.create(MediaType.parse("text/plain"), requestData1.getIdentityType()));
            }
            if (requestData1.getIdentityNum() != null) {
                params.put("identityNum", RequestBody.create(MediaType.parse("text/plain"), requestData1.getIdentityNum()));
            }
            if (requestData1.getEmail() != null) {
                params.put("email", RequestBody.create(MediaType.parse("text/plain"), requestData1.getEmail()));
            }
            // The call itself sends the JSON of the whole bean with the token through
            // updateRegister, while the log shows only placeholders.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\register/update");
            Logger2.info(tag, "请求参数：***");

            Logger2.info(tag, "请求参数：***");
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .updateRegister(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 37) {

            // Code 37 posts JSON plus token through parseCertificate.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/parseCertificate");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .parseCertificate(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 38) {

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // The log text is the same as in branch 37, but this branch calls
            // resetPinCode.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\cert/parseCertificate");
            Logger2.info(tag, "请求参数：" + jsonStr);
            // resetPinCode gets the JSON body and the token, the same argument shape as code 37.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .resetPinCode(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 39) {

            // Code 39 posts JSON plus token through logout. The token is read from preferences
            // before the call, so it must still be stored when this branch runs.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/login/logout");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .logout(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        } else if (whichApi == 40) {

            // Code 40 posts JSON plus token through getCertDelayTime.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/client/template/getCertDelayTime");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getCertDelayTime(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 43) {
            // Code 43 sends only the token to getVerifiedConfig. gmcUserinfo and filelist are
            // never read, so either may be null here.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/client/getVerifiedConfig");
            Logger2.info(tag, "请求参数：无参");
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getVerifiedConfig(PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        // No gson exists in this branch, so the response log builds a new default
                        // Gson.
                        Logger2.info(tag, "请求回参：" + new Gson().toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 45) {

            // Code 45 posts JSON plus token through setDoubleSignCert. Code 46 reads back through
            // getDoubleSignCert using only a serial number.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/cert/cert/setDoubleSignCert");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .setDoubleSignCert(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 46) {

            // gson is used here only by the response log below. No JSON request body is passed to
            // the API in code 46.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);

            // Code 46 requires a GmcUserBean; any other GmcUserinfo type throws ClassCastException
            // here.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;
            // Despite its name, this variable is a String taken from the bean's serial-number
            // getter. A null value is passed on unchanged to getDoubleSignCert.
            String requestBody=requestData1.getCertSN();
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/cert/cert/getDoubleSignCert");
            Logger2.info(tag, "请求参数：" + requestBody);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getDoubleSignCert(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 47) {

            // Code 47 posts JSON plus token through setAvoidPin. Code 48 reads the setting back
            // through getAvoidPinData.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/cert/cert/setAvoidPin");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .setAvoidPin(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 48) {

            // gson is created only for the response log; no JSON body is built in code 48.
            Gson gson = new Gson();

            // Code 48 requires a GmcUserBean; the cast throws ClassCastException for any other
            // GmcUserinfo type.
            GmcUserBean requestData1 = (GmcUserBean) gmcUserinfo;
            // Only the login name is sent to getAvoidPinData, as a plain string; the other fields of
            // the bean are ignored here.
            String requestBody=requestData1.getLoginName();
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\/cert/cert/getAvoidPin");
            Logger2.info(tag, "请求参数：" + requestBody);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .getAvoidPinData(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 49) {

            // Code 49 posts JSON plus token through selectSignByPage, so any paging values travel
            // inside the bean's JSON.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/sign/selectByPage");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .selectSignByPage(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 50) {

            // Code 50 queries through queryAuthorize, and code 51 changes state through
            // openAuthorize. Both send JSON plus token.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/authorize/query");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .queryAuthorize(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 51) {

            // Code 51 posts JSON plus token through openAuthorize.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/authorize/open");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .openAuthorize(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 52) {

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // The log text says "open", but this branch calls updateSealBindStatus.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/authorize/open");
            Logger2.info(tag, "请求参数：" + jsonStr);
            // updateSealBindStatus gets the JSON body and the token. Code 53 reads the same status
            // back through querySealBindStatus.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .updateSealBindStatus(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 53) {

            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            // The log text says "open", but this branch calls querySealBindStatus.
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/authorize/open");
            Logger2.info(tag, "请求参数：" + jsonStr);
            // querySealBindStatus gets the JSON body and the token, the same argument shape as
            // code 52.
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .querySealBindStatus(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }else if (whichApi == 54) {

            // Code 54 posts JSON plus token through revokeClient. It is the highest code handled;
            // larger values fall through every test and send nothing.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(gmcUserinfo);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Logger2.info(tag, "请求接口：" + whichApi + "  " + "\\client/register/revoke");
            Logger2.info(tag, "请求参数：" + jsonStr);
            Observable<GmcUserBackBean> query
                    = ApiClient.createApi(NetConfig.serverUrlBackup, activity)
                    .revokeClient(requestBody,PrefsUtil.getString(activity, "gmctoken"));
            BaseModel.request(activity, callBack, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
                @Override
                public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                    if (gmcUserBackBean != null) {
                        Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                        return Observable.just(gmcUserBackBean);
                    } else {
                        Logger2.info(tag, "网络请求失败");
                        return Observable.error(new NullPointerException("返回数据为空或者异常 : " + (gmcUserBackBean == null ? "" : gmcUserBackBean)));
                    }
                }
            });
        }

    }

    //json 转成List
    public List<Object> toList(JsonArray json) {
        // Converts each element in index order, so element i lands at index i of the list. Nested
        // arrays become lists and nested objects become maps through toMap. Anything else, such as
        // a JsonPrimitive or JsonNull, is added as the Gson object itself, not as a Java value.
        // For [1, {"a": [2]}] the result is [JsonPrimitive 1, {a=[JsonPrimitive 2]}]. An empty
        // array gives an empty list.
        List<Object> list = new ArrayList<Object>();
        // A null argument throws NullPointerException at json.size(). Recursion through toList and
        // toMap goes as deep as the JSON is nested.
        for (int i = 0; i < json.size(); i++) {
            Object value = json.get(i);
            // The instanceof tests name only the two container classes, so numbers, strings,
            // booleans and JsonNull pass through both tests unchanged.
            if (value instanceof JsonArray) {
                value = toList((JsonArray) value);
            } else if (value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            list.add(value);
        }
        return list;
    }

    //json 转成Map
    public Map<String, Object> toMap(JsonObject json) {
        // A HashMap is used, so the key order of the JSON object is not kept in the result. A
        // JsonObject holds each key once, so every put adds a new key. An empty object gives an
        // empty map, and a null argument throws at entrySet().
        Map<String, Object> map = new HashMap<String, Object>();
        Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            String key = entry.getKey();
            // Each value starts as its JsonElement and is replaced only when it is an array or an
            // object. For {"n": 5, "o": {"k": []}} the result is {n=JsonPrimitive 5, o={k=[]}}.
            Object value = entry.getValue();

            if (value instanceof JsonArray) {
                // Arrays are handed to toList, which in turn calls back here for nested objects,
                // so any mix of arrays and objects is converted all the way down.
                value = toList((JsonArray) value);
            } else if (value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }

            map.put(key, value);
        }
        return map;
    }


}
