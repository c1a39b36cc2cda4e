/*
 * Carries one detail row as ten private text fields, each reached only through its own getter and
 * setter; every field starts as an empty string, so a row whose fields were never set reads back
 * "" rather than null.
 */
package unnamed;

/**
 * One SAS_DETAY_ROW of a purchase order, with its parent SAS_NO.
 */
public class SasDetail {
    /**
     * sasNo repeats the parent record's number so a detail can be matched to its SasRecord by
     * value, without holding a reference to it; nothing here checks that the two agree.
     */
    private String sasNo = "";
    private String sasDetayNo = "";
    private String dept = "";
    private String malzeme = "";
    /**
     * miktar, fiyat and tutar are kept as the text received; no parsing or arithmetic happens in
     * this class, so any number format is the caller's to handle.
     */
    private String miktar = "";
    private String miktarBirim = "";
    private String satici = "";
    private String fiyat = "";
    private String tutar = "";
    private String onayKodu = "";

    public String getSasNo() {
        return sasNo;
    }

    public void setSasNo(String sasNo) {
        this.sasNo = sasNo;
    }

    public String getSasDetayNo() {
        return sasDetayNo;
    }

    public void setSasDetayNo(String sasDetayNo) {
        this.sasDetayNo = sasDetayNo;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getMalzeme() {
        return malzeme;
    }

    public void setMalzeme(String malzeme) {
        this.malzeme = malzeme;
    }

    public String getMiktar() {
        return miktar;
    }

    public void setMiktar(String miktar) {
        this.miktar = miktar;
    }

    public String getMiktarBirim() {
        return miktarBirim;
    }

    public void setMiktarBirim(String miktarBirim) {
        this.miktarBirim = miktarBirim;
    }

    public String getSatici() {
        return satici;
    }

    public void setSatici(String satici) {
        this.satici = satici;
    }

    public String getFiyat() {
        return fiyat;
    }

    public void setFiyat(String fiyat) {
        this.fiyat = fiyat;
    }

    public String getTutar() {
        return tutar;
    }

    public void setTutar(String tutar) {
        this.tutar = tutar;
    }

    public String getOnayKodu() {
        return onayKodu;
    }

    public void setOnayKodu(String onayKodu) {
        this.onayKodu = onayKodu;
    }
}
