/*
 * Holds fifteen private text fields of one detail row behind getters and setters, all starting as
 * empty strings. begda and endda sit alongside begdaOriginal and enddaOriginal as four independent
 * fields, so a caller can change the first pair and still read the second as it was stored.
 */
package unnamed;

/**
 * One SYHT_ROW_DETAY of the GET_SYHT_DETAY reply (a leg of a trip); begdaOriginal and
 * enddaOriginal keep the dates as received.
 */
public class SyhtDetail {
    private String cevap = "";
    private String bneden = "";
    private String auftx = "";
    private String ftext = "";
    /**
     * formNo is stored as text and is not checked against any SyhtRow here; matching a detail to
     * its row is up to the caller.
     */
    private String formNo = "";
    private String ulseq = "";
    private String sytx = "";
    /**
     * setBegda never touches begdaOriginal and setEndda never touches enddaOriginal; each Original
     * field changes only through its own setter, so code that wants a pair to match must set both.
     */
    private String begda = "";
    private String endda = "";
    private String bassa = "";
    private String bitsa = "";
    private String sysur = "";
    private String sygz = "";
    /**
     * These two start as empty strings like the rest, so reading one before it is set returns ""
     * rather than the value in begda or endda.
     */
    private String begdaOriginal = "";
    private String enddaOriginal = "";

    public String getCevap() {
        return cevap;
    }

    public void setCevap(String cevap) {
        this.cevap = cevap;
    }

    public String getBneden() {
        return bneden;
    }

    public void setBneden(String bneden) {
        this.bneden = bneden;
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

    public void setFtext(String ftext) {
        this.ftext = ftext;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getUlseq() {
        return ulseq;
    }

    public void setUlseq(String ulseq) {
        this.ulseq = ulseq;
    }

    public String getSytx() {
        return sytx;
    }

    public void setSytx(String sytx) {
        this.sytx = sytx;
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

    public String getBassa() {
        return bassa;
    }

    public void setBassa(String bassa) {
        this.bassa = bassa;
    }

    public String getBitsa() {
        return bitsa;
    }

    public void setBitsa(String bitsa) {
        this.bitsa = bitsa;
    }

    public String getSysur() {
        return sysur;
    }

    public void setSysur(String sysur) {
        this.sysur = sysur;
    }

    public String getSygz() {
        return sygz;
    }

    public void setSygz(String sygz) {
        this.sygz = sygz;
    }

    public String getBegdaOriginal() {
        return begdaOriginal;
    }

    public void setBegdaOriginal(String begdaOriginal) {
        this.begdaOriginal = begdaOriginal;
    }

    public String getEnddaOriginal() {
        return enddaOriginal;
    }

    public void setEnddaOriginal(String enddaOriginal) {
        this.enddaOriginal = enddaOriginal;
    }
}
