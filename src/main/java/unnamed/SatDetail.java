/*
 * Carries one detail row as seventeen private text fields behind plain getters and setters, all
 * starting as empty strings; satNo ties the row to its parent SatRecord by value only.
 */
package unnamed;

/**
 * One SAT_DETAY_ROW of a purchase requisition, with its parent SAT_NO.
 */
public class SatDetail {
    private String satNo = "";
    private String satDetayNo = "";
    private String dept = "";
    private String malzeme = "";
    private String miktar = "";
    private String miktarBirim = "";
    /**
     * teslimTarihi is a plain string; no date parsing or format check happens here, so whatever
     * text is set is exactly what getTeslimTarihi returns.
     */
    private String teslimTarihi = "";
    private String onayKodu = "";
    /**
     * cAmtBapi, priceUnit and currency are independent texts; nothing here combines them, so a
     * caller that shows an amount must pair it with the currency itself.
     */
    private String cAmtBapi = "";
    private String priceUnit = "";
    private String currency = "";
    /**
     * pdfUrl is stored as given and not validated; an unset value is the empty string rather than
     * null.
     */
    private String pdfUrl = "";
    private String uretimYeri = "";
    private String ilgiliKisi = "";
    /**
     * totalValue and itemTotalValue are separate fields with no link between them; setting one
     * never recalculates the other.
     */
    private String totalValue = "";
    private String itemTotalValue = "";
    private String itemNote = "";

    public String getSatNo() {
        return satNo;
    }

    public void setSatNo(String satNo) {
        this.satNo = satNo;
    }

    public String getSatDetayNo() {
        return satDetayNo;
    }

    public void setSatDetayNo(String satDetayNo) {
        this.satDetayNo = satDetayNo;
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

    public String getTeslimTarihi() {
        return teslimTarihi;
    }

    public void setTeslimTarihi(String teslimTarihi) {
        this.teslimTarihi = teslimTarihi;
    }

    public String getOnayKodu() {
        return onayKodu;
    }

    public void setOnayKodu(String onayKodu) {
        this.onayKodu = onayKodu;
    }

    /**
     * java.beans introspection derives the property name CAmtBapi from getCAmtBapi, because both
     * leading letters are upper case, so the property name differs from the field name cAmtBapi.
     */
    public String getCAmtBapi() {
        return cAmtBapi;
    }

    public void setCAmtBapi(String cAmtBapi) {
        this.cAmtBapi = cAmtBapi;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getUretimYeri() {
        return uretimYeri;
    }

    public void setUretimYeri(String uretimYeri) {
        this.uretimYeri = uretimYeri;
    }

    public String getIlgiliKisi() {
        return ilgiliKisi;
    }

    public void setIlgiliKisi(String ilgiliKisi) {
        this.ilgiliKisi = ilgiliKisi;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getItemTotalValue() {
        return itemTotalValue;
    }

    public void setItemTotalValue(String itemTotalValue) {
        this.itemTotalValue = itemTotalValue;
    }

    public String getItemNote() {
        return itemNote;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }
}
