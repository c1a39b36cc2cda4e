/*
 * Holds eight private text fields of one user entry behind getters and setters, each starting as
 * "".
 */
package unnamed;

/**
 * One TEKLIF_YONLENDIR_USER of a quotation (a user it can be forwarded to).
 */
public class TeklifUser {
    private String userName = "";
    private String pozisyon = "";
    /**
     * mandt, frggr, htype and frgct are passed through as text; no lookup or check against other
     * records happens here.
     */
    private String mandt = "";
    private String frggr = "";
    private String htype = "";
    /**
     * frgco and frgcoTo are two independent values; setting one leaves the other as it was, so a
     * caller that needs both must set both.
     */
    private String frgco = "";
    private String frgcoTo = "";
    private String frgct = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPozisyon() {
        return pozisyon;
    }

    public void setPozisyon(String pozisyon) {
        this.pozisyon = pozisyon;
    }

    public String getMandt() {
        return mandt;
    }

    public void setMandt(String mandt) {
        this.mandt = mandt;
    }

    public String getFrggr() {
        return frggr;
    }

    public void setFrggr(String frggr) {
        this.frggr = frggr;
    }

    public String getHtype() {
        return htype;
    }

    public void setHtype(String htype) {
        this.htype = htype;
    }

    public String getFrgco() {
        return frgco;
    }

    public void setFrgco(String frgco) {
        this.frgco = frgco;
    }

    public String getFrgcoTo() {
        return frgcoTo;
    }

    public void setFrgcoTo(String frgcoTo) {
        this.frgcoTo = frgcoTo;
    }

    public String getFrgct() {
        return frgct;
    }

    public void setFrgct(String frgct) {
        this.frgct = frgct;
    }
}
