/*
 * Holds one process-wide status code in a lazily created singleton. The code starts at
 * StatusCodes.STATUS_NONE and can be read or set through the public field or through the
 * accessors.
 */
package app.mvp;

public class AppStatus {

    public int status = StatusCodes.STATUS_NONE;


    private static AppStatus instance = null;

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        if (instance == null) {
            instance = new AppStatus();
        }
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
