/*
 * Holds one approval row as public strings that default to empty. The getters only return them and
 * there are no setters, so values are written directly to the fields. OpinionRequest inherits all
 * of them unchanged.
 */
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

    public String getBidObjectId() {
        return bidObjectId;
    }

    public String getGorusStat() {
        return gorusStat;
    }

    public String getAlimKonu() {
        return alimKonu;
    }

    public String getAlimKategori() {
        return alimKategori;
    }

    public String getAlimTipi() {
        return alimTipi;
    }

    /**
     * Returned as stored text; no currency conversion or parsing happens here.
     */
    public String getTotalPriceUsd() {
        return totalPriceUsd;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getUrl() {
        return url;
    }
}
