/*
 * Declares the server endpoints as a Retrofit interface that ApiClient turns into a working proxy.
 * Every path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path part the base URL has. Most methods post a caller-built body, send a token in a "token"
 * header and return an Observable of GmcUserBackBean; the two Call methods are run by the caller
 * with execute or enqueue. revokeClient and revokeClientWithRealName share one path and differ
 * only in the type the reply is parsed into, and checkClientUpdate and checkClientUpdateCall share
 * one path and differ only in their return wrapper.
 */
package app.battery.api;

import io.reactivex.Observable;

import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * A RequestBody parameter goes through Retrofit's own built-in converter and is sent as built, so
 * its media type is whatever the caller set. The Gson factory only parses replies for these
 * methods.
 */
public interface CertApi {

    /**
     * 客户注册信息
     * @param requestBody .
     * @return callback
     */
    @POST("/client/register/register")
    Observable<GmcUserBackBean> registerUser(@Body RequestBody requestBody);


    /**
     * 更新客户端编号
     * @param requestBody .
     * @return callback
     */

    @POST("/client/register/updateClientNum")
     Call<GmcUserBackBean> updateClientNumCall(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * Multipart request: the model travels in the part named applyCertModel, and each element of
     * files is added as its own part with the headers it was built with. An empty array adds only
     * the model part.
     */
    @Multipart
    @POST("/cert/apply/applyCertContainFile")
    Observable<GmcUserBackBean> applyCertContainFile(@Part("applyCertModel") RequestBody applyCertModel,@Part MultipartBody.Part[] files, @Header("token") String token);

    /**
     * 查询当前模版可用的有效信息
     *
     * @param requestBody requestBody
     * @return callback
     */
    @POST("/client/template/getTemplateRequiredo")
    Observable<GmcUserBackBean> getRequiredTemplateOptions(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Nothing is sent until the Observable is subscribed, and each new subscription sends the
     * request again.
     */
    @POST("/cert/cert/hideCertInfo")
    Observable<GmcUserBackBean> hideCertInfo( @Body RequestBody requestBody, @Header("token") String token);

    /**
     * A non-2xx reply reaches subscribers as an HttpException error, not as a GmcUserBackBean.
     */
    @POST("/cert/cert/updateSealBindStatus")
     Observable<GmcUserBackBean> updateSealBindStatus(@Body RequestBody requestBody,  @Header("token") String token);

    //检查更新
    @POST("/client/checkUpdate/clientCheckUpdate")
    Observable<GmcUserBackBean> checkClientUpdate(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * 查询当前模版要求的有效信息
     *
     * @param requestBody requestBody
     * @return callback
     */
    @POST("/client/template/getTemplateRequired")
     Observable<GmcUserBackBean> getTemplateRequired(@Body RequestBody requestBody, @Header("token") String token);

    //更新证书帐号信息
    @POST("/client/register/update")
    Observable<GmcUserBackBean> updateRegister(@Body RequestBody requestBody, @Header("token") String token);

    //发票申请
    @POST("/client/invoice/send")
    Observable<GmcUserBackBean> sendInvoice(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Carries the token header, unlike sendSmsTempConfirm further down, which posts to the
     * neighbouring smstempConfirm path without one.
     */
    @POST("/client/smsSend/smstemp")
    Observable<GmcUserBackBean> getSmsTemp(@Body RequestBody requestBody, @Header("token") String token);


    //获取发票列表
    @POST("/client/invoice/getInvoiceList")
    Observable<GmcUserBackBean> getInvoiceList(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * The reply is read with the lenient Gson reader, so loosely formed JSON still parses into the
     * bean.
     */
    @POST("/client/message/getMessage")
    Observable<GmcUserBackBean> getMessage(@Body RequestBody requestBody, @Header("token") String token);

    //重置密码
    @POST("/client/password/updatePassword")
    Observable<GmcUserBackBean> updatePassword(@Body RequestBody requestBody, @Header("token") String token);

    //证书授权
    @POST("/client/authorize/open")
    Observable<GmcUserBackBean> openAuthorize(@Body RequestBody requestBody, @Header("token") String token);

    //查询证书授权状态
    @POST("/client/authorize/query")
    Observable<GmcUserBackBean> queryAuthorize(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Any criteria travel inside the caller's body; this declaration adds no query parameters.
     */
    @POST("/client/sign/selectByPage")
    Observable<GmcUserBackBean> selectSignByPage(@Body RequestBody requestBody, @Header("token") String token);

    //更新证书状态
    @POST("/cert/statusUpdate/statusUpdate")
    Observable<GmcUserBackBean> updateCertStatus(@Body RequestBody requestBody, @Header("token") String token);


    //获取用户信息
    @POST("/client/register/userInfo")
    Observable<GmcUserBackBean> getUserInfo(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Sends no token header, only the caller's body.
     */
    @POST("/client/smsSend/smstempConfirm")
    Observable<GmcUserBackBean> sendSmsTempConfirm(@Body RequestBody requestBody);


    //查询证书具体信息
    @POST("/cert/cert/parseCertificate")
    Observable<GmcUserBackBean> parseCertificate(@Body RequestBody requestBody, @Header("token") String token);


    //业务扫码
    @POST("/client/scanCode/pushResult")
    Observable<GmcUserBackBean> pushScanResult(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * The Observable emits exactly one bean and then completes, or errors once on a network or
     * HTTP failure.
     */
    @POST("/cert/cert/resetPinCode")
    Observable<GmcUserBackBean> resetPinCode(@Body RequestBody requestBody, @Header("token") String token);

    //查询模板

    @GET("/client/template/getTemplates")
    Observable<GmcUserBackBean> getTemplates(@Header("token") String token);

    /**
     * Network failures surface as IOException errors, possibly after OkHttp has already retried
     * the connection because ApiClient turned on retryOnConnectionFailure.
     */
    @POST("/cert/cert/refreshInfo")
    Observable<GmcUserBackBean> refreshCertInfo(@Body RequestBody requestBody,@Header("token") String token);

    //下载证书
    @POST("/cert/download/downloadCert")
    Observable<GmcUserBackBean> downloadCert(@Body RequestBody requestBody, @Header("token") String token);

    //导入证书
    @POST("/cert/download/installCert")
    Observable<GmcUserBackBean> installCert(@Body RequestBody requestBody, @Header("token") String token);


    //客户名称校验
    @POST("/client/register/isLoginNameUse")
    Observable<GmcUserBackBean> isLoginNameUse(@Body RequestBody requestBody);

    //客户证书登录
    @POST("/client/login/certLogin")
    Observable<GmcUserBackBean> certLogin(@Body RequestBody requestBody);

    //客户账号登录
    @POST("/client/login/accountLogin")
    Observable<GmcUserBackBean> accountLogin(@Body RequestBody requestBody);

    //客户主动注销
    @POST("/client/register/revoke")
    Observable<GmcUserBackBean> revokeClient(@Body RequestBody requestBody, @Header("token") String token);
    //客户主动注销
    @POST("/client/register/revoke")
    Observable<RealNameCallBack> revokeClientWithRealName(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * 退出登录操作
     *
     * @param requestBody requestBody
     * @return callback
     */
    @POST("/client/login/logout")
    Observable<GmcUserBackBean> logout(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * Sends no token header; the request carries only the caller's body.
     */
    @POST("/cert/cert/ClientCertInfo")
    Observable<GmcUserBackBean> getClientCertInfo(@Body RequestBody requestBody);

    /**
     * 证书扫码登录获取扫码值
     *
     * @param requestBody requestBody
     * @return callback
     */
    @POST("/client/scanCode/getValue")
    Observable<GmcUserBackBean> getScanValue(@Body RequestBody requestBody, @Header("token") String token);

    //检查更新
    @POST("/client/checkUpdate/clientCheckUpdate")
     Call<GmcUserBackBean> checkClientUpdateCall(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * 设置免输PIN码数据
     * @param requestBody requestBody
     * @return callback
     */
    @POST("/doubleSign/setAvoidPin")
    Observable<GmcUserBackBean> setAvoidPin(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Same body-plus-token shape as updateSealBindStatus above, posted to a separate path.
     */
    @POST("/cert/cert/querySealBindStatus")
    Observable<GmcUserBackBean> querySealBindStatus(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * 根据loginName获取免输pin码数据信息
     *
     * @param loginName id
     * @return callback
     */
    @FormUrlEncoded
    @POST("/doubleSign/getAvoidPinData")
    Observable<GmcUserBackBean> getAvoidPinData(@Field("loginName") String loginName, @Header("token") String token);


    /**
     * Multipart: the body goes in the part named certRecoverModel, followed by one part per
     * element of files.
     */
    @Multipart
    @POST("/cert/certRecover/applyCertRecover")
    Observable<GmcUserBackBean> applyCertRecover(@Part("certRecoverModel") RequestBody body, @Part MultipartBody.Part[] files, @Header("token") String token);

    /**
     * Unlike applyCertRecover above, this posts a single body with no file parts.
     */
    @POST("/cert/certRecover/certRecover")
    Observable<GmcUserBackBean> recoverCert(@Body RequestBody body, @Header("token") String token);


    /**
     * Multipart with the model part named updateCertMode; applyUpdateCertS further down uses
     * updateApply instead, on a different path.
     */
    @Multipart
    @POST("/cert/update/applyUpdateCert")
    Observable<GmcUserBackBean> applyUpdateCert(@Part("updateCertMode") RequestBody body, @Part MultipartBody.Part[] files, @Header("token") String token);


    /**
     * Single-body post with the token header and no multipart parts, unlike applyUpdateCert above.
     */
    @POST("/cert/update/updateCert")
    Observable<GmcUserBackBean> updateCert(@Body RequestBody body, @Header("token") String token);


    /**
     * A null token leaves the token header off entirely, because Retrofit skips null header
     * values.
     */
    @POST("/client/pay/payMessage")
    Observable<GmcUserBackBean> payMessage(@Body RequestBody body, @Header("token")String token);

    /**
     * Same path and signature as getBasicApplyInfo further down, so both methods send an identical
     * request.
     */
    @POST("/cert/cert/basicApplyIfo")
    Observable<GmcUserBackBean> queryBasicApplyInfo(@Body RequestBody body, @Header("token")String token);

    /**
     * Declares no body even though this is a POST, so Retrofit sends an empty one. The only
     * argument, despite its name, fills the token header.
     */
    @POST("/client/register/getVerifiedConfig")
    Observable<GmcUserBackBean> getVerifiedConfig(@Header("token") String body);


    /**
     * Same shape as the other posts, but the reply is parsed into RealNameCallBack instead of
     * GmcUserBackBean.
     */
    @POST("/client/register/confirmUserVerify")
    Observable<RealNameCallBack>confirmUserVerify(@Body RequestBody body,@Header("token") String token);

    /**
     * Reply JSON with extra fields is still accepted, because Gson ignores properties the bean
     * does not declare.
     */
    @POST("/client/template/getCertDelayTime")
    Observable<GmcUserBackBean>getCertDelayTime(@Body RequestBody body,@Header("token")String token);

    /**
     * The RxJava 2 adapter is created without a scheduler, so the request runs on whichever thread
     * subscribes; switching threads is left to the caller.
     */
    @POST("/client/pay/orderStatus")
    Observable<GmcUserBackBean>queryOrderStatus(@Body RequestBody body,@Header("token")String token);

    /**
     * Duplicates queryBasicApplyInfo above: same path, body and token header.
     */
    @POST("/cert/cert/basicApplyIfo")
    Observable<GmcUserBackBean>getBasicApplyInfo(@Body RequestBody body,@Header("token")String token);

    /**
     * Same body-plus-token shape as the basicApplyIfo calls, on a separate allApplyInfo path.
     */
    @POST("/cert/cert/allApplyInfo")
    Observable<GmcUserBackBean>getAllApplyInfo(@Body RequestBody body,@Header("token")String token);

    /**
     * Multipart with the model in the part named updateApply and one extra part per element of
     * files.
     */
    @Multipart
    @POST("/cert/update/applyUpdateCertS")
    Observable<GmcUserBackBean> applyUpdateCertS(@Part("updateApply") RequestBody body, @Part MultipartBody.Part[] files, @Header("token") String token);

    /**
     * Multipart with the model part named updateCertStatusModel, on a different path from the
     * plain-body updateCertStatus above.
     */
    @Multipart
    @POST("/cert/statusUpdate/applyStatusUpdate")
    Observable<GmcUserBackBean> applyStatusUpdate(@Part("updateCertStatusModel") RequestBody body, @Part MultipartBody.Part[] files, @Header("token") String token);

    /**
     * 设置双证信息
     *
     * @param requestBody sign cert json
     */
    @POST("/doubleSign/setDoubleSignCert")
    Observable<GmcUserBackBean> setDoubleSignCert(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * 根据证书Sn查询用户的印章或双证信息
     *
     * @param certSn certSn
     * @return callback
     */
    @FormUrlEncoded
    @POST("/doubleSign/getDoubleSignCert")
    Observable<GmcUserBackBean> getDoubleSignCert(@Field("certSn") String certSn, @Header("token") String token);



}
