package com.renlelio.mshield.sof.utils.network;

import static com.renlelio.mshield.sof.constant.AlgorithmConstants.SM4_ECB;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.RANDOM;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.SM2;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.fixed32;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.sm2Decrypt;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.sm2Sign;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.sm3;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.symmetric;
import static com.renlelio.SecureCredential.CoreComponent.ShadowSoftMethods.z;

import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ECCEncValueVo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;

/**
 * Stand-in for the SDK's own server (mshield-box-inf), which is a licence server: it opens each
 * request's envelope with its SM2 key (the session key in kInfo, the SM4 request in entcyInfo) and
 * always refuses the licence check, answering 0191 in the SDK's answer format (the Base64 result
 * SM4-encrypted with the request's session key, signed with SM2 over SM3 with Z). Its key pair is
 * made at start; publicKey (raw X||Y, Base64) is the key the SDK must then encrypt to and verify with.
 */
public class LicenceServerStandIn {

    private final HttpServer server;
    private final BigInteger privateKey = BigIntegers.createRandomInRange(BigInteger.ONE, SM2.getN().subtract(BigInteger.ONE), RANDOM);
    private final ECPoint point = SM2.getG().multiply(privateKey).normalize();
    public final String publicKey = Base64.encodeToString(Arrays.concatenate(
            fixed32(point.getAffineXCoord().toBigInteger()), fixed32(point.getAffineYCoord().toBigInteger())), Base64.NO_WRAP);

    public LicenceServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            ASN1Sequence k = ASN1Sequence.getInstance(Base64.decode(request.getString("kInfo"), Base64.NO_WRAP));
            ECCEncValueVo keyCipher = new ECCEncValueVo();
            keyCipher.setXCoordinate(fixed32(ASN1Integer.getInstance(k.getObjectAt(0)).getPositiveValue()));
            keyCipher.setYCoordinate(fixed32(ASN1Integer.getInstance(k.getObjectAt(1)).getPositiveValue()));
            keyCipher.setHASH(ASN1OctetString.getInstance(k.getObjectAt(2)).getOctets());
            keyCipher.setCipher(ASN1OctetString.getInstance(k.getObjectAt(3)).getOctets());
            byte[] sessionKey = sm2Decrypt(privateKey, keyCipher);
            // the request opens; whatever it asks, the licence check refuses it
            new JSONObject(new String(symmetric(false, SM4_ECB, sessionKey, null,
                    Base64.decode(request.getString("entcyInfo"), Base64.NO_WRAP)), "UTF-8"));
            JSONObject result = new JSONObject().put("resultCode", "0191")
                    .put("resultMsg", "license检验失败").put("resultDesc", "license检验失败");
            byte[] plain = Base64.encode(result.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            BigInteger[] rs = sm2Sign(privateKey, sm3(z(point, "1234567812345678".getBytes()), plain));
            byte[] signature = new DERSequence(new ASN1Encodable[]{new ASN1Integer(rs[0]), new ASN1Integer(rs[1])}).getEncoded();
            body = new JSONObject()
                    .put("entcyInfo", Base64.encodeToString(symmetric(true, SM4_ECB, sessionKey, null, plain), Base64.NO_WRAP))
                    .put("signInfo", Base64.encodeToString(signature, Base64.NO_WRAP)).toString().getBytes("UTF-8");
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
