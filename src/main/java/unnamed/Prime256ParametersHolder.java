/*
 * Supplies elliptic-curve domain parameters for a 256-bit prime-field curve to Bouncy Castle. The
 * parameters are the field prime p, the coefficients a and b of y^2 = x^3 + ax + b, a base point G
 * and its order n.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;
import org.bouncycastle.asn1.x9.X9ECPoint;
import org.bouncycastle.math.ec.ECCurve;

public class Prime256ParametersHolder
    extends X9ECParametersHolder
{
    /**
     * Called by the X9ECParametersHolder base class, which caches the result, so the construction
     * below runs once per holder.
     */
    @Override
    public X9ECParameters createParameters()
    {
        BigInteger prime256_p = new BigInteger(
                "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
                16
        );
        BigInteger prime256_a = new BigInteger(
                "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",
                16
        );
        BigInteger prime256_b = new BigInteger(
                "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
                16
        );


        BigInteger prime256_g_x = new BigInteger(
                "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
                16
        );
        BigInteger prime256_g_y = new BigInteger(
                "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0",
                16
        );
        // Order of the base point, which bounds private scalars and signature values.
        BigInteger prime256_n = new BigInteger(
                "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",
                16
        );

        // Builds the curve over the integers modulo p from the a and b given above.
        ECCurve curve = new ECCurve.Fp(prime256_p, prime256_a, prime256_b);
        return new X9ECParameters(
                curve,
                new X9ECPoint(curve.createPoint(prime256_g_x,prime256_g_y), false),
                prime256_n
        );
    }
}
