/*
 * Holds one person's profile values as private strings that start empty, each with a getter that
 * returns exactly what the matching setter last stored. Nothing here parses, formats or validates
 * the values, so dates, the hourly amount, the e-mail address and the phone number are kept as the
 * text given. A field that was never set reads back as "" rather than null.
 */
package unnamed;

/**
 * The PROFIL section of the GET_PROFIL reply (AppState.profileInfo).
 */
public class ProfileInfo {
    /**
     * All twelve fields default to "", so reading any of them before a setter runs is null-free.
     */
    private String sicilNo = "";
    private String adiSoyadi = "";
    private String sirket = "";
    private String organizasyonBirimi = "";
    private String unvani = "";
    /**
     * Stored as text with no numeric conversion; any arithmetic needs the reader to parse it
     * first.
     */
    private String saatUcreti = "";
    /**
     * The four …Tarihi fields are plain strings; no parsing or ordering between them happens here.
     */
    private String toplulukIseGirisTarihi = "";
    private String kidemiTesvikHakedisTarihi = "";
    private String emeklilikHakedisTarihi = "";
    private String yillikIzinHakedisTarihi = "";
    /**
     * email and cepTel are kept as given, with no format check or normalisation.
     */
    private String email = "";
    private String cepTel = "";

    public String getSicilNo() {
        return sicilNo;
    }

    /**
     * Stores the argument as given; passing null replaces the empty default, and the getter then
     * returns null.
     */
    public void setSicilNo(String sicilNo) {
        this.sicilNo = sicilNo;
    }

    public String getAdiSoyadi() {
        return adiSoyadi;
    }

    public void setAdiSoyadi(String adiSoyadi) {
        this.adiSoyadi = adiSoyadi;
    }

    public String getSirket() {
        return sirket;
    }

    public void setSirket(String sirket) {
        this.sirket = sirket;
    }

    public String getOrganizasyonBirimi() {
        return organizasyonBirimi;
    }

    public void setOrganizasyonBirimi(String organizasyonBirimi) {
        this.organizasyonBirimi = organizasyonBirimi;
    }

    public String getUnvani() {
        return unvani;
    }

    public void setUnvani(String unvani) {
        this.unvani = unvani;
    }

    public String getSaatUcreti() {
        return saatUcreti;
    }

    /**
     * Example: setSaatUcreti("12,50") makes getSaatUcreti() return "12,50" exactly, with the comma
     * kept.
     */
    public void setSaatUcreti(String saatUcreti) {
        this.saatUcreti = saatUcreti;
    }

    public String getToplulukIseGirisTarihi() {
        return toplulukIseGirisTarihi;
    }

    public void setToplulukIseGirisTarihi(String toplulukIseGirisTarihi) {
        this.toplulukIseGirisTarihi = toplulukIseGirisTarihi;
    }

    public String getKidemiTesvikHakedisTarihi() {
        return kidemiTesvikHakedisTarihi;
    }

    public void setKidemiTesvikHakedisTarihi(String kidemiTesvikHakedisTarihi) {
        this.kidemiTesvikHakedisTarihi = kidemiTesvikHakedisTarihi;
    }

    public String getEmeklilikHakedisTarihi() {
        return emeklilikHakedisTarihi;
    }

    public void setEmeklilikHakedisTarihi(String emeklilikHakedisTarihi) {
        this.emeklilikHakedisTarihi = emeklilikHakedisTarihi;
    }

    public String getYillikIzinHakedisTarihi() {
        return yillikIzinHakedisTarihi;
    }

    /**
     * Each setter overwrites the previous value with no history kept.
     */
    public void setYillikIzinHakedisTarihi(String yillikIzinHakedisTarihi) {
        this.yillikIzinHakedisTarihi = yillikIzinHakedisTarihi;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCepTel() {
        return cepTel;
    }

    /**
     * The last setter; like the rest, it stores the reference without copying or trimming.
     */
    public void setCepTel(String cepTel) {
        this.cepTel = cepTel;
    }
}
