package app.jsoncheck;

/**
 * The seal service's answer to a seal update: code 0, 1001 or 1002 is success, any other code
 * comes with its message.
 */
public class SealResultBean {
    /**
     * An int, so a missing code leaves 0, which counts as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
