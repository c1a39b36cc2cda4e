/*
 * Holds one approval row as six public strings starting as "". There are getters but no setters,
 * so values are written straight into the fields.
 */
package unnamed;

/**
 * One ET_INFO_APPROVAL_ROW of the SRM approval reply.
 */
public class InfoApproval {
    public String refNo = "";
    public String version = "";
    public String topic = "";
    public String gorusStat = "";
    public String docDate = "";
    public String url = "";

    public String getRefNo() {
        return refNo;
    }

    public String getVersion() {
        return version;
    }

    public String getTopic() {
        return topic;
    }

    public String getGorusStat() {
        return gorusStat;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getUrl() {
        return url;
    }
}
