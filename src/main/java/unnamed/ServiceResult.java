package unnamed;

/**
 * What a screen's background task hands to onPostExecute: a code (the fetch's or the reply's
 * status), a message to show, and the raw reply data.
 */
public class ServiceResult {
    private int code;
    private String message = "";
    private String data = "";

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
