/*
 * Stand-in for the app's own server, which can't be had: it serves on this machine's loopback every
 * endpoint the app calls (CertApi's paths, the personal-information collection and real-name
 * open-API paths, the agreement pages, the PIN-free signing WebSocket and the seal service's seal
 * update) with in-memory state:
 * accounts, SMS codes (a device: each code is logged and readable through smsCode), sessions,
 * applications, certificates signed with CA keys it generates, orders, messages and logs.
 * Payment is billing: an order stays unpaid until a caller of pay() says otherwise. The real-name
 * face check is a plain stand-in that passes any non-empty video. MockWebServer does the HTTP and
 * WebSocket work. Start it from a test with shared(), or with main() on the port that NetConfig's
 * setting server.port (system property netconfig.server.port) gives.
 */
package app.server;

import app.net.tls.NetConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.IOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppServer extends Dispatcher {
    private static AppServer shared;
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long SESSION_MILLIS = 30 * 60 * 1000L;
    private final Gson gson = new Gson();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final MockWebServer web = new MockWebServer();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Apply> applies = new LinkedHashMap<>();
    private final Map<String, Card> certs = new HashMap<>();
    private final List<Template> templates = new ArrayList<>();
    private final List<String[]> announcements = new ArrayList<>();
    private final List<Map<String, Object>> signLog = new ArrayList<>();
    private final List<Map<String, Object>> collected = new ArrayList<>();
    private final Map<String, Map<String, Object>> scans = new HashMap<>();
    private final Map<String, String> liveness = new HashMap<>();
    private final Map<String, WebSocket> pinFreeSockets = new HashMap<>();
    private final Map<String, String> pinFreeResults = new HashMap<>();
    private final Map<String, String[]> seals = new HashMap<>(); // seal user -> its RSA and SM2 signing certificates (sent as phone, cardid)
    private final Map<String, String> pinFreePending = new HashMap<>(); // login name -> key of the request pushed last
    private final KeyPair rsaCa, sm2Ca;
    private final String appCode = "app" + hex(4), appSecret = hex(16);
    private String[] client = {"1", "1.0.0.12", "", "当前版本", ""};
    private int nextId = 1000;

    static class Account {
        String loginName, password, userUid, userName = "", identityType = "", identityNum = "", email = "";
        String verified = "0", clientNum = "", unlockConfirmed;
        int userId;
        boolean revoked;
        Map<String, Object> avoidPin;
        Set<String> apps = new HashSet<>();
        List<String> messages = new ArrayList<>();
    }

    static class Session {
        String loginName;
        long expires;
        int endCode;
    }

    static class Template {
        int id;
        String name, certAlg, certType, isVerified, sealType, required;
        double price;
        int delay; // years a delay adds
    }

    static class Card {
        Account owner;
        Template template;
        JsonObject form;
        Apply cur;
        String certSN = "", certDN = "", certOU = "", certStatus = "", containerName = "", certAlg, sealBindType = "", doubleSignCertSn = "";
        String notBefore = "", notAfter = "", cert = "", csr;
        boolean hidden;
    }

    static class Apply {
        String applyId, applyType, applyStatus, applyTime, reqsn, invoiceTitle = "", taxNumber = "", recvmail = "", invoiceTime;
        double money;
        boolean paid;
        Card card;
    }

    public AppServer() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048, RANDOM);
        rsaCa = rsa.generateKeyPair();
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", BC);
        ec.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
        sm2Ca = ec.generateKeyPair();
        template(1, "个人SM2证书", "2", "1", "0", "1", 0, 1, "name,cardType,cardNum,phone");
        template(2, "个人RSA证书", "1", "1", "0", "1", 0, 1, "name,cardType,cardNum,phone");
        template(3, "企业SM2证书", "2", "3", "1", "2", 300, 2, "name,phone,unitName,unitCardType,unitCardNum,material");
        web.setDispatcher(this);
    }

    private void template(int id, String name, String alg, String type, String verified, String seal, double price, int delay, String required) {
        Template t = new Template();
        t.id = id; t.name = name; t.certAlg = alg; t.certType = type; t.isVerified = verified; t.sealType = seal;
        t.price = price; t.delay = delay; t.required = required;
        templates.add(t);
    }

    /** The server every test uses: started once, on the configured port if it is free, and NetConfig pointed at it. */
    public static synchronized AppServer shared() throws Exception {
        if (shared == null) {
            shared = new AppServer();
            try {
                shared.web.start(InetAddress.getByName(NetConfig.serverHost), NetConfig.portSocket);
            } catch (BindException e) {
                shared = new AppServer(); // a MockWebServer starts once, even when its bind failed
                shared.web.start(InetAddress.getByName(NetConfig.serverHost), 0);
            }
            String url = "http://" + NetConfig.serverHost + ":" + shared.web.getPort();
            NetConfig.serverUrlBackup = NetConfig.baseUrl = NetConfig.serverUrl = NetConfig.serverUrlMain = NetConfig.realNameUrl = url;
            NetConfig.socketUrl = "ws://" + NetConfig.serverHost + ":" + shared.web.getPort() + "/websocket/";
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer();
        server.web.start(InetAddress.getByName(NetConfig.serverHost), NetConfig.portSocket);
        System.out.println("[AppServer] serving " + NetConfig.serverUrl + " (SMS codes are logged here)");
        Thread.currentThread().join();
    }

    public MockWebServer web() {
        return web;
    }

    /** The last SMS code sent to this phone; the SMS gateway is a device, so it is kept here and logged. */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** Billing: marks the order of an application paid; nothing else does. */
    public synchronized void pay(String applyId) {
        Apply a = applies.get(applyId);
        a.paid = true;
        a.applyStatus = "4";
        a.card.owner.messages.add("订单" + a.reqsn + "已支付，证书待下载");
    }

    /** Ends the sessions of an account as if their time ran out. */
    public synchronized void expireSessions(String loginName) {
        for (Session s : sessions.values()) if (s.loginName.equals(loginName)) s.expires = 0;
    }

    public synchronized void publishClient(String version, String desc, String link) {
        client = new String[]{"1", version, time.format(new Date()), desc, link};
    }

    public synchronized void announce(String title, String content) {
        announcements.add(new String[]{title, content});
    }

    /** A third-party system shows a QR code: the app scans {appId, scanCodeType, body:{key}}. */
    public synchronized String newScanCode(String appId, String appName, String scanCodeType, String inData) {
        String key = hex(8);
        scans.put(key, map("appId", appId, "appName", appName, "scanCodeType", scanCodeType, "inData", inData, "status", "0"));
        return key;
    }

    public synchronized String scanStatus(String key) {
        return (String) scans.get(key).get("status");
    }

    /** Pushes a signing request to the PIN-free service of an account (SM4-ECB with its secretKey, Base64). */
    public synchronized String pushPinFreeSign(String loginName, String inData) throws Exception {
        Account a = accounts.get(loginName);
        String key = hex(8);
        Map<String, Object> req = map("loginName", loginName, "key", key, "inData", inData, "userUid", a.userUid,
                "algorithmType", a.avoidPin.get("sm2ContainerName") != null ? "3" : "2",
                "containerName", a.avoidPin.get("sm2ContainerName") != null ? a.avoidPin.get("sm2ContainerName") : a.avoidPin.get("rsaContainerName"));
        if (!pinFreeSockets.get(loginName).send(sm4(Cipher.ENCRYPT_MODE, (String) a.avoidPin.get("secretKey"), gson.toJson(req)))) {
            throw new IOException("the PIN-free service of " + loginName + " is not connected");
        }
        pinFreePending.put(loginName, key);
        return key;
    }

    public synchronized String pinFreeResult(String key) {
        return pinFreeResults.get(key);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if (path.startsWith("/websocket/")) {
                return new MockResponse().withWebSocketUpgrade(new PinFreeSocket(path.substring(11)));
            }
            if (path.startsWith("/policy/")) {
                return page(path.substring(8).replace(".html", ""));
            }
            Object reply;
            synchronized (this) {
                reply = route(path, request);
            }
            if (reply == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private MockResponse page(String name) {
        String[] pages = {"CSCADC", "ExampleCA数字证书订户服务协议", "CSCAEC", "ExampleCA电子认证业务规则", "CSCTPS", "第三方共享清单",
                "privacyPolicy", "速码签隐私政策", "CSCRNA", "实名认证服务协议",
                "CSCPA", "速码签权限申请与使用情况", "CSCSPI", "速码签敏感个人信息清单", "CSCFIPR", "人脸信息处理规则",
                "CSCUSER", "用户个人信息变更须知", "OSNF", "Open Source Notice File", "CSCALogOffUser", "账户注销须知",
                "qualificationCert", "资质证照", "LogOffUser", "账户注销协议"};
        for (int i = 0; i < pages.length; i += 2) {
            if (pages[i].equals(name)) {
                return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody("<html><head><title>"
                        + pages[i + 1] + "</title></head><body><h1>" + pages[i + 1] + "</h1><p>本页为服务协议文本。</p></body></html>");
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private Object route(String path, RecordedRequest r) throws Exception {
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        String text = r.getBody().readString(StandardCharsets.UTF_8);
        Map<String, String> parts = new HashMap<>();
        JsonObject in = new JsonObject();
        if (type.startsWith("multipart/")) {
            parts = multipart(text, type.substring(type.indexOf("boundary=") + 9));
            String json = parts.get(path.contains("applyCertContainFile") ? "applyCertModel" : path.contains("applyStatusUpdate")
                    ? "updateCertStatusModel" : path.contains("applyCertRecover") ? "certRecoverModel" : path.contains("applyUpdateCertS")
                    ? "updateApply" : "updateCertMode");
            if (json != null) in = JsonParser.parseString(json).getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : text.split("&")) {
                String[] p = kv.split("=", 2);
                in.addProperty(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        } else if (!text.isEmpty()) {
            in = JsonParser.parseString(text).getAsJsonObject();
        }
        if (path.startsWith("/open-api/")) return openApi(path, in, parts);
        if (path.startsWith("/collect/")) return collect(path, in);
        switch (path) {
            case "/client/register/isLoginNameUse": return checkName(in);
            case "/client/register/register": return register(in);
            case "/client/login/accountLogin": return accountLogin(in);
            case "/client/login/certLogin": return certLogin(in);
            case "/client/smsSend/smstemp": return sendSms(in);
            case "/client/smsSend/smstempConfirm": return confirmSms(in);
            case "/client/password/updatePassword": return resetPassword(in);
            case "/client/checkUpdate/clientCheckUpdate":
                return newer(client[1], s(in, "version")) ? reply(0, "发现新版本", map("osType", client[0], "version", client[1],
                        "issueTime", client[2], "clientDesc", client[3], "link", client[4])) : reply(1, "已是最新版本", null);
            case "/cert/cert/ClientCertInfo": return clientCertInfo(in);
            case "/ESS/api/updateSealForUser": // the seal service, called with its app credentials
                if (!NetConfig.appName.equals(s(in, "appId")) || !NetConfig.appSecret.equals(s(in, "appSecret"))) {
                    return map("code", 1003, "message", "应用认证失败");
                }
                seals.put(s(in, "userId"), new String[]{s(in, "phone"), s(in, "cardid")});
                return map("code", 0, "message", "印章更新成功");
            default:
        }
        Account a;
        Session session = sessions.get(r.getHeader("token"));
        if (session == null) return reply(1104, "登录信息无效，请重新登录", null);
        if (session.endCode != 0) return reply(session.endCode, session.endCode == 1121 ? "账号已在其他设备登录，请重新登录"
                : session.endCode == 1008 ? "密码已修改，请重新登录" : "账号已注销", null);
        if (session.expires < System.currentTimeMillis()) return reply(1105, "登录已超时，请重新登录", null);
        a = accounts.get(session.loginName);
        session.expires = System.currentTimeMillis() + SESSION_MILLIS;
        return account(path, in, parts, a, r.getHeader("token"));
    }

    private Object account(String path, JsonObject in, Map<String, String> parts, Account a, String token) throws Exception {
        switch (path) {
            case "/client/login/logout": sessions.remove(token); return reply(0, "退出成功", null);
            case "/client/register/userInfo": return reply(0, "成功", userBean(a));
            case "/client/register/update": return updateUser(a, in);
            case "/client/register/updateClientNum": a.clientNum = s(in, "clientNum"); return reply(0, "成功", null);
            case "/client/register/getVerifiedConfig":
                return reply(0, "成功", map("appCode", appCode, "appSecret", Base64.getEncoder().encodeToString(appSecret.getBytes()),
                        "notifyUrl", NetConfig.serverUrl + "/client/register/notify", "address", NetConfig.serverUrl + "/"));
            case "/client/register/confirmUserVerify":
                if (!a.userUid.equals(liveness.get(s(in, "userUid")))) return reply(2050, "未完成活体认证", null);
                a.verified = "1";
                return reply(0, "实名认证成功", null);
            case "/client/register/revoke": return revoke(a, in);
            case "/client/template/getTemplates": {
                List<Object> list = new ArrayList<>();
                for (Template t : templates) list.add(map("projectName", t.name, "templateId", t.id, "maxValidity", "2", "dateUnit", "1",
                        "isVerified", t.isVerified, "sealType", t.sealType, "certAlg", t.certAlg, "certType", t.certType));
                return reply(0, "成功", list);
            }
            case "/client/template/getTemplateRequired":
            case "/client/template/getTemplateRequiredo": {
                Template t = template(i(in, "templateId"));
                if (t == null) return reply(2001, "模板不存在", null);
                Map<String, Object> flags = map("templateId", t.id, "certAlg", t.certAlg, "dateNum", 2);
                for (String f : "name,cardType,cardNum,phone,email,unitName,unitCardType,unitCardNum,organizationCode,organization,department,province,material".split(","))
                    flags.put(f, ("," + t.required + ",").contains("," + f + ",") ? "1" : "0");
                return reply(0, "成功", map("template", flags, "user", userBean(a)));
            }
            case "/client/template/getCertDelayTime": {
                Card c = card(a, s(in, "certSN"), in);
                if (c == null) return reply(2006, "证书不存在", null);
                return reply(0, "成功", map("delayNum", String.valueOf(c.template.delay), "delayUnit", "1"));
            }
            case "/client/message/getMessage": return messages(a, in);
            case "/cert/apply/applyCertContainFile": return applyCert(a, in, parts);
            case "/cert/cert/refreshInfo": return refreshInfo(a);
            case "/cert/cert/allApplyInfo": return allApplyInfo(a);
            case "/client/invoice/getInvoiceList": return invoiceList(a);
            case "/client/pay/payMessage": return payMessage(a, in);
            case "/client/pay/orderStatus": {
                Apply p = apply(a, in);
                if (p == null) return reply(2002, "订单不存在", null);
                return p.paid ? reply(0, "支付成功", map("reqsn", p.reqsn, "trxstatus", "0000", "trxamt", String.valueOf((long) (p.money * 100))))
                        : reply(2004, "订单未支付", null);
            }
            case "/client/invoice/send": {
                Apply p = null;
                for (Apply x : applies.values()) if (x.reqsn.equals(s(in, "reqSN")) && x.card.owner == a) p = x;
                if (p == null) return reply(2002, "订单不存在", null); // kept until paid: invoiceList shows paid orders only
                JsonObject d = in.getAsJsonObject("data");
                p.invoiceTitle = s(d, "customname"); p.taxNumber = s(d, "taxpayerno"); p.recvmail = s(d, "recvmail");
                p.invoiceTime = time.format(new Date());
                return reply(0, "发票申请已提交", null);
            }
            case "/cert/cert/basicApplyIfo": {
                Card c = card(a, s(in, "certSN"), in); // a download names its application, a delay or update its certificate
                if (c == null) return reply(2002, "申请不存在", null);
                JsonObject form = c.form.deepCopy();
                form.addProperty("certAlg", c.template.certAlg); // the key to make is the template's
                return reply(0, "成功", form);
            }
            case "/cert/download/downloadCert": return download(a, in);
            case "/cert/download/installCert": {
                Apply p = apply(a, in);
                if (p == null || !p.applyStatus.equals("51")) return reply(2005, "证书不是待安装状态", null);
                p.applyStatus = "5";
                p.card.certStatus = "1";
                return reply(0, "安装成功", null);
            }
            case "/cert/cert/hideCertInfo": {
                Card c = card(a, s(in, "certSN"), in);
                if (c == null) return reply(2006, "证书不存在", null);
                c.hidden = true;
                return reply(0, "已隐藏", null);
            }
            case "/cert/statusUpdate/applyStatusUpdate":
            case "/cert/update/applyUpdateCert":
            case "/cert/update/applyUpdateCertS":
            case "/cert/certRecover/applyCertRecover": return applyChange(a, path, in);
            case "/cert/statusUpdate/statusUpdate": return statusUpdate(a, in);
            case "/cert/update/updateCert":
            case "/cert/certRecover/certRecover": return reissue(a, in);
            case "/cert/cert/parseCertificate": {
                Card c = card(a, s(in, "certSN"), in);
                if (c == null) return reply(2006, "证书不存在", null);
                X509CertificateHolder h = new X509CertificateHolder(Base64.getDecoder().decode(c.cert));
                return reply(0, "成功", map("subjectDN", h.getSubject().toString(), "issuerDN", h.getIssuer().toString(),
                        "serialNumber", c.certSN, "notBeforeDate", c.notBefore, "notAfterDate", c.notAfter, "certAlg", c.certAlg));
            }
            case "/cert/cert/resetPinCode":
                if (!s(in, "loginName").equals(a.unlockConfirmed)) return reply(1102, "请先完成短信验证", null);
                a.unlockConfirmed = null;
                a.clientNum = "";
                a.avoidPin = null;
                return reply(0, "解锁成功", null);
            case "/cert/cert/updateSealBindStatus":
            case "/cert/cert/querySealBindStatus": {
                Card c = card(a, s(in, "certSn"), in);
                if (c == null) return reply(2006, "证书不存在", null);
                if (path.contains("update")) {
                    if (!c.doubleSignCertSn.isEmpty()) return reply(2041, "双签证书不能单签绑定", null);
                    c.sealBindType = "1";
                }
                return reply(0, "成功", certBean(c));
            }
            case "/doubleSign/setDoubleSignCert": {
                Card rsa = card(a, s(in, "rsaCertSn"), null), sm2 = card(a, s(in, "sm2CertSn"), null);
                if (rsa == null || sm2 == null || !rsa.certAlg.equals("1") || !sm2.certAlg.equals("2"))
                    return reply(2042, "双签证书须为本账户的RSA与SM2证书", null);
                rsa.doubleSignCertSn = sm2.certSN;
                sm2.doubleSignCertSn = rsa.certSN;
                rsa.sealBindType = sm2.sealBindType = "2";
                return reply(0, "绑定成功", null);
            }
            case "/doubleSign/getDoubleSignCert": {
                Card c = card(a, s(in, "certSn"), null);
                if (c == null || c.doubleSignCertSn.isEmpty()) return reply(2040, "未绑定双签证书", null);
                List<Object> pair = new ArrayList<>();
                for (Card x : new Card[]{c, certs.get(c.doubleSignCertSn)})
                    pair.add(map("certSN", x.certSN, "certDN", x.certDN, "certAlg", x.certAlg, "cert", x.cert, "certStatus", x.certStatus,
                            "containerName", x.containerName, "notBefore", x.notBefore, "notAfter", x.notAfter, "templateId", x.template.id));
                return reply(0, "成功", pair);
            }
            case "/doubleSign/setAvoidPin": return setAvoidPin(a, in);
            case "/doubleSign/getAvoidPinData":
                return a.avoidPin == null ? reply(1003, "未开启免PIN", null) : reply(0, "成功", a.avoidPin);
            case "/client/sign/selectByPage": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> e : signLog) if (a.userUid.equals(e.get("userId"))) mine.add(e);
                if (!"asc".equals(s(in, "order"))) java.util.Collections.reverse(mine);
                int limit = i(in, "limit") > 0 ? i(in, "limit") : 10, from = (Math.max(i(in, "page"), 1) - 1) * limit;
                return reply(0, "成功", mine.subList(Math.min(from, mine.size()), Math.min(from + limit, mine.size())));
            }
            case "/client/authorize/query":
            case "/client/authorize/open": {
                Map<String, Object> scan = scans.get(s(in, "key"));
                if (scan == null) return reply(2060, "二维码已失效", null);
                if (path.endsWith("open")) a.apps.add((String) scan.get("appId"));
                return reply(0, "成功", map("authorizeStatus", a.apps.contains(scan.get("appId")), "appName", scan.get("appName")));
            }
            case "/client/scanCode/getValue":
            case "/client/scanCode/pushResult": return scan(a, path, in);
            default: return null;
        }
    }

    // ---- accounts and sessions

    private Object checkName(JsonObject in) {
        if (accounts.containsKey(s(in, "loginName"))) return reply(1101, "该账号已注册", null);
        if (!codeOk(s(in, "mobilePhone"), s(in, "smsType"), s(in, "code"), false)) return reply(1102, "验证码错误或已失效", null);
        return reply(1100, "账号可以注册", null);
    }

    private Object register(JsonObject in) {
        String name = s(in, "loginName"), pwd = s(in, "loginPassword");
        if (accounts.containsKey(name)) return reply(1101, "该账号已注册", null);
        if (!"1".equals(s(in, "isAgree"))) return reply(1103, "请同意用户协议", null);
        if (pwd.length() < 8 || pwd.length() > 18) return reply(1106, "密码须为8-18位", null);
        if (!codeOk(s(in, "mobilePhone"), "6", s(in, "code"), true)) return reply(1102, "验证码错误或已失效", null);
        Account a = new Account();
        a.loginName = name;
        a.password = DigestUtils.sha256Hex(pwd);
        a.userUid = "U" + hex(8);
        a.userId = ++nextId;
        a.clientNum = s(in, "clientNum");
        accounts.put(name, a);
        return login(a, "注册成功");
    }

    private Object accountLogin(JsonObject in) {
        Account a = accounts.get(s(in, "loginName"));
        if (a == null || !a.password.equals(DigestUtils.sha256Hex(s(in, "loginPassword")))) return reply(1001, "账号或密码错误", null);
        if (a.revoked) return reply(1123, "账号已注销", null);
        return login(a, "登录成功");
    }

    private Object certLogin(JsonObject in) throws Exception {
        Card c = certs.get(s(in, "certSN"));
        if (c == null || !c.certStatus.equals("1")) return reply(1010, "证书不存在或不可用", null);
        if (c.owner.revoked) return reply(1123, "账号已注销", null);
        if (!verify(c, s(in, "algorithms"), s(in, "certSN"), s(in, "signData"))) return reply(1011, "证书签名验证失败", null);
        return login(c.owner, "登录成功");
    }

    private Object login(Account a, String message) {
        for (Session s : sessions.values()) if (s.loginName.equals(a.loginName) && s.endCode == 0) s.endCode = 1121;
        Session s = new Session();
        s.loginName = a.loginName;
        s.expires = System.currentTimeMillis() + SESSION_MILLIS;
        String token = hex(16);
        sessions.put(token, s);
        return reply(0, message, map("token", token, "userName", a.userName, "userUid", a.userUid, "clientNum", a.clientNum, "avoidPinData", a.avoidPin));
    }

    private void endSessions(Account a, int code) {
        for (Session s : sessions.values()) if (s.loginName.equals(a.loginName)) s.endCode = code;
    }

    private Object sendSms(JsonObject in) {
        String phone = s(in, "phone"), type = s(in, "smsType");
        if (!phone.matches("1\\d{10}")) return reply(1107, "手机号格式错误", null);
        if (type.equals("6") == accounts.containsKey(phone)) return reply(type.equals("6") ? 1101 : 1003, type.equals("6") ? "该账号已注册" : "账号不存在", null);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, type, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000L)});
        System.out.println("[AppServer] SMS to " + phone + " (type " + type + "): " + code);
        return reply(0, "验证码已发送", null);
    }

    private boolean codeOk(String phone, String type, String code, boolean use) {
        String[] c = smsCodes.get(phone);
        boolean ok = c != null && c[0].equals(code) && c[1].equals(type) && Long.parseLong(c[2]) > System.currentTimeMillis();
        if (ok && use) smsCodes.remove(phone);
        return ok;
    }

    private Object confirmSms(JsonObject in) {
        Account a = accounts.get(s(in, "loginName"));
        if (a == null || !codeOk(s(in, "phone"), s(in, "smsType"), s(in, "code"), true)) return reply(1102, "验证码错误或已失效", null);
        a.unlockConfirmed = a.loginName;
        return reply(0, "验证成功", null);
    }

    private Object resetPassword(JsonObject in) {
        Account a = accounts.get(s(in, "mobilePhone"));
        String pwd = s(in, "loginPassword");
        if (a == null) return reply(1003, "账号不存在", null);
        if (pwd.length() < 8 || pwd.length() > 18) return reply(1106, "密码须为8-18位", null);
        if (!codeOk(a.loginName, "7", s(in, "code"), true)) return reply(1102, "验证码错误或已失效", null);
        a.password = DigestUtils.sha256Hex(pwd);
        endSessions(a, 1008);
        return reply(0, "密码修改成功", null);
    }

    private Map<String, Object> userBean(Account a) {
        return map("userId", a.userId, "userUid", a.userUid, "userName", a.userName, "identityType", a.identityType, "mobilePhone", a.loginName,
                "email", a.email, "identityNum", a.identityNum, "registerStatus", "1", "verifiedStatus", a.verified, "loginName", a.loginName);
    }

    private Object updateUser(Account a, JsonObject in) {
        if (s(in, "userName").isEmpty()) return reply(1108, "姓名不能为空", null);
        if (!s(in, "userName").equals(a.userName) || !s(in, "identityNum").equals(a.identityNum)) a.verified = "0";
        a.userName = s(in, "userName");
        a.identityType = s(in, "identityType");
        a.identityNum = s(in, "identityNum");
        a.email = s(in, "email");
        return reply(0, "修改成功", null);
    }

    private Object revoke(Account a, JsonObject in) {
        if (!s(in, "userUid").isEmpty() && !s(in, "userUid").equals(a.userUid)) return reply(1109, "用户标识不符", null);
        a.revoked = true;
        for (Card c : certs.values()) if (c.owner == a && !c.certStatus.isEmpty()) c.certStatus = "3";
        endSessions(a, 1123);
        return reply(0, "账号已注销", null);
    }

    // ---- applications and certificates

    private Template template(int id) {
        for (Template t : templates) if (t.id == id) return t;
        return null;
    }

    private Apply apply(Account a, JsonObject in) {
        Apply p = applies.get(s(in, "applyId"));
        return p != null && p.card.owner == a ? p : null;
    }

    private Card card(Account a, String sn, JsonObject in) {
        Card c = certs.get(sn);
        if (c == null && in != null && apply(a, in) != null) c = apply(a, in).card;
        return c != null && c.owner == a ? c : null;
    }

    private Apply newApply(Card c, String type, String status) {
        Apply p = new Apply();
        p.applyId = "A" + (++nextId);
        p.applyType = type;
        p.applyStatus = status;
        p.applyTime = time.format(new Date());
        p.reqsn = "R" + nextId;
        p.card = c;
        c.cur = p;
        applies.put(p.applyId, p);
        return p;
    }

    private Object applyCert(Account a, JsonObject in, Map<String, String> parts) throws Exception {
        Template t = template(i(in, "templateId"));
        if (t == null) return reply(2001, "模板不存在", null);
        if (t.isVerified.equals("1") && !a.verified.equals("1") && !"1".equals(s(in, "forceReview"))) return reply(2010, "请先完成实名认证", null);
        for (String f : t.required.split(","))
            if (f.equals("material") ? !parts.containsKey("material") : s(in, f).isEmpty()) return reply(2011, "缺少必填项：" + f, null);
        Card c = new Card();
        c.owner = a;
        c.template = t;
        c.form = in;
        c.certAlg = t.certAlg;
        c.containerName = s(in, "containerName");
        if (!s(in, "pkcs10").isEmpty()) {
            if (csr(s(in, "pkcs10")) == null) return reply(2012, "证书请求无效", null);
            c.csr = s(in, "pkcs10");
        }
        Apply p = newApply(c, "1", t.price > 0 ? "2" : "4");
        p.money = t.price;
        a.messages.add("证书申请" + p.applyId + "已提交");
        return reply(0, "申请已提交", map("applyId", p.applyId, "applyStatus", p.applyStatus, "reqsn", p.reqsn, "payMoney", p.money));
    }

    private Object applyChange(Account a, String path, JsonObject in) {
        Card c = card(a, s(in, "certSN"), in);
        if (c == null || c.cert.isEmpty()) return reply(2006, "证书不存在", null);
        if (c.certStatus.equals("3")) return reply(2007, "证书已废除", null);
        String op = s(in, "operationType"), type, status;
        if (path.contains("applyStatusUpdate")) {
            status = op.equals("4") ? "6" : op.equals("5") ? "7" : op.equals("3") ? "8" : null;
            if (status == null) return reply(2008, "操作类型错误", null);
            type = op;
        } else if (path.contains("Recover")) {
            type = "2"; status = "43";
        } else {
            type = op.equals("6") ? "6" : path.endsWith("S") ? "8" : "7";
            status = op.equals("6") ? "42" : "41";
            if (path.endsWith("S") && in.has("applyCertModel")) c.form = in.getAsJsonObject("applyCertModel");
        }
        Apply p = newApply(c, type, status);
        return reply(0, "申请已提交", map("applyId", p.applyId, "applyStatus", status));
    }

    private Object statusUpdate(Account a, JsonObject in) {
        Apply p = apply(a, in);
        String op = s(in, "operationType");
        String need = op.equals("4") ? "6" : op.equals("5") ? "7" : op.equals("3") ? "8" : "";
        if (p == null || !p.applyStatus.equals(need)) return reply(2009, "没有待处理的申请", null);
        if (op.equals("3") && !sealedFor(p.card, s(in, "operationSign"))) return reply(2013, "操作签名验证失败", null);
        p.applyStatus = "5";
        p.card.certStatus = op.equals("4") ? "2" : op.equals("5") ? "1" : "3";
        a.messages.add("证书" + p.card.certSN + (op.equals("4") ? "已冻结" : op.equals("5") ? "已解冻" : "已废除"));
        return reply(0, "操作成功", null);
    }

    private Object download(Account a, JsonObject in) throws Exception {
        Apply p = apply(a, in);
        if (p == null) return reply(2002, "申请不存在", null);
        if (p.applyStatus.equals("2")) return reply(2004, "订单未支付", null);
        if (p.applyStatus.equals("51")) return issued(p); // issued, not yet installed: its certificate again
        if (!p.applyStatus.equals("4")) return reply(2005, "证书不是待下载状态", null);
        if (!s(in, "containerName").isEmpty()) p.card.containerName = s(in, "containerName");
        return issue(p, s(in, "certRequest").isEmpty() ? p.card.csr : s(in, "certRequest"), null, 0);
    }

    private Object reissue(Account a, JsonObject in) throws Exception {
        Apply p = apply(a, in);
        if (p == null || !(p.applyStatus.equals("41") || p.applyStatus.equals("42") || p.applyStatus.equals("43")))
            return reply(2009, "没有待处理的申请", null);
        if (p.applyStatus.equals("43")) {
            if (!s(in, "containerName").isEmpty()) p.card.containerName = s(in, "containerName");
            return issue(p, s(in, "certRequest"), null, 0);
        }
        if (!sealedFor(p.card, s(in, "operationSign"))) return reply(2013, "操作签名验证失败", null);
        if (p.applyStatus.equals("41")) return issue(p, s(in, "certRequest"), null, 0);
        X509CertificateHolder old = new X509CertificateHolder(Base64.getDecoder().decode(p.card.cert));
        return issue(p, null, old, p.card.template.delay);
    }

    /** Signs a certificate for the CSR (or for the old certificate's key, extended by delayYears). */
    private Object issue(Apply p, String csrText, X509CertificateHolder old, int delayYears) throws Exception {
        Card c = p.card;
        X500Name subject;
        SubjectPublicKeyInfo key;
        Date from = new Date();
        Calendar to = Calendar.getInstance();
        if (old != null) {
            subject = old.getSubject();
            key = old.getSubjectPublicKeyInfo();
            to.setTime(old.getNotAfter());
            to.add(Calendar.YEAR, delayYears);
        } else {
            PKCS10CertificationRequest csr = csrText == null ? null : csr(csrText);
            if (csr == null) return reply(2012, "证书请求无效", null);
            subject = csr.getSubject();
            key = csr.getSubjectPublicKeyInfo();
            to.add(Calendar.YEAR, c.form != null && c.form.has("dateNum") && i(c.form, "dateNum") > 0 ? i(c.form, "dateNum") : 2);
        }
        boolean sm2 = c.certAlg.equals("2");
        BigInteger serial = new BigInteger(63, RANDOM);
        X500Name ca = new X500Name(sm2 ? "CN=Stand-in SM2 CA,OU=Stand-in CA,O=Security" : "CN=Stand-in RSA CA,OU=Stand-in CA,O=Security");
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(ca, serial, from, to.getTime(), subject, key);
        PrivateKey caKey = (sm2 ? sm2Ca : rsaCa).getPrivate();
        byte[] der = b.build(new JcaContentSignerBuilder(sm2 ? "SM3withSM2" : "SHA256withRSA").setProvider(BC).build(caKey)).getEncoded();
        if (!c.certSN.isEmpty()) certs.remove(c.certSN);
        c.certSN = serial.toString(16).toUpperCase();
        c.certDN = subject.toString();
        c.cert = Base64.getEncoder().encodeToString(der);
        c.certOU = IETFUtils.valueToString(ca.getRDNs(BCStyle.OU)[0].getFirst().getValue());
        c.notBefore = time.format(from);
        c.notAfter = time.format(to.getTime());
        certs.put(c.certSN, c);
        p.applyStatus = "51";
        c.owner.messages.add("证书" + c.certSN + "已签发，有效期至" + c.notAfter);
        return issued(p);
    }

    private Object issued(Apply p) {
        return reply(0, "证书已签发", map("applyStatus", "51", "applyId", p.applyId, "certAlg", p.card.certAlg, "signCert", p.card.cert,
                "encCert", "", "encKey", "", "businessCode", p.reqsn));
    }

    private PKCS10CertificationRequest csr(String base64) {
        try {
            PKCS10CertificationRequest r = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(base64.replaceAll("-----[A-Z ]+-----", "")));
            return r.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(r.getSubjectPublicKeyInfo())) ? r : null;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean verify(Card c, String algorithm, String data, String signature) {
        try {
            Signature v = Signature.getInstance(algorithm, BC);
            v.initVerify(new JcaX509CertificateConverter().setProvider(BC).getCertificate(new X509CertificateHolder(Base64.getDecoder().decode(c.cert))));
            v.update(data.getBytes(StandardCharsets.UTF_8));
            return v.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The operation sign of a revoke, update or delay is the card's envelope over its serial number
     * (encryptEnvelope): it must be sealed for the card's certificate. Only the holder's key opens it,
     * so its recipient is what is checked.
     */
    private boolean sealedFor(Card c, String envelope) {
        try {
            EnvelopedData data = EnvelopedData.getInstance(ContentInfo.getInstance(Base64.getMimeDecoder().decode(envelope)).getContent());
            KeyTransRecipientInfo to = KeyTransRecipientInfo.getInstance(RecipientInfo.getInstance(data.getRecipientInfos().getObjectAt(0)).getInfo());
            return IssuerAndSerialNumber.getInstance(to.getRecipientIdentifier().getId()).getSerialNumber().getValue().equals(new BigInteger(c.certSN, 16));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Map<String, Object> certBean(Card c) {
        return map("applyStatus", c.cur.applyStatus, "applyType", c.cur.applyType, "applyId", c.cur.applyId, "certDN", c.certDN,
                "certSN", c.certSN, "certOU", c.certOU, "certStatus", c.certStatus, "certType", c.template.certType, "containerName", c.containerName,
                "notAfter", c.notAfter, "notBefore", c.notBefore, "templateName", c.template.name, "type", c.cur.applyStatus.equals("5") ? "1" : "2",
                "userType", c.template.certType.equals("3") ? "2" : "1", "certAlg", c.certAlg, "isVerified", c.template.isVerified,
                "dateUnit", "1", "dateNum", i(c.form, "dateNum"), "delayUnit", "1", "delayNum", c.template.delay, "doubleSignCertSn", c.doubleSignCertSn,
                "sealBindType", c.sealBindType, "projectSealType", c.template.sealType, "attachedId", c.csr == null ? "1" : "",
                "isAnnex", c.template.required.contains("material") ? "1" : "0", "projectCode", "P" + c.template.id);
    }

    private Object refreshInfo(Account a) {
        List<Object> list = new ArrayList<>();
        for (Apply p : applies.values()) if (p.card.owner == a && p.card.cur == p && !p.card.hidden) list.add(certBean(p.card));
        return reply(0, "成功", map("userName", a.userName, "userUid", a.userUid, "clientNum", a.clientNum,
                "cert", list.isEmpty() ? null : list, "avoidPinData", a.avoidPin));
    }

    private Object clientCertInfo(JsonObject in) {
        List<Object> list = new ArrayList<>();
        for (Card c : certs.values()) if (c.owner.loginName.equals(s(in, "loginName")) && c.certStatus.equals("1")) list.add(certBean(c));
        return reply(0, "成功", list);
    }

    private Object allApplyInfo(Account a) {
        List<Object> list = new ArrayList<>();
        for (Apply p : applies.values()) {
            if (p.card.owner != a) continue;
            JsonObject f = p.card.form;
            list.add(map("applyStatus", p.applyStatus, "applyTime", p.applyTime, "applyType", p.applyType, "projectName", p.card.template.name,
                    "certType", p.card.template.certType, "name", s(f, "name"), "cardType", s(f, "cardType"), "cardNum", s(f, "cardNum"),
                    "unitName", s(f, "unitName"), "unitCardNum", s(f, "unitCardNum"), "certNature", i(f, "certNature"),
                    "dateNum", i(f, "dateNum"), "dateUnit", "1", "projectCode", "P" + p.card.template.id));
        }
        return reply(0, "成功", list);
    }

    private Object invoiceList(Account a) {
        List<Object> list = new ArrayList<>();
        for (Apply p : applies.values())
            if (p.card.owner == a && p.paid)
                list.add(map("orderId", Integer.parseInt(p.reqsn.substring(1)), "applyId", p.applyId, "reqsn", p.reqsn, "payMoney", p.money,
                        "isInvoice", p.invoiceTitle.isEmpty() ? "0" : "1", "payMode", p.invoiceTitle.isEmpty() ? "0" : "1",
                        "invoiceTime", p.invoiceTime, "invoiceTitle", p.invoiceTitle,
                        "taxNumber", p.taxNumber, "recvmail", p.recvmail, "model", p.card.template.name, "num", 1, "price", p.money));
        return reply(0, "成功", list);
    }

    private Object payMessage(Account a, JsonObject in) {
        Apply p = apply(a, in);
        if (p == null) return reply(2002, "订单不存在", null);
        if (p.paid || p.money == 0) return reply(2003, "订单已支付", null);
        return reply(0, "订单" + p.reqsn + "待支付" + p.money + "元", map("applyStatus", p.applyStatus, "payMoney", p.money,
                "reqsn", p.reqsn, "payModeModels", List.of(map("modeId", 1, "modeName", "支付宝", "modeType", "A01", "appId", "pay-" + appCode, "url", NetConfig.serverUrl + "/pay"))));
    }

    private Object messages(Account a, JsonObject in) {
        List<Object> list = new ArrayList<>();
        String day = time.format(new Date()).substring(0, 10);
        for (String[] n : announcements) list.add(map("title", n[0], "content", n[1], "notbefore", day, "notafter", day));
        Set<String> mine = new HashSet<>();
        if (in.has("certSNs")) for (JsonElement e : in.getAsJsonArray("certSNs")) if (card(a, e.getAsString(), null) != null) mine.add(e.getAsString());
        for (String m : a.messages)
            for (String sn : mine) if (m.contains(sn)) list.add(map("title", "证书通知", "content", m, "notbefore", day, "notafter", day));
        return reply(0, "成功", list);
    }

    private Object setAvoidPin(Account a, JsonObject in) {
        if (!"1".equals(s(in, "isOpen"))) {
            a.avoidPin = null;
            WebSocket ws = pinFreeSockets.remove(a.loginName);
            if (ws != null) ws.send("1_closed");
            return reply(0, "免PIN已关闭", null);
        }
        Card sm2 = card(a, s(in, "sm2CertSn"), null), rsa = card(a, s(in, "rsaCertSn"), null);
        int hours = i(in, "timeLength");
        if ((sm2 == null && rsa == null) || hours < 1 || hours > 24) return reply(2030, "免PIN参数错误", null);
        Calendar end = Calendar.getInstance();
        String start = time.format(end.getTime());
        end.add(Calendar.HOUR_OF_DAY, hours);
        a.avoidPin = map("isOpen", "1", "loginName", a.loginName, "startTime", start, "endTime", time.format(end.getTime()),
                "timeLength", String.valueOf(hours), "secretKey", hex(8), "sm2CertSn", sm2 == null ? null : sm2.certSN,
                "sm2ContainerName", sm2 == null ? null : sm2.containerName, "rsaCertSn", rsa == null ? null : rsa.certSN,
                "rsaContainerName", rsa == null ? null : rsa.containerName);
        return reply(0, "免PIN已开启", a.avoidPin);
    }

    private Object scan(Account a, String path, JsonObject in) {
        JsonObject body = in.getAsJsonObject("body");
        Map<String, Object> scan = scans.get(s(body, "key"));
        if (scan == null || !"0".equals(scan.get("status"))) return reply(2060, "二维码已失效", null);
        if ("1".equals(scan.get("scanCodeType")) && !a.apps.contains(scan.get("appId"))) return reply(2061, "应用未授权", null);
        Card c = card(a, s(body, "certSN"), null);
        if (c == null || !c.certStatus.equals("1")) return reply(2006, "证书不存在或不可用", null);
        String alg = c.certAlg.equals("2") ? "SM3withSM2" : "SHA256withRSA";
        if (path.endsWith("getValue"))
            return reply(0, "成功", map("scanCodeType", scan.get("scanCodeType"), "data", map("inData", scan.get("inData"),
                    "certSN", c.certSN, "algorithmType", c.certAlg.equals("2") ? "3" : "2")));
        boolean ok = verify(c, alg, (String) scan.get("inData"), s(body, "signData"));
        if ("0".equals(s(in, "appHandleStatus")) || s(in, "appHandleStatus").isEmpty()) scan.put("status", ok ? "1" : "2");
        log(a, c, (String) scan.get("scanCodeType"), (String) scan.get("appName"), (String) scan.get("inData"), s(body, "signData"), ok, "0");
        return ok ? reply(0, "操作成功", null) : reply(2062, "签名验证失败", null);
    }

    private void log(Account a, Card c, String scanType, String appName, String plain, String sign, boolean ok, String avoid) {
        signLog.add(map("userId", a.userUid, "appName", appName, "certDn", c.certDN, "certSn", c.certSN, "certAlg", c.certAlg,
                "algType", c.certAlg.equals("2") ? "3" : "2", "scanType", scanType, "planText", plain, "signData", sign,
                "signResult", ok ? "0" : "1", "isAvoidCode", avoid, "avoidPinData", time.format(new Date()), "comment", ok ? "成功" : "签名验证失败"));
    }

    // ---- personal-information collection and the real-name open API

    private Object collect(String path, JsonObject in) throws Exception {
        String login = s(in, "loginName");
        for (Account a : accounts.values()) if (a.userUid.equals(s(in, "userUid"))) login = a.loginName;
        if (path.endsWith("synchronous")) {
            if (!in.has("information")) return map("resultCode", "1", "resultMessage", "缺少采集项");
            for (JsonElement e : in.getAsJsonArray("information"))
                collected.add(map("loginName", login, "infoId", e.getAsString(), "sceneId", s(in, "sceneId").isEmpty() ? "1" : s(in, "sceneId"),
                        "time", s(in, "collectTime").isEmpty() ? time.format(new Date()) : s(in, "collectTime")));
            return map("resultCode", "0", "resultMessage", "成功");
        }
        String[] infos = ("0001手机号码 0002登录密码 0004姓名 0005证件号码 0006实名认证信息 0007电子邮箱 0008证件地址 0009单位名称 0010单位证件类型 "
                + "0011统一社会信用代码 0012组织机构代码 0013组织名称 0014部门 0015单位地址 1001设备标识 1003操作系统 1004系统版本 1005设备厂商 1006设备型号 1009应用版本 2001手写签名").split(" ");
        long since = System.currentTimeMillis() - Long.parseLong(s(in, "timeRange").isEmpty() ? "7" : s(in, "timeRange")) * 86400000L;
        Map<String, Integer> counts = new TreeMap<>();
        for (Map<String, Object> c : collected)
            if (login.equals(c.get("loginName")) && s(in, "infoId").equals(c.get("infoId")) && time.parse((String) c.get("time")).getTime() >= since)
                counts.merge((String) c.get("sceneId"), 1, Integer::sum);
        String desc = s(in, "infoId");
        for (String i : infos) if (i.startsWith(desc)) desc = i.substring(4);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            list.add(map("infoId", s(in, "infoId"), "infoDesc", desc, "sceneId", e.getKey(), "sceneDesc", e.getKey().equals("1") ? "账号与证书服务" : "场景" + e.getKey(),
                    "purposeId", "1", "purposeDesc", "提供数字证书服务", "cnumber", String.valueOf(e.getValue())));
        return map("resultCode", "0", "resultMessage", "成功", "data", list);
    }

    private Object openApi(String path, JsonObject in, Map<String, String> parts) {
        String signed = path.endsWith("generatePersonAliveNum") ? "appCode,assignCertFlows,personIdCard,personMobile,personName,personOpenCode,refCode,version,timestamp,certCallBackUrl"
                : path.endsWith("submitAliveVideo") ? "version,appCode,verifyId,timestamp" : path.endsWith("applyCertUrl")
                ? "appCode,personIdCard,personName,returnType,version,timestamp,tencentReturnUrl" : "appCode,orderId,version,timestamp";
        TreeMap<String, String> fields = new TreeMap<>();
        for (String f : signed.split(",")) {
            String v = parts.containsKey(f) ? parts.get(f) : s(in, f);
            if (!v.isEmpty()) fields.put(f, v);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue());
        String token = DigestUtils.sha1Hex(DigestUtils.md5Hex((sb + path).getBytes(StandardCharsets.UTF_8)) + appSecret);
        String sent = parts.containsKey("token") ? parts.get("token") : s(in, "token");
        if (!appCode.equals(fields.get("appCode")) || !token.equals(sent)) return map("code", 401, "description", "签名验证失败");
        if (path.endsWith("generatePersonAliveNum")) {
            String verifyId = hex(8);
            liveness.put(verifyId, "pending:" + s(in, "personOpenCode"));
            return map("code", 0, "description", "成功", "data", map("verifyId", verifyId, "aliveRandomNumber", String.format("%04d", RANDOM.nextInt(10000))));
        }
        if (path.endsWith("submitAliveVideo")) {
            String v = liveness.get(parts.get("verifyId"));
            if (v == null || !v.startsWith("pending:")) return map("code", 404, "description", "验证码不存在");
            if (parts.getOrDefault("aliveVideoFile", "").isEmpty()) return map("code", 400, "description", "视频为空");
            liveness.put(v.substring(8), accountUid(v.substring(8)));
            return map("code", 0, "description", "活体认证通过");
        }
        String orderId = path.endsWith("applyCertUrl") ? "T" + hex(6) : s(in, "orderId"); // the face check: a plain stand-in
        if (path.endsWith("applyCertUrl")) liveness.put(orderId, "face");
        else if (!"face".equals(liveness.get(orderId))) return map("code", 404, "description", "订单不存在");
        return map("code", 0, "description", "成功", "data", map("orderId", orderId, "tencentUrl", NetConfig.serverUrl + "/open-api/vivo/tencent/face?orderId=" + orderId));
    }

    private String accountUid(String uid) {
        for (Account a : accounts.values()) if (a.userUid.equals(uid)) return uid;
        return "";
    }

    // ---- the PIN-free signing WebSocket

    class PinFreeSocket extends WebSocketListener {
        final String loginName;

        PinFreeSocket(String loginName) {
            this.loginName = loginName;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (AppServer.this) {
                Account a = accounts.get(loginName);
                if (a == null || a.avoidPin == null) webSocket.close(1008, "not enabled");
                else pinFreeSockets.put(loginName, webSocket);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            synchronized (AppServer.this) {
                pinFreeSockets.remove(loginName, webSocket);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (AppServer.this) {
                Account a = accounts.get(loginName);
                if (a == null || a.avoidPin == null) {
                    webSocket.send("1_closed");
                } else if (text.startsWith("heartBeat_")) {
                    webSocket.send("0_" + text.substring(10));
                } else {
                    try {
                        JsonObject push = JsonParser.parseString(sm4(Cipher.DECRYPT_MODE, (String) a.avoidPin.get("secretKey"), text)).getAsJsonObject();
                        JsonObject body = push.getAsJsonObject("body");
                        String sn = (String) (a.avoidPin.get("sm2CertSn") != null ? a.avoidPin.get("sm2CertSn") : a.avoidPin.get("rsaCertSn"));
                        Card c = certs.get(sn);
                        boolean ok = verify(c, c.certAlg.equals("2") ? "SM3withSM2" : "SHA256withRSA", s(body, "inData"), s(body, "signData"));
                        log(a, c, "2", "免PIN签名", s(body, "inData"), s(body, "signData"), ok, "1");
                        pinFreeResults.put(s(body, "key"), ok ? "1" : "0");
                    } catch (Exception e) {
                        // "-<n>_<reason>": the app could not sign the request pushed last, and says why
                        if (text.startsWith("-") && pinFreePending.containsKey(loginName)) pinFreeResults.put(pinFreePending.remove(loginName), text);
                        webSocket.send("1_error");
                    }
                }
            }
        }
    }

    // ---- helpers

    private static String sm4(int mode, String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("SM4/ECB/PKCS5Padding", BC);
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "SM4"));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String content = part.substring(head + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }

    private static boolean newer(String published, String current) {
        String[] p = published.split("\\."), c = current.split("\\.");
        for (int i = 0; i < Math.max(p.length, c.length); i++) {
            int a = i < p.length ? Integer.parseInt(p[i]) : 0, b = i < c.length && !c[i].isEmpty() ? Integer.parseInt(c[i].replaceAll("\\D", "")) : 0;
            if (a != b) return a > b;
        }
        return false;
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        return map("resultCode", code, "resultMessage", message, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }
}
