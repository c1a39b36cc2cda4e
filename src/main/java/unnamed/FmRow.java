/*
 * Holds one overtime row as sixteen private strings behind getter and setter pairs: eleven raw
 * values and five display versions. The raw and display forms are separate fields with no link
 * between them. Whoever fills the row must set both, because changing begda does not refresh
 * begdaFormatted.
 */
package unnamed;

/**
 * One FM_ROW of the GET_FM_LIST reply (overtime), with the display texts AppServerUtils derives.
 */
public class FmRow {
    /**
     * Every field starts as "", so an unfilled row gives blank text rather than null.
     */
    private String pernr = "";
    private String ename = "";
    private String begda = "";
    private String endda = "";
    private String anzhl = "";
    private String iznan = "";
    private String ucrts = "";
    private String etype = "";
    private String vekil = "";
    private String managerPlans = "";
    private String denkl = "";
    /**
     * Only begda, endda, anzhl, iznan and ucrts have a Formatted counterpart; the other six raw
     * fields have none.
     */
    private String begdaFormatted = "";
    private String enddaFormatted = "";
    private String anzhlFormatted = "";
    private String iznanFormatted = "";
    private String ucrtsFormatted = "";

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

    public String getBegda() {
        return begda;
    }

    public void setBegda(String begda) {
        this.begda = begda;
    }

    public String getEndda() {
        return endda;
    }

    public void setEndda(String endda) {
        this.endda = endda;
    }

    public String getAnzhl() {
        return anzhl;
    }

    public void setAnzhl(String anzhl) {
        this.anzhl = anzhl;
    }

    public String getIznan() {
        return iznan;
    }

    public void setIznan(String iznan) {
        this.iznan = iznan;
    }

    public String getUcrts() {
        return ucrts;
    }

    public void setUcrts(String ucrts) {
        this.ucrts = ucrts;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getVekil() {
        return vekil;
    }

    public void setVekil(String vekil) {
        this.vekil = vekil;
    }

    public String getManagerPlans() {
        return managerPlans;
    }

    /**
     * Stores the value as given; no setter here validates, trims or converts its argument.
     */
    public void setManagerPlans(String managerPlans) {
        this.managerPlans = managerPlans;
    }

    public String getDenkl() {
        return denkl;
    }

    public void setDenkl(String denkl) {
        this.denkl = denkl;
    }

    public String getBegdaFormatted() {
        return begdaFormatted;
    }

    public void setBegdaFormatted(String begdaFormatted) {
        this.begdaFormatted = begdaFormatted;
    }

    public String getEnddaFormatted() {
        return enddaFormatted;
    }

    public void setEnddaFormatted(String enddaFormatted) {
        this.enddaFormatted = enddaFormatted;
    }

    public String getAnzhlFormatted() {
        return anzhlFormatted;
    }

    public void setAnzhlFormatted(String anzhlFormatted) {
        this.anzhlFormatted = anzhlFormatted;
    }

    public String getIznanFormatted() {
        return iznanFormatted;
    }

    public void setIznanFormatted(String iznanFormatted) {
        this.iznanFormatted = iznanFormatted;
    }

    public String getUcrtsFormatted() {
        return ucrtsFormatted;
    }

    /**
     * Stores the text as given, with no check that it matches ucrts; null replaces the "" default.
     */
    public void setUcrtsFormatted(String ucrtsFormatted) {
        this.ucrtsFormatted = ucrtsFormatted;
    }
}
