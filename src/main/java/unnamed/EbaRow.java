/*
 * Carries one workflow process row as six private strings, each starting as "" and reached only
 * through its own getter and setter.
 */
package unnamed;

/**
 * One EBA_ROW of the GET_EBA_LIST reply (workflow process).
 */
public class EbaRow {
    private String surecAdi = "";
    private String surecTarihi = "";
    private String surecDurumu = "";
    /**
     * processId and requestId are independent strings; nothing here keeps them in step.
     */
    private String processId = "";
    private String requestId = "";
    private String formLinki = "";

    public String getSurecAdi() {
        return surecAdi;
    }

    public void setSurecAdi(String surecAdi) {
        this.surecAdi = surecAdi;
    }

    public String getSurecTarihi() {
        return surecTarihi;
    }

    public void setSurecTarihi(String surecTarihi) {
        this.surecTarihi = surecTarihi;
    }

    public String getSurecDurumu() {
        return surecDurumu;
    }

    public void setSurecDurumu(String surecDurumu) {
        this.surecDurumu = surecDurumu;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getFormLinki() {
        return formLinki;
    }

    /**
     * Stores the value as given, with no check that it is a well-formed link; null replaces the ""
     * default.
     */
    public void setFormLinki(String formLinki) {
        this.formLinki = formLinki;
    }
}
