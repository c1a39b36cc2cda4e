package unnamed;

/**
 * One ARKRA_APP_ROW (car-rental approval step) of a travel request.
 */
public class ApprovalStep {
    public int seqnr;
    public String mangpr = "";
    public String ename = "";
    public String appdt = "";
    public String appak = "";
    public String appakt = "";
}
