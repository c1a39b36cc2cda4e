/*
 * Holds one overtime pre-approval row as eleven private strings, each starting as "" and read or
 * written only through its own getter and setter. No setter checks or converts its argument, so
 * every value stays in whatever text form the caller gives.
 */
package unnamed;

/**
 * One FM_ON_ONAY_ROW of the GET_FM_ON_ONAY_LIST reply (overtime pre-approval).
 */
public class FmOnOnayRow {
    private String uguid = "";
    private String pernr = "";
    private String ename = "";
    private String ldate = "";
    private String beguz = "";
    private String enduz = "";
    /**
     * lgtyp and lgtxt, like secim and sectx below, are set separately; changing one leaves the
     * other as it was.
     */
    private String lgtyp = "";
    private String lgtxt = "";
    private String descr = "";
    private String secim = "";
    private String sectx = "";

    public String getUguid() {
        return uguid;
    }

    /**
     * Accepts null, which replaces the "" default and then comes back from the getter; the other
     * setters behave the same way.
     */
    public void setUguid(String uguid) {
        this.uguid = uguid;
    }

    public String getPernr() {
        return pernr;
    }

    public void setPernr(String pernr) {
        this.pernr = pernr;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getLdate() {
        return ldate;
    }

    public void setLdate(String ldate) {
        this.ldate = ldate;
    }

    public String getBeguz() {
        return beguz;
    }

    public void setBeguz(String beguz) {
        this.beguz = beguz;
    }

    public String getEnduz() {
        return enduz;
    }

    public void setEnduz(String enduz) {
        this.enduz = enduz;
    }

    public String getLgtyp() {
        return lgtyp;
    }

    public void setLgtyp(String lgtyp) {
        this.lgtyp = lgtyp;
    }

    public String getLgtxt() {
        return lgtxt;
    }

    public void setLgtxt(String lgtxt) {
        this.lgtxt = lgtxt;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSecim() {
        return secim;
    }

    public void setSecim(String secim) {
        this.secim = secim;
    }

    public String getSectx() {
        return sectx;
    }

    public void setSectx(String sectx) {
        this.sectx = sectx;
    }
}
