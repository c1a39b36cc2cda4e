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
}
