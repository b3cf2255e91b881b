/*
 * Wraps the secure-credential SDK behind one shared instance that runs certificate work on a
 * single background thread. Almost every public operation creates an SDK box on the caller's
 * thread, then queues a task that calls HSOF_Initialize for the user and scene, checks the result
 * code, and only then signs, verifies, encrypts, stores or exports, reporting a CCITResultVo
 * through a callback. Tasks run one at a time in submission order, so they never overlap each
 * other, and most bracket their SDK calls with StringUtils.beginOperation and endOperation. The
 * key algorithm, signature algorithm and key length are shared fields that setAlgorithmByOid fills
 * from a certificate's OID and later steps read.
 */
package app.cert.safebox;

import app.util.Base64Utils;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;

import android.content.Context;
import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithOutPinImpl;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * All mutable fields below are shared by every queued task, so a value one operation writes, for
 * example keyAlgorithm, stays visible to the next operation until something overwrites it.
 */
public class SafeBoxManager {

    /**
     * Log tag passed to Logger2 by the encrypt and decrypt tasks.
     */
    private static final String TAG = "Securityccit";

    /**
     * Created lazily by getInstance; volatile so that a thread seeing a non-null reference also
     * sees the fully constructed object under double-checked locking.
     */
    private static volatile SafeBoxManager sInstance;
    /**
     * Single worker thread shared by all instances; every queued Runnable and every Callable from
     * httpEncrypt and httpDecrypt runs on it in submission order.
     */
    private static volatile ExecutorService sExecutor;

    /**
     * SDK box without PIN, replaced by a new instance at the start of most operations; queued
     * tasks read it through this field when they run.
     */
    public SafeBoxWithOutPinImpl safeBox;
    /**
     * SDK box with PIN, used by signWithPin, encrypt, decrypt, httpEncrypt and httpDecrypt;
     * encrypt and decrypt reuse it while isInit reports true instead of initializing again.
     */
    private SafeBoxWithPinImpl pinSafeBox;

    /**
     * Same list objects the caller passed to loadCertificates, not copies; the load task removes
     * entries from them in place, keeping the three lists index-aligned.
     */
    private ArrayList<String> certIds;
    private ArrayList<String> certCns;
    private ArrayList<String> certSns;
    /**
     * Signature algorithm name handed to the SDK; set to a default by setAlgorithmByOid and
     * overridden by setSignAlgorithm when a signType is given.
     */
    private String signAlgorithm;
    /**
     * Key algorithm name, "SM2_1" or "RSA" once setAlgorithmByOid, generateCsr or saveCert has
     * run.
     */
    public String keyAlgorithm;
    /**
     * Key length in bits paired with keyAlgorithm: 256 for SM2_1 and 2048 for RSA.
     */
    private int keyLength;
    /**
     * Encrypted private-key details built by saveCert and read back through getEncKeyInfo when its
     * task saves the certificate; null when no encrypted private key was supplied.
     */
    private EncKeyInfo encKeyInfo;

    /**
     * Double-checked locking: the unsynchronized check avoids taking the class lock once the
     * instance exists, and the second check inside the lock stops two threads that both saw null
     * from creating two instances.
     */
    public static SafeBoxManager getInstance() {
        if (sInstance == null) {
            synchronized (SafeBoxManager.class) {
                if (sInstance == null) {
                    sInstance = new SafeBoxManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the shared executor with the same double-checked pattern, only if no executor exists
     * yet.
     */
    private SafeBoxManager() {
        if (sExecutor == null) {
            synchronized (SafeBoxManager.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
    }

    /**
     * Filters the given certificate lists down to the entries whose id initializes with SAR_OK,
     * then reports the surviving lists. The three lists must be index-aligned and at least as long
     * as ids, because a failure at index i removes element i from each. The filtering happens in
     * place on the caller's lists, and the callback runs on the worker thread.
     */
    public void loadCertificates(final Context context, final String userId,
                                 final ArrayList<String> ids, final ArrayList<String> cns,
                                 final ArrayList<String> sns,
                                 final CertListCallback callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);
        // Stores references, so removals through getCertIds also shrink ids, whose size the loop
        // bound reads on each pass.
        certIds = ids;
        certCns = cns;
        certSns = sns;

        // The task queues behind any earlier work on the single worker, so the callback may fire
        // well after this method returns.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                for (int i = 0; i < ids.size(); i++) {
                    CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", ids
                            .get(i), true);
                    // Example: ids [a, b, c] with b failing: at i = 1 each list loses index 1, i
                    // drops to 0 and the loop increment brings it back to 1, where c now sits; the
                    // loop ends when i reaches the new size 2.
                    if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        getCertIds().remove(i);
                        getCertCns().remove(i);
                        getCertSns().remove(i);
                        // the list shrank, so the next entry now sits at this index
                        i--;
                    }
                }
                StringUtils.endOperation();
                // Called once after every id has been tried, with empty lists if none passed.
                callback.onCertLists(getCertIds(), getCertCns(), getCertSns());
            }
        });

    }

    /**
     * Checks a signature over plainData against the given certificate. The local certificate's OID
     * picks the key algorithm, and signType, when present, must match it: "1" or "2" need an RSA
     * key and "3" an SM2_1 key, otherwise the task reports SAR_ALGO_TYPE_ERR without verifying.
     */
    public void verifySignature(final Context context, final String userId, final String userScene,
                                final String plainData, final String signature, final String cert,
                                final String signType, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each exit below calls endOperation before the callback, so begin and end stay
                // paired on every path of this task.
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene,
                        true);

                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }

                CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                    return;
                }
                // The certificate's algorithm OID drives setAlgorithmByOid; a null OID is reported
                // as a parse error instead, since setAlgorithmByOid would dereference it.
                String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                if (algorithm != null) {
                    setAlgorithmByOid(algorithm);
                    String strSignAlgorithm = "";
                    if (signType != null) {
                        // Example: signType "2" with an RSA certificate gives SHA256_RSA; signType
                        // "3" with the same certificate reaches the else branch and fails.
                        if (signType.equals("3") && keyAlgorithm.equals("SM2_1")) {
                            strSignAlgorithm = "SM3_SM2";
                        } else if (signType.equals("2") && keyAlgorithm.equals("RSA")) {
                            strSignAlgorithm = "SHA256_RSA";
                        } else if (signType.equals("1") && keyAlgorithm.equals("RSA")) {
                            strSignAlgorithm = "SHA1_RSA";
                        } else {
                            StringUtils.endOperation();
                            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                            vo.setResultMsg("算法类型错误");
                            callback.onResult(vo);
                            return;
                        }
                    } else {
                        // With no signType the default that setAlgorithmByOid just chose is used:
                        // SM3_SM2 for SM2 certificates, SHA256_RSA for the rest.
                        strSignAlgorithm = signAlgorithm;
                    }
                    // plainData is turned into bytes with the platform default charset, so signer
                    // and verifier must agree on its encoding.
                    ccitResultVo = safeBox.HSOF_VerSignature(plainData.getBytes(), strSignAlgorithm, signature, cert);
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                    vo.setResultMsg("算法类型解析错误");
                    callback.onResult(vo);
                }
            }
        });
    }

    /**
     * Reads the serial of the certificate in safeBox synchronously on the caller's thread,
     * bypassing the executor, so an earlier operation must already have created and initialized
     * safeBox.
     */
    public String getCertSerial() {
        StringUtils.beginOperation();
        CCITResultVo vo = safeBox.HSOF_GetCertItemInfo();
        StringUtils.endOperation();
        return vo.getCertInfo().getSerial();
    }

    /**
     * Overrides the signature algorithm chosen by setAlgorithmByOid and returns its argument
     * unchanged.
     */
    public String setSignAlgorithm(String algorithm) {
        signAlgorithm = algorithm;
        return algorithm;
    }

    /**
     * Signs Base64-encoded data with the PIN-protected key, unlocking it with certPin. The
     * algorithm choice mirrors signData, but the signing call returns its result directly and this
     * task passes it on, instead of handing the callback to the SDK.
     */
    public void signWithPin(final Context context, final String signType, final String userId,
                            final String userScene,
                            final String data, final String certPin, final ResultCallBack callback) {
        // Replaces the shared PIN box, so later encrypt and decrypt calls see this instance.
        pinSafeBox = new SafeBoxWithPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = getPinSafeBox().HSOF_Initialize(userId, "000000000",
                        userScene, true);

                // Only SAR_OK lets signing proceed; any other initialize code is reported as is.
                if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    // Certificate info is read after initialize; its algorithm OID decides the key
                    // type that signType must match.
                    CCITResultVo ccitResultVo = getPinSafeBox().HSOF_GetCertItemInfo();
                    if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                        return;
                    }
                    String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                    if (algorithm != null) {
                        setAlgorithmByOid(algorithm);
                        // A null signType leaves the OID default in signAlgorithm; a non-null one
                        // must match the key type or the task fails with SAR_ALGO_TYPE_ERR.
                        if (signType != null) {
                            if (signType.equals("1") && keyAlgorithm.equals("RSA")) {
                                setSignAlgorithm("SHA1_RSA");
                            } else if (signType.equals("2") && keyAlgorithm.equals("RSA")) {
                                setSignAlgorithm("SHA256_RSA");
                            } else if (signType.equals("3") && keyAlgorithm.equals("SM2_1")) {
                                setSignAlgorithm("SM3_SM2");
                            } else {
                                StringUtils.endOperation();
                                vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                                vo.setResultMsg("算法类型错误");
                                callback.onResult(vo);
                                return;
                            }
                        }
                        // data is decoded from Base64 before signing, so callers pass Base64 text
                        // rather than raw bytes; the algorithm is read back through
                        // getSignAlgorithm so the value set just above is used.
                        vo = getPinSafeBox().HSOF_Signature(
                                Base64.decode(data, Base64.NO_WRAP), certPin,
                                getSignAlgorithm());
                        StringUtils.endOperation();
                        callback.onResult(vo);
                    } else {
                        StringUtils.endOperation();
                        vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                        vo.setResultMsg("算法类型解析错误");
                        callback.onResult(vo);
                    }
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });
    }

    /**
     * Encrypts with SM4_ECB through the PIN box, passing the bytes of publicKey and then of data
     * to HSOF_Encrypt. If the PIN box already reports isInit, the task encrypts straight away;
     * otherwise a new box is created and initialized first.
     */
    public void encrypt(final Context context, final String userid, final String userScene, final
    String publicKey,
                        final String data, final ResultCallBack callback) {
        // Checked on the caller's thread: an initialized box skips HSOF_Initialize entirely.
        if (pinSafeBox != null && pinSafeBox.isInit()) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StringUtils.beginOperation();
                    Logger2.error(TAG, "对称加密开始getEncrypt11111");
                    CCITResultVo vo = getPinSafeBox().HSOF_Encrypt("SM4_ECB",
                            publicKey.getBytes(), data.getBytes());
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            });
        } else {
            pinSafeBox = new SafeBoxWithPinImpl(context);
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger2.error(TAG, "对称加密开始getEncrypt22222");
                    StringUtils.beginOperation();
                    CCITResultVo vo = getPinSafeBox().HSOF_Initialize(userid, "000000000", userScene, true);
                    CCITResultVo ccitResultVo;
                    // Encryption goes ahead on SAR_OK and also when the certificate is reported
                    // not found, not existing or expired; any other initialize code ends the task
                    // with that result.
                    if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                        ccitResultVo = getPinSafeBox().HSOF_Encrypt("SM4_ECB",
                                publicKey.getBytes(), data.getBytes());

                        // retried up to two more times on failure
                        if (ccitResultVo.getResultCode() != 0) {
                            // Example: a first failure followed by a success makes two calls and
                            // reports the success; three failures report the third failure.
                            ccitResultVo = getPinSafeBox().HSOF_Encrypt("SM4_ECB",
                                    publicKey.getBytes(), data.getBytes());
                            if (ccitResultVo.getResultCode() != 0) {
                                ccitResultVo = getPinSafeBox().HSOF_Encrypt("SM4_ECB",
                                        publicKey.getBytes(), data.getBytes());
                            }
                        }
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                    } else {
                        StringUtils.endOperation();
                        callback.onResult(vo);
                    }
                }
            });
        }
    }


    /**
     * Decrypts data with SM4_ECB through the PIN box, passing privateKey as a string; like encrypt
     * it reuses an initialized box or creates and initializes one, but makes a single attempt.
     */
    public void decrypt(final Context context, final String userid, final String userScene, final String privateKey, final String data, final ResultCallBack callback) {
        if (pinSafeBox != null && pinSafeBox.isInit()) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger2.error(TAG, "对称解密开始getDecrypt11111");
                    StringUtils.beginOperation();
                    CCITResultVo ccitResultVo = getPinSafeBox().HSOF_Decrypt("SM4_ECB", privateKey, data.getBytes());
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                }
            });
        } else {
            // The new box replaces pinSafeBox before the task runs, so a following encrypt or
            // decrypt call sees it too and isInit decides whether that call initializes again.
            pinSafeBox = new SafeBoxWithPinImpl(context);
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    StringUtils.beginOperation();
                    Logger2.error(TAG, "对称解密开始getDecrypt22222");
                    CCITResultVo vo = getPinSafeBox().HSOF_Initialize(userid, "000000000", userScene, true);
                    // Same four accepted initialize codes as encrypt.
                    if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                            vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                        CCITResultVo ccitResultVo = getPinSafeBox().HSOF_Decrypt("SM4_ECB", privateKey, data.getBytes());
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                    } else {
                        StringUtils.endOperation();
                        callback.onResult(vo);
                    }
                }
            });

        }
    }

    /**
     * Signs data with the non-PIN box, choosing the algorithm the same way as signWithPin. On
     * success the caller's callback is handed to the SDK's HSOF_Signature, which reports the
     * result itself.
     */
    public void signData(final Context context, final String signType, final String userId, final String userScene, final String data, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);

                // Only SAR_OK lets signing go on; other initialize codes are reported unchanged.
                if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                    if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                        return;
                    }
                    String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                    if (algorithm != null) {
                        setAlgorithmByOid(algorithm);

                        if (signType != null) {
                            if (signType.equals("1") && keyAlgorithm.equals("RSA")) {
                                setSignAlgorithm("SHA1_RSA");
                            } else if (signType.equals("2") && keyAlgorithm.equals("RSA")) {
                                setSignAlgorithm("SHA256_RSA");
                            } else if (signType.equals("3") && keyAlgorithm.equals("SM2_1")) {
                                setSignAlgorithm("SM3_SM2");
                            } else {
                                StringUtils.endOperation();
                                vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                                vo.setResultMsg("算法类型错误");
                                callback.onResult(vo);
                                return;
                            }
                        }
                        // Passes the raw bytes of data in the default charset; since the callback
                        // goes to the SDK, the result arrives whenever and on whatever thread the
                        // SDK reports it.
                        safeBox.HSOF_Signature(context, data.getBytes(), getSignAlgorithm(), false, callback);
                    } else {
                        StringUtils.endOperation();
                        vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                        vo.setResultMsg("算法类型解析错误");
                        callback.onResult(vo);
                    }
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });
    }

    /**
     * Generates a certificate request for a new key pair whose type comes from userCertAlg: "1"
     * gives RSA with 2048 bits and "2" gives SM2_1 with 256 bits. An empty or unknown userCertAlg
     * is rejected on the caller's thread before anything is queued.
     */
    public void generateCsr(final Context context, final String userId, final String userScene, final String userCertAlg, final ApplyInfo applyInfo, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        if (StringUtils.isEmpty(userCertAlg)) {
            CCITResultVo vo = new CCITResultVo();
            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
            vo.setResultMsg(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
            callback.onResult(vo);
            return;
        }
        // These fields are written on the caller's thread before the task is queued; the task
        // reads keyAlgorithm and getKeyLength when it runs.
        if (userCertAlg.equals("1")) {
            keyAlgorithm = "RSA";
            keyLength = 2048;
        } else if (userCertAlg.equals("2")) {
            keyAlgorithm = "SM2_1";
            keyLength = 256;
        } else {
            CCITResultVo vo = new CCITResultVo();
            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
            vo.setResultMsg(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
            callback.onResult(vo);
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                // A request is still generated when the certificate is reported not found, not
                // existing or expired, as well as on SAR_OK.
                if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                    // endOperation runs inside the SDK's callback, after the request has been
                    // produced, rather than right after the call is made.
                    safeBox.HSOF_GenCSR(context, applyInfo, keyAlgorithm, getKeyLength(), false, new ResultCallBack() {
                        @Override
                        public void onResult(CCITResultVo ccitResultVo) {
                            StringUtils.endOperation();
                            callback.onResult(ccitResultVo);
                        }
                    });
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });

    }

    /**
     * Reports the raw HSOF_Initialize result for one scene without any further SDK call.
     */
    public void checkCert(final Context context, final String userId, final String userScene, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                StringUtils.endOperation();
                callback.onResult(vo);
            }
        });
    }

    /**
     * Initializes each CN in order and stops at the first result that is not SAR_OK, reporting it.
     * If all pass, the last result is reported; with an empty list the callback receives null.
     */
    public void verifyCertList(final Context context, final String userId, final List<String> certCns, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CCITResultVo vo = null;
                for (int i = 0; i < certCns.size(); i++) {
                    StringUtils.beginOperation();
                    vo = safeBox.HSOF_Initialize(userId, "000000000", certCns.get(i), true);
                    if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onResult(vo);
                        return;
                    }
                }
                StringUtils.endOperation();
                callback.onResult(vo);
            }
        });
    }

    /**
     * Changes the PIN from oldPin to newPin on a box kept only in this method, so the shared
     * pinSafeBox is left untouched.
     */
    public void changePin(final Context context, final String userId, final String userScene,
                          final String oldPin, final String newPin, final ResultCallBack callback) {
        final SafeBoxWithPinImpl safeBoxWithPin = new SafeBoxWithPinImpl(context);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBoxWithPin.HSOF_Initialize(userId, "000000000",
                        userScene, true);
                // Same four accepted codes as the save path, so the PIN can be changed even when
                // the certificate is reported missing or expired.
                if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                    vo = safeBoxWithPin.HSOF_ModifyPin(oldPin, newPin);
                    StringUtils.endOperation();
                    callback.onResult(vo);
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });

    }

    /**
     * Builds a digital envelope over data for the local user's certificate: the encryption
     * certificate when one exists, otherwise the signing certificate. The key algorithm from the
     * signing certificate's OID is passed along with SM4_ECB.
     */
    public void encryptEnvelope(final Context context, final String userId, final String userScene, final String data, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);

                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo);
                    return;
                }
                CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                    return;
                }
                String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                if (algorithm != null) {
                    // keyAlgorithm comes from the certificate read by HSOF_GetCertItemInfo, even
                    // when the envelope later uses the encryption certificate.
                    setAlgorithmByOid(algorithm);
                    // 2: encryption certificate, 1: signing certificate as fallback
                    int exportCertType = 2;
                    ccitResultVo = safeBox.HSOF_ExportUserCert(exportCertType);
                    // Only SAR_CERT_NOT_FOUNT triggers the fallback. Example: with no encryption
                    // certificate the first export returns that code, exportCertType becomes 1 and
                    // the signing certificate is exported instead.
                    if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()) {
                        exportCertType = 1;
                        ccitResultVo = safeBox.HSOF_ExportUserCert(exportCertType);
                    }

                    // Covers both a failed fallback export and any other failure of the first
                    // export.
                    if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                        return;
                    }

                    // exportCertType records which export succeeded, so the matching getter is
                    // read: getSignCert for 1, getEncCert for 2.
                    String envCertData = null;
                    if (exportCertType == 1) {
                        envCertData = ccitResultVo.getSignCert();
                    } else {
                        envCertData = ccitResultVo.getEncCert();
                    }

                    vo = safeBox.HSOF_EnvData(envCertData, data.getBytes(),
                            "SM4_ECB",
                            keyAlgorithm);
                    StringUtils.endOperation();
                    callback.onResult(vo);
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                    vo.setResultMsg("算法类型解析错误");
                    callback.onResult(vo);
                }
            }
        });
    }


    /**
     * Stores a signing certificate and optionally an encryption certificate with its encrypted
     * private key. Inputs are checked on the caller's thread: an empty signCert fails with
     * SAR_IN_DATA_ERR and an empty or unknown userCertAlg with SAR_ALGO_TYPE_ERR, each before any
     * work is queued.
     */
    public void saveCert(final Context context, final String userId, final String userScene,
                         String signCert, String encCert, String encPrivate,
                         final int saveAction, String userCertAlg,
                         final String certCN, final String certSN, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);
        encKeyInfo = new EncKeyInfo();
        if (signCert == null || signCert.equals("")) {//验证签名的证书为空，导入失败
            encKeyInfo.setEncKeyType("");
            encKeyInfo.setEncKey("");

            CCITResultVo ccitResultVo = new CCITResultVo();
            Logger2.info("tester =", "signCert" + signCert + "encKey" + "encCert");
            ccitResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            ccitResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            callback.onResult(ccitResultVo);
            return;
        }
        if (StringUtils.isEmpty(userCertAlg)) {
            CCITResultVo vo = new CCITResultVo();
            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
            vo.setResultMsg(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
            callback.onResult(vo);
            return;
        }
        // "1" and "2" choose the same key pairs as generateCsr; the encrypted-key handling below
        // is the same for both.
        if (userCertAlg.equals("1")) {
            keyAlgorithm = "RSA";
            keyLength = 2048;
            // A null or empty encPrivate sets encKeyInfo to null, so the SDK receives no encrypted
            // key; otherwise the key is tagged ENC_P7.
            if (encPrivate == null || encPrivate.equals("")) {
                encKeyInfo = null;
            } else {
                encKeyInfo.setEncKeyType("ENC_P7");
                encKeyInfo.setEncKey(encPrivate);
            }
        } else if (userCertAlg.equals("2")) {
            keyAlgorithm = "SM2_1";
            keyLength = 256;
            if (encPrivate == null || encPrivate.equals("")) {
                encKeyInfo = null;
            } else {
                encKeyInfo.setEncKeyType("ENC_P7");
                encKeyInfo.setEncKey(encPrivate);
            }
        } else {
            CCITResultVo vo = new CCITResultVo();
            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
            vo.setResultMsg(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
            callback.onResult(vo);
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                // Saving goes ahead on SAR_OK and when the certificate is reported not found, not
                // existing or expired.
                if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                        vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                    // saveAction, certCN and certSN are passed through unchanged; endOperation and
                    // the user callback run when the SDK reports back.
                    safeBox.HSOF_SaveCert(context, signCert, encCert, certCN, certSN,
                            getEncKeyInfo(), "SM4_ECB",
                            keyAlgorithm, saveAction, false, new ResultCallBack() {
                                @Override
                                public void onResult(CCITResultVo ccitResultVo) {
                                    StringUtils.endOperation();
                                    callback.onResult(ccitResultVo);
                                }
                            });
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });


    }

    /**
     * Sets the status of the scene's certificate to certStatus through HSOF_UpdateCertStatus,
     * using a fixed CN string.
     */
    public void updateCertStatus(final Context context, final String userId, final String userScene, final int certStatus, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                // Proceeds on SAR_OK, or on SAR_CERT_LOCKED only when certStatus is 1; for example
                // a locked certificate with certStatus 0 is reported as the lock error without any
                // update.
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode() && !(vo.getResultCode() == ResultCodeConstant.SAR_CERT_LOCKED.getResultCode() && certStatus == 1)) {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }
                String strCN = "MINICA";
                vo = safeBox.HSOF_UpdateCertStatus(strCN, certStatus);
                StringUtils.endOperation();
                callback.onResult(vo);
            }
        });

    }

    /**
     * Runs initialize, an asymmetric encryption of plainText with certData, then an SM4 decryption
     * of that output with sm4Key, stopping at the first step whose code is not SAR_OK and
     * reporting it. This task makes no beginOperation or endOperation calls.
     */
    public void testRoundTrip(final Context context, final String userId, final String userScene, String sm4Key, String plainText, String certData, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // ========== 第一步：初始化 ==========
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo);
                    return;
                }

                // ========== 第二步：加密 ==========
                String strAsymAlgType = keyAlgorithm.equals("SM2") ?
                        "SM2_1" :
                        (keyAlgorithm.equals("RSA") ? "RSA" : "");

                // The algorithm name comes from the shared keyAlgorithm field as left by earlier
                // operations: "SM2" maps to "SM2_1", "RSA" stays, anything else becomes an empty
                // string.
                CCITResultVo vo2 = safeBox.HSOF_AsymEncrypt(
                        plainText.getBytes(),
                        strAsymAlgType,
                        certData
                );
                if (vo2.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo2);
                    return;
                }
                String encryptedData = vo2.getOutData();

                // ========== 第三步：解密 ==========
                CCITResultVo vo3 = safeBox.HSOF_Decrypt(
                        "SM4",                              // 对称算法类型
                        sm4Key,
                        encryptedData.getBytes()
                );
                if (vo3.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo3);
                    return;
                }
                String decryptedData = vo3.getOutData();
            }
        });

    }

    /**
     * Encrypts data under a fresh random SM4 session key, then encrypts that session key
     * asymmetrically with publicKey. userCertAlg is compared with "SM2" and "RSA" here, unlike the
     * "1" and "2" codes of generateCsr and saveCert; other values give an empty algorithm name.
     */
    public void encryptWithSessionKey(final Context context, final String userId, final String userScene, final String data, final String publicKey, final String userCertAlg, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // ========== 第一步：初始化SDK ==========
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo);
                    return;
                }

                // ========== 第二步：对称加密 ==========
                String strAsymAlgType = userCertAlg.equals("SM2") ?
                        "SM2_1" :
                        (userCertAlg.equals("RSA") ? "RSA" : "");

                // 16 random bytes make a 128-bit key, the key size SM4 uses; SecureRandom supplies
                // unpredictable bytes and a new array is drawn on every call.
                byte[] sessionKeyPlain = new byte[16];
                new SecureRandom().nextBytes(sessionKeyPlain);

                CCITResultVo vo4 = safeBox.HSOF_Encrypt("SM4",
                        data.getBytes(),
                        sessionKeyPlain);
                if (vo4.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo4);
                    return;
                }
                String encryptedData = vo4.getOutData();

                // ========== 第三步：非对称加密会话密钥 ==========
                CCITResultVo vo5 = safeBox.HSOF_AsymEncrypt(
                        sessionKeyPlain,
                        strAsymAlgType,
                        publicKey
                );
                if (vo5.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callback.onResult(vo5);
                    return;
                }
                String encryptedSessionKey = vo5.getOutData();
            }
        });

    }

    /**
     * Builds a digital envelope over data for the signing certificate, but only for users who also
     * hold an encryption certificate; without one the task reports code 1100 with a not-supported
     * message.
     */
    public void envelopeWithSignCert(final Context context, final String userId, final String userScene, final String data, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);

                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }

                // only supported when an encryption certificate exists
                String certData = safeBox.HSOF_ExportUserCert(2).getEncCert();
                // An empty encryption certificate counts as absent, the same as null.
                if (certData == null || certData.equals("")) {
                    StringUtils.endOperation();
                    vo.setResultCode(1100);
                    vo.setResultMsg("不支持此业务");
                    callback.onResult(vo);
                    return;
                }
                CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                    return;
                }
                String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                if (algorithm != null) {
                    setAlgorithmByOid(algorithm);
                    // Exports type 1, the signing certificate, after the OID has set keyAlgorithm
                    // for the envelope call.
                    ccitResultVo = safeBox.HSOF_ExportUserCert(1);
                    if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onResult(ccitResultVo);
                        return;
                    }
                    String envCertData = ccitResultVo.getSignCert();

                    ccitResultVo = safeBox.HSOF_EnvData(envCertData, data.getBytes(),
                            "SM4_ECB",
                            keyAlgorithm);
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                    vo.setResultMsg("算法类型解析错误");
                    callback.onResult(vo);
                }
            }
        });
    }

    /**
     * Synchronously encrypts data with SM4_ECB through the PIN SDK: the work is submitted to the
     * shared executor and the caller blocks on the future until every task queued ahead of it
     * finishes. It must not be called from a task on that executor, because the single worker
     * would then wait on work that can never start. An execution failure or interruption is
     * printed and null is returned.
     */
    public CCITResultVo httpEncrypt(final Context context, final String data, final String encPrivate) {
        String plainData = data;
        // Without a shared PIN box a throwaway one is built and not stored, so pinSafeBox stays
        // null; otherwise the shared box is used.
        if (pinSafeBox == null) {
            final SafeBoxWithPinImpl safeBoxInit = new SafeBoxWithPinImpl(context);

            Future<CCITResultVo> httpEncryptResult = sExecutor.submit(new Callable<CCITResultVo>() {
                @Override
                public CCITResultVo call() throws Exception {
                    // encPrivate is converted with StringUtils.toByteArray rather than getBytes.
                    return safeBoxInit.HSOF_HttpEncrypt(context, "SM4_ECB", plainData.getBytes(), StringUtils.toByteArray(encPrivate));
                }
            });
            try {
                return (CCITResultVo) httpEncryptResult.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            Future<CCITResultVo> httpEncryptResult = sExecutor.submit(new Callable<CCITResultVo>() {
                @Override
                public CCITResultVo call() throws Exception {
                    return getPinSafeBox().HSOF_HttpEncrypt(context, "SM4_ECB", plainData.getBytes(), StringUtils.toByteArray(encPrivate));
                }
            });
            try {
                return (CCITResultVo) httpEncryptResult.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


    }

    /**
     * Synchronous counterpart of httpEncrypt for decryption, with the same blocking rule on the
     * shared executor and the same null return on failure.
     */
    public CCITResultVo httpDecrypt(final Context context, final String data, final String encPrivate) {
        if (pinSafeBox == null) {
            final SafeBoxWithPinImpl safeBoxInit = new SafeBoxWithPinImpl(context);
            final String cipherText = data;

            Future<CCITResultVo> httpDecryptResult = sExecutor.submit(new Callable<CCITResultVo>() {
                @Override
                public CCITResultVo call() throws Exception {
                    return safeBoxInit.HSOF_HttpDecrypt(context, "SM4_ECB", cipherText, StringUtils.toByteArray(encPrivate));
                }
            });
            try {
                return (CCITResultVo) httpDecryptResult.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            final String key = encPrivate;
            final String cipherText = data;

            Future<CCITResultVo> httpDecryptResult = sExecutor.submit(new Callable<CCITResultVo>() {
                @Override
                public CCITResultVo call() throws Exception {
                    // This branch passes the key as key.getBytes() in the default charset, while
                    // the branch above converts it with StringUtils.toByteArray.
                    return getPinSafeBox().HSOF_HttpDecrypt(context, "SM4_ECB", cipherText, key.getBytes());
                }
            });
            try {
                return (CCITResultVo) httpDecryptResult.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Packs a certificate and two encrypted byte arrays into a PKCS#7 signed-and-enveloped
     * structure through ASN1Methods, synchronously on the caller's thread. Output goes into a
     * fixed 3000-byte buffer, which is Base64-encoded using pkcs7PkgLen as the length; any nonzero
     * return code yields an empty string.
     */
    public String makeP7EnvelopedData(
            byte[] cert_Data, byte[] key2sm4Encrypted, byte[] sm4Encrypted) {
        byte[] pkcs7Pkg = new byte[3000];
        Integer pkcs7PkgLen = 3000;
        int lRet = -1;
        ASN1Methods asn1Methods = ASN1Methods.getInstance();
        StringUtils.beginOperation();
        // cert_Data fills both certificate slots, the two optional slots stay null with length 0,
        // and each array travels with its own length.
        lRet = asn1Methods.SKFCreateP7SignedAndEnvelopedDataPkg(4, 3,
                cert_Data, cert_Data.length,
                cert_Data, cert_Data.length,
                null, 0,
                null, 0,
                key2sm4Encrypted, key2sm4Encrypted.length,
                sm4Encrypted, sm4Encrypted.length,
                "YOUR_SM4_KEY_16B".getBytes(), "YOUR_SM4_KEY_16B".getBytes().length,
                pkcs7Pkg, pkcs7PkgLen);
        StringUtils.endOperation();
        String sSM4KeyEncP7Result = "";
        if (lRet == 0) {
            Logger2.error("---封装p7数字信封--->>>", "1ASN1MethodsUtil_makeP7EnvelopedData_---数字信封数据长度--->>>" + pkcs7PkgLen);
            sSM4KeyEncP7Result = Base64Utils.encodeLength(pkcs7Pkg, pkcs7PkgLen);//转Base64
        } else {
            sSM4KeyEncP7Result = "";
        }
        return sSM4KeyEncP7Result;
    }

    /**
     * Decrypts data asymmetrically with the private key of the signing certificate when certType
     * is 1 or of the encryption certificate when it is 2; other values report code 1100. The
     * chosen certificate's OID sets keyAlgorithm, and HSOF_AsymDecrypt delivers the result to the
     * callback.
     */
    public void decryptWithCert(final Context context, final String userId, final String userScene, final String data, final int certType, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);

                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }


                CCITResultVo ccitResultVo;
                // bUseEncCert tells HSOF_AsymDecrypt which key to use and agrees with the
                // certificate whose info is read: false for type 1, true for type 2.
                boolean bUseEncCert = true;
                if (certType == 1) {
                    bUseEncCert = false;
                    ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                } else if (certType == 2) {
                    ccitResultVo = safeBox.HSOF_GetEncCertItemInfo();
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(1100);
                    vo.setResultMsg("不支持此业务");
                    callback.onResult(vo);
                    return;
                }

                if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                    return;
                }
                String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                if (algorithm != null) {
                    setAlgorithmByOid(algorithm);
                    safeBox.HSOF_AsymDecrypt(context, keyAlgorithm, data, false, bUseEncCert, callback);
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                    vo.setResultMsg("算法类型解析错误");
                    callback.onResult(vo);
                }
            }
        });

    }

    /**
     * Encrypts randID with the public key in certPublicData. Signature type "3" needs an SM2_1
     * certificate and uses SM2_1; "1" or "2" need RSA and use RSA; a null signType takes
     * keyAlgorithm from the OID; other combinations fail with SAR_ALGO_TYPE_ERR.
     */
    public void asymEncrypt(final Context context, final String userId, final String userScene, final byte[] randID, final String certPublicData, final String signType, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }

                CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                    return;
                }
                String algorithm = ccitResultVo.getCertInfo().getAlgorithm();
                if (algorithm != null) {
                    setAlgorithmByOid(algorithm);
                    String strAsymAlgType = "RSA"; // 签名公钥加密随机数
                    if (signType != null) {
                        if (signType.equals("3") && keyAlgorithm.equals("SM2_1")) {
                            strAsymAlgType = "SM2_1";
                        } else if ((signType.equals("2") || signType.equals("1")) && keyAlgorithm.equals("RSA")) {
                            strAsymAlgType = "RSA";
                        } else {
                            StringUtils.endOperation();
                            vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                            vo.setResultMsg("算法类型错误");
                            callback.onResult(vo);
                            return;
                        }
                    } else {
                        // Example: a certificate with an SM2 OID and no signType gives SM2_1; the
                        // same certificate with signType "1" fails.
                        strAsymAlgType = keyAlgorithm;
                    }
                    ccitResultVo = safeBox.HSOF_AsymEncrypt(randID, strAsymAlgType, certPublicData);

                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                } else {
                    StringUtils.endOperation();
                    vo.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                    vo.setResultMsg("算法类型解析错误");
                    callback.onResult(vo);
                }
            }
        });

    }

    /**
     * Maps a certificate algorithm OID to the shared trio of key algorithm, signature algorithm
     * and key length, writing all three together so they stay consistent. Matching is exact string
     * equality, so an OID written any other way is not recognised. Example: "1.2.156.10197.1.301"
     * gives SM2_1, SM3_SM2 and 256. The argument must not be null; every caller here checks it
     * first.
     */
    public void setAlgorithmByOid(String algorithmOid) {
        // SM2 key / signature OIDs select SM2, everything else falls back to RSA
        if (algorithmOid.equals("1.2.156.10197.1.501") ||
                algorithmOid.equals("1.2.840.10045.2.1") ||
                algorithmOid.equals("1.2.156.10197.1.301") || algorithmOid.equals("1.2.156.10197.1.502") || algorithmOid.equals("1.2.156.10197.1.503") || algorithmOid.equals("1.2.156.10197.1.301.1") || algorithmOid.equals("1.2.156.10197.1.301.2") || algorithmOid.equals("1.2.156.10197.1.301.3")) {
            keyAlgorithm = "SM2_1";
            signAlgorithm = "SM3_SM2";
            keyLength = 256;
        } else {
            keyAlgorithm = "RSA";
            signAlgorithm = "SHA256_RSA";
            keyLength = 2048;
        }
    }

    /**
     * Reports item info for the signing certificate when bSignCert is true, otherwise for the
     * encryption certificate, after a successful initialize.
     */
    public void getCertInfo(final Context context, final String userId, final String userScene, final boolean bSignCert, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {//验证证书失败
                    StringUtils.endOperation();
                    callback.onResult(vo);
                    return;
                }
                if (bSignCert) {
                    CCITResultVo ccitResultVo = safeBox.HSOF_GetCertItemInfo();
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                } else {
                    CCITResultVo ccitResultVo = safeBox.HSOF_GetEncCertItemInfo();
                    StringUtils.endOperation();
                    callback.onResult(ccitResultVo);
                }
            }
        });
    }

    /**
     * Deletes the key for the scene. It accepts more initialize codes than other operations,
     * including SAR_CERT_LOCKED and SAR_CERT_REVOKED, so keys can be removed even for locked or
     * revoked certificates; other codes are reported without deleting.
     */
    public void deleteKey(final Context context, final String userId, final String userScene, final ResultCallBack callBack) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if ((vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()
                        || vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()
                        || vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
                        || vo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()
                        || vo.getResultCode() == ResultCodeConstant.SAR_CERT_LOCKED.getResultCode()
                        || vo.getResultCode() == ResultCodeConstant.SAR_CERT_REVOKED.getResultCode())) {
                    CCITResultVo ccitResultVo = safeBox.HSOF_DeleteKey();
                    StringUtils.endOperation();
                    callBack.onResult(ccitResultVo);
                } else {
                    StringUtils.endOperation();
                    callBack.onResult(vo);
                }
            }
        });
    }

    /**
     * Answers whether an encryption certificate exists by rewriting the initialize result: SAR_OK
     * with its description when exported encryption certificate data is non-empty, code 1100
     * otherwise. Unlike most tasks it makes no beginOperation or endOperation calls.
     */
    public void hasEncCert(final Context context, final String userId, final String userScene, final ResultCallBack callBack) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                    callBack.onResult(vo);
                    return;
                }
                // Export type 2 is the encryption certificate, as in encryptEnvelope.
                String certData = safeBox.HSOF_ExportUserCert(2).getEncCert();
                if (certData != null && !certData.equals("")) {
                    vo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    vo.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
                    callBack.onResult(vo);
                } else {
                    vo.setResultCode(1100);
                    vo.setResultMsg("不支持此业务");
                    callBack.onResult(vo);

                }
            }
        });
    }

    /**
     * Reports the first CN in cnList that initializes with SAR_OK. When none does, the last
     * initialize code is sorted into a string: the NetConfig network, timeout and parameter error
     * codes map to "-100", anything else to "100".
     */
    public void findValidCert(final Context context, final String userId, final List<String> cnList, final ValueCallback<String> callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The preset code 100 is what gets classified only when cnList is empty; each loop
                // pass overwrites it.
                CCITResultVo vo = new CCITResultVo();
                vo.setResultCode(100);
                for (int i = 0; i < cnList.size(); i++) {
                    StringUtils.beginOperation();
                    vo = safeBox.HSOF_Initialize(userId, "000000000", cnList.get(i), true);
                    if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                        StringUtils.endOperation();
                        callback.onValue(cnList.get(i));
                        return;
                    }
                }
                // A SAR_OK result has already returned inside the loop, so this chain only ever
                // classifies failures.
                if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                } else if (vo.getResultCode() == NetConfig.networkErrorCode ||
                        vo.getResultCode() == NetConfig.networkExceptionCode ||
                        vo.getResultCode() == NetConfig.paramAddFailureCode) {
                    callback.onValue("-100");
                } else if (vo.getResultCode() == NetConfig.netTimeoutCode ||
                        vo.getResultCode() == NetConfig.connectTimeoutCode ||
                        vo.getResultCode() == NetConfig.requestTimeoutCode) {
                    callback.onValue("-100");
                } else if (vo.getResultCode() == NetConfig.requestParamsErrorCode ||vo.getResultCode() == NetConfig.responseParamsErrorCode) {
                    callback.onValue("-100");
                } else {
                    callback.onValue("100");
                }
            }
        });
    }

    public int getKeyLength() {
        return keyLength;
    }

    /**
     * Null after a saveCert call that had no encrypted private key.
     */
    public EncKeyInfo getEncKeyInfo() {
        return encKeyInfo;
    }

    public ArrayList<String> getCertIds() {
        return certIds;
    }

    public ArrayList<String> getCertCns() {
        return certCns;
    }

    public ArrayList<String> getCertSns() {
        return certSns;
    }

    /**
     * Null until signWithPin, encrypt or decrypt has created a PIN box.
     */
    public SafeBoxWithPinImpl getPinSafeBox() {
        return pinSafeBox;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    /**
     * Exports the signing certificate, type 1, when bSignCert is true, otherwise the encryption
     * certificate, type 2, once initialize returns SAR_OK. In this task endOperation runs before
     * the export call.
     */
    public void exportCert(final Context context, final String userId, final String userScene, final boolean bSignCert, final ResultCallBack callback) {
        safeBox = new SafeBoxWithOutPinImpl(context);

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringUtils.beginOperation();
                CCITResultVo vo = safeBox.HSOF_Initialize(userId, "000000000", userScene, true);
                if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                    StringUtils.endOperation();
                    if (bSignCert) {
                        CCITResultVo ccitResultVo = safeBox.HSOF_ExportUserCert(1);
                        callback.onResult(ccitResultVo);
                    } else {
                        CCITResultVo ccitResultVo = safeBox.HSOF_ExportUserCert(2);
                        callback.onResult(ccitResultVo);
                    }
                } else {
                    StringUtils.endOperation();
                    callback.onResult(vo);
                }
            }
        });
    }

    /**
     * Receives the same list objects passed to loadCertificates after the entries that failed to
     * initialize have been removed, so index i refers to the same certificate in all three.
     */
    public interface CertListCallback {
        void onCertLists(ArrayList<String> certIdList, ArrayList<String> cnList, ArrayList<String> snList);
    }

    /**
     * Single-value callback used by findValidCert, which delivers either a matching CN or a status
     * string.
     */
    public interface ValueCallback<T> {
        void onValue(T param);
    }
}
