/*
 * Pairs a userId with a text in two private string fields, each starting as "" and reached only
 * through its getter and setter.
 */
package unnamed;

/**
 * One TEKLIF_NOTE of a quotation.
 */
public class TeklifNote {
    private String userId = "";
    private String aciklama = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
}
