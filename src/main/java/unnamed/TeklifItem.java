/*
 * Holds four private text fields of one chosen line behind getters and setters, each starting as
 * "".
 */
package unnamed;

/**
 * One TEKLIF_SECILEN_ROW of a quotation (chosen item).
 */
public class TeklifItem {
    private String malzeme = "";
    private String firma = "";
    /**
     * miktar and birimFiyat stay as text; nothing here multiplies them, so any line total is
     * worked out by the caller.
     */
    private String miktar = "";
    private String birimFiyat = "";

    public String getMalzeme() {
        return malzeme;
    }

    public void setMalzeme(String malzeme) {
        this.malzeme = malzeme;
    }

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public String getMiktar() {
        return miktar;
    }

    public void setMiktar(String miktar) {
        this.miktar = miktar;
    }

    public String getBirimFiyat() {
        return birimFiyat;
    }

    public void setBirimFiyat(String birimFiyat) {
        this.birimFiyat = birimFiyat;
    }
}
