/*
 * Holds one leave row as twenty-two private strings, each starting as "" and reached through its
 * own getter and setter. No method checks, trims or converts a value, and no field is derived from
 * another inside this class. Paired fields such as begda and begdaLocalFormat, or abwtg and
 * abwtgText, are stored independently, so a caller that changes one must set the other itself.
 */
package unnamed;

/**
 * One IZIN_ROW of the GET_IZIN_LIST reply (leave awaiting approval).
 */
public class IzinRow {
    private String guid = "";
    /**
     * Held as text, so sorting rows by it compares characters: "10" sorts before "9".
     */
    private String seqnr = "";
    private String pernr = "";
    private String ename = "";
    private String itype = "";
    private String begda = "";
    private String endda = "";
    /**
     * Plain fields, not computed from begda and endda; they stay "" until set.
     */
    private String begdaLocalFormat = "";
    private String enddaLocalFormat = "";
    private String beguz = "";
    private String enduz = "";
    /**
     * subty and subtyt are stored separately, so updating subty leaves subtyt with its earlier
     * text.
     */
    private String subty = "";
    private String abwtg = "";
    private String abwtgText = "";
    private String acklm = "";
    private String subtyt = "";
    private String vekil = "";
    private String managerPlans = "";
    private String bneden = "";
    private String cevap = "";
    private String auftx = "";
    private String ftext = "";

    public String getGuid() {
        return guid;
    }

    /**
     * Accepts null; getGuid then returns null instead of the "" default. The same is true of every
     * setter here.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSeqnr() {
        return seqnr;
    }

    public void setSeqnr(String seqnr) {
        this.seqnr = seqnr;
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

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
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

    public String getBegdaLocalFormat() {
        return begdaLocalFormat;
    }

    public void setBegdaLocalFormat(String begdaLocalFormat) {
        this.begdaLocalFormat = begdaLocalFormat;
    }

    public String getEnddaLocalFormat() {
        return enddaLocalFormat;
    }

    public void setEnddaLocalFormat(String enddaLocalFormat) {
        this.enddaLocalFormat = enddaLocalFormat;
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

    public String getSubty() {
        return subty;
    }

    public void setSubty(String subty) {
        this.subty = subty;
    }

    public String getAbwtg() {
        return abwtg;
    }

    public void setAbwtg(String abwtg) {
        this.abwtg = abwtg;
    }

    public String getAbwtgText() {
        return abwtgText;
    }

    public void setAbwtgText(String abwtgText) {
        this.abwtgText = abwtgText;
    }

    public String getAcklm() {
        return acklm;
    }

    public void setAcklm(String acklm) {
        this.acklm = acklm;
    }

    public String getSubtyt() {
        return subtyt;
    }

    public void setSubtyt(String subtyt) {
        this.subtyt = subtyt;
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

    public void setManagerPlans(String managerPlans) {
        this.managerPlans = managerPlans;
    }

    public String getBneden() {
        return bneden;
    }

    public void setBneden(String bneden) {
        this.bneden = bneden;
    }

    public String getCevap() {
        return cevap;
    }

    public void setCevap(String cevap) {
        this.cevap = cevap;
    }

    public String getAuftx() {
        return auftx;
    }

    public void setAuftx(String auftx) {
        this.auftx = auftx;
    }

    public String getFtext() {
        return ftext;
    }

    /**
     * Stores the value as given; like every field here, it is not checked against any other field.
     */
    public void setFtext(String ftext) {
        this.ftext = ftext;
    }
}
