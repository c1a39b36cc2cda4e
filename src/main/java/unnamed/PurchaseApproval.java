package unnamed;

/**
 * One ET_PUR_APPROVAL_ROW of the SRM approval reply.
 */
public class PurchaseApproval {
    public String bidObjectId = "";
    public String gorusStat = "";
    public String alimKonu = "";
    public String alimKategori = "";
    public String alimTipi = "";
    public String totalPriceUsd = "";
    public String docDate = "";
    public String url = "";
}
