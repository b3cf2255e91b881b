/*
 * Checked exception for crypto failures, carrying a message and optionally the underlying cause.
 */
package unnamed;

/**
 * Crypto Exception
 */
public class CryptoException extends Exception {

    private static final long serialVersionUID = -7369467976614188179L;

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
