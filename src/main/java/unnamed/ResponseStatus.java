package unnamed;

/**
 * STATUS (code) and ERRMSG (message) of a reply, as parseStatus reads them; flag is 0 when
 * STATUS was a number and -1 otherwise.
 */
public class ResponseStatus {
    private int code;
    private String message = "";
    private int flag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
