/*
 * Holds five private text fields of one per-firm summary line behind getters and setters, each
 * starting as "".
 */
package unnamed;

/**
 * One TEKLIF_SECILEN_OZET_ROW of a quotation (per-company summary).
 */
public class TeklifSummary {
    private String firma = "";
    private String odemeSuresi = "";
    private String miktar = "";
    /**
     * toplamTutar is stored as received and is not derived from miktar or any TeklifItem, so it
     * can differ from a sum a caller computes.
     */
    private String toplamTutar = "";
    /**
     * teslimTarihi is plain text with no date parsing.
     */
    private String teslimTarihi = "";

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public String getOdemeSuresi() {
        return odemeSuresi;
    }

    public void setOdemeSuresi(String odemeSuresi) {
        this.odemeSuresi = odemeSuresi;
    }

    public String getMiktar() {
        return miktar;
    }

    public void setMiktar(String miktar) {
        this.miktar = miktar;
    }

    public String getToplamTutar() {
        return toplamTutar;
    }

    public void setToplamTutar(String toplamTutar) {
        this.toplamTutar = toplamTutar;
    }

    public String getTeslimTarihi() {
        return teslimTarihi;
    }

    public void setTeslimTarihi(String teslimTarihi) {
        this.teslimTarihi = teslimTarihi;
    }
}
