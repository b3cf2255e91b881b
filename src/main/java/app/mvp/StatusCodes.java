/*
 * Integer status constants; AppStatus starts at STATUS_NONE.
 */
package app.mvp;

public class StatusCodes {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_OK = 1;
}
