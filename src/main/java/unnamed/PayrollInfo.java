/*
 * Carries one set of payroll figures as strings that start empty, each written and read through a
 * plain setter and getter with no parsing, rounding or cross-checking. Most figures come as an A/B
 * pair whose halves are separate fields, so writing one half leaves the other unchanged. donemAy
 * and donemYil form their own pair outside the A/B scheme, and pdfUrl and uyariMsg stand alone. No
 * total is derived here; every field holds only the text that was last set.
 */
package unnamed;

/**
 * The BORDRO section of the GET_PROFIL reply (AppState.bordro): A is the month, B the year to date.
 */
public class PayrollInfo {
    /**
     * Both donem fields start empty, so reading them before any setter runs gives "" rather than
     * null.
     */
    private String donemAy = "";
    private String donemYil = "";
    /**
     * Each A/B field below is its own String, so the two halves of one row can be set in either
     * order or only one of them.
     */
    private String brutUcretA = "";
    private String brutUcretB = "";
    private String ikramiyeA = "";
    private String ikramiyeB = "";
    private String gorevTazminatiA = "";
    private String gorevTazminatiB = "";
    private String fazlaMesaiA = "";
    private String fazlaMesaiB = "";
    private String sosyalYardimlarA = "";
    private String sosyalYardimlarB = "";
    private String digerYardimlarA = "";
    private String digerYardimlarB = "";
    private String digerKazanclarA = "";
    private String digerKazanclarB = "";
    private String besA = "";
    private String besB = "";
    private String saglikSigortasiA = "";
    private String saglikSigortasiB = "";
    private String kazaSigortasiA = "";
    private String kazaSigortasiB = "";
    private String toplamBrutKazancA = "";
    private String toplamBrutKazancB = "";
    private String yasalKesintilerA = "";
    private String yasalKesintilerB = "";
    private String agiA = "";
    private String agiB = "";
    private String yasalKesintiSonrasiNetA = "";
    private String yasalKesintiSonrasiNetB = "";
    private String ozelKesintilerA = "";
    private String ozelKesintilerB = "";
    private String odenenNetTutarA = "";
    private String odenenNetTutarB = "";
    private String isverenPaylariA = "";
    private String isverenPaylariB = "";
    private String isverenMaliyetA = "";
    private String isverenMaliyetB = "";
    /**
     * Kept as the raw text set; nothing here checks its form before it is returned.
     */
    private String pdfUrl = "";
    /**
     * Defaults to empty, so an empty value here looks the same as a message explicitly set to "".
     */
    private String uyariMsg = "";

    public String getDonemAy() {
        return donemAy;
    }

    /**
     * Stores the argument as given; passing null replaces the empty default, and the getter then
     * returns null.
     */
    public void setDonemAy(String donemAy) {
        this.donemAy = donemAy;
    }

    public String getDonemYil() {
        return donemYil;
    }

    public void setDonemYil(String donemYil) {
        this.donemYil = donemYil;
    }

    public String getBrutUcretA() {
        return brutUcretA;
    }

    /**
     * Example: after setBrutUcretA("100"), getBrutUcretA() returns "100" while getBrutUcretB()
     * still returns "" because each half has its own field.
     */
    public void setBrutUcretA(String brutUcretA) {
        this.brutUcretA = brutUcretA;
    }

    public String getBrutUcretB() {
        return brutUcretB;
    }

    public void setBrutUcretB(String brutUcretB) {
        this.brutUcretB = brutUcretB;
    }

    public String getIkramiyeA() {
        return ikramiyeA;
    }

    /**
     * Only the reference is stored; since String is immutable, the stored text cannot change
     * unless this setter is called again.
     */
    public void setIkramiyeA(String ikramiyeA) {
        this.ikramiyeA = ikramiyeA;
    }

    public String getIkramiyeB() {
        return ikramiyeB;
    }

    public void setIkramiyeB(String ikramiyeB) {
        this.ikramiyeB = ikramiyeB;
    }

    public String getGorevTazminatiA() {
        return gorevTazminatiA;
    }

    public void setGorevTazminatiA(String gorevTazminatiA) {
        this.gorevTazminatiA = gorevTazminatiA;
    }

    public String getGorevTazminatiB() {
        return gorevTazminatiB;
    }

    public void setGorevTazminatiB(String gorevTazminatiB) {
        this.gorevTazminatiB = gorevTazminatiB;
    }

    public String getFazlaMesaiA() {
        return fazlaMesaiA;
    }

    /**
     * Repeated calls overwrite the previous value; there is no history or accumulation across
     * calls.
     */
    public void setFazlaMesaiA(String fazlaMesaiA) {
        this.fazlaMesaiA = fazlaMesaiA;
    }

    public String getFazlaMesaiB() {
        return fazlaMesaiB;
    }

    public void setFazlaMesaiB(String fazlaMesaiB) {
        this.fazlaMesaiB = fazlaMesaiB;
    }

    public String getSosyalYardimlarA() {
        return sosyalYardimlarA;
    }

    public void setSosyalYardimlarA(String sosyalYardimlarA) {
        this.sosyalYardimlarA = sosyalYardimlarA;
    }

    public String getSosyalYardimlarB() {
        return sosyalYardimlarB;
    }

    public void setSosyalYardimlarB(String sosyalYardimlarB) {
        this.sosyalYardimlarB = sosyalYardimlarB;
    }

    public String getDigerYardimlarA() {
        return digerYardimlarA;
    }

    /**
     * The setters do no trimming, so surrounding spaces in the argument are returned unchanged by
     * the getter.
     */
    public void setDigerYardimlarA(String digerYardimlarA) {
        this.digerYardimlarA = digerYardimlarA;
    }

    public String getDigerYardimlarB() {
        return digerYardimlarB;
    }

    public void setDigerYardimlarB(String digerYardimlarB) {
        this.digerYardimlarB = digerYardimlarB;
    }

    public String getDigerKazanclarA() {
        return digerKazanclarA;
    }

    public void setDigerKazanclarA(String digerKazanclarA) {
        this.digerKazanclarA = digerKazanclarA;
    }

    public String getDigerKazanclarB() {
        return digerKazanclarB;
    }

    public void setDigerKazanclarB(String digerKazanclarB) {
        this.digerKazanclarB = digerKazanclarB;
    }

    public String getBesA() {
        return besA;
    }

    /**
     * Values are text, so "1.000" and "1000" are stored as two different strings with no
     * normalisation.
     */
    public void setBesA(String besA) {
        this.besA = besA;
    }

    public String getBesB() {
        return besB;
    }

    public void setBesB(String besB) {
        this.besB = besB;
    }

    public String getSaglikSigortasiA() {
        return saglikSigortasiA;
    }

    public void setSaglikSigortasiA(String saglikSigortasiA) {
        this.saglikSigortasiA = saglikSigortasiA;
    }

    public String getSaglikSigortasiB() {
        return saglikSigortasiB;
    }

    public void setSaglikSigortasiB(String saglikSigortasiB) {
        this.saglikSigortasiB = saglikSigortasiB;
    }

    public String getKazaSigortasiA() {
        return kazaSigortasiA;
    }

    public void setKazaSigortasiA(String kazaSigortasiA) {
        this.kazaSigortasiA = kazaSigortasiA;
    }

    public String getKazaSigortasiB() {
        return kazaSigortasiB;
    }

    public void setKazaSigortasiB(String kazaSigortasiB) {
        this.kazaSigortasiB = kazaSigortasiB;
    }

    public String getToplamBrutKazancA() {
        return toplamBrutKazancA;
    }

    /**
     * The total is set by the caller like any other field; no sum of the figures above is computed
     * here, so it reflects only what was passed in.
     */
    public void setToplamBrutKazancA(String toplamBrutKazancA) {
        this.toplamBrutKazancA = toplamBrutKazancA;
    }

    public String getToplamBrutKazancB() {
        return toplamBrutKazancB;
    }

    public void setToplamBrutKazancB(String toplamBrutKazancB) {
        this.toplamBrutKazancB = toplamBrutKazancB;
    }

    public String getYasalKesintilerA() {
        return yasalKesintilerA;
    }

    /**
     * Adding or comparing these figures needs the reader to parse the strings first, as this class
     * offers no numeric view.
     */
    public void setYasalKesintilerA(String yasalKesintilerA) {
        this.yasalKesintilerA = yasalKesintilerA;
    }

    public String getYasalKesintilerB() {
        return yasalKesintilerB;
    }

    public void setYasalKesintilerB(String yasalKesintilerB) {
        this.yasalKesintilerB = yasalKesintilerB;
    }

    public String getAgiA() {
        return agiA;
    }

    /**
     * The agi pair follows the same rules as every other A/B pair: independent halves that are
     * empty by default.
     */
    public void setAgiA(String agiA) {
        this.agiA = agiA;
    }

    public String getAgiB() {
        return agiB;
    }

    public void setAgiB(String agiB) {
        this.agiB = agiB;
    }

    public String getYasalKesintiSonrasiNetA() {
        return yasalKesintiSonrasiNetA;
    }

    /**
     * Set independently of the deduction and total fields; nothing recalculates it when those
     * change.
     */
    public void setYasalKesintiSonrasiNetA(String yasalKesintiSonrasiNetA) {
        this.yasalKesintiSonrasiNetA = yasalKesintiSonrasiNetA;
    }

    public String getYasalKesintiSonrasiNetB() {
        return yasalKesintiSonrasiNetB;
    }

    public void setYasalKesintiSonrasiNetB(String yasalKesintiSonrasiNetB) {
        this.yasalKesintiSonrasiNetB = yasalKesintiSonrasiNetB;
    }

    public String getOzelKesintilerA() {
        return ozelKesintilerA;
    }

    public void setOzelKesintilerA(String ozelKesintilerA) {
        this.ozelKesintilerA = ozelKesintilerA;
    }

    public String getOzelKesintilerB() {
        return ozelKesintilerB;
    }

    public void setOzelKesintilerB(String ozelKesintilerB) {
        this.ozelKesintilerB = ozelKesintilerB;
    }

    public String getOdenenNetTutarA() {
        return odenenNetTutarA;
    }

    /**
     * Stored text is returned exactly, so any formatting the caller applied before setting is
     * kept.
     */
    public void setOdenenNetTutarA(String odenenNetTutarA) {
        this.odenenNetTutarA = odenenNetTutarA;
    }

    public String getOdenenNetTutarB() {
        return odenenNetTutarB;
    }

    public void setOdenenNetTutarB(String odenenNetTutarB) {
        this.odenenNetTutarB = odenenNetTutarB;
    }

    public String getIsverenPaylariA() {
        return isverenPaylariA;
    }

    public void setIsverenPaylariA(String isverenPaylariA) {
        this.isverenPaylariA = isverenPaylariA;
    }

    public String getIsverenPaylariB() {
        return isverenPaylariB;
    }

    public void setIsverenPaylariB(String isverenPaylariB) {
        this.isverenPaylariB = isverenPaylariB;
    }

    public String getIsverenMaliyetA() {
        return isverenMaliyetA;
    }

    /**
     * The last A/B pair; like the others, unset halves read back as "".
     */
    public void setIsverenMaliyetA(String isverenMaliyetA) {
        this.isverenMaliyetA = isverenMaliyetA;
    }

    public String getIsverenMaliyetB() {
        return isverenMaliyetB;
    }

    public void setIsverenMaliyetB(String isverenMaliyetB) {
        this.isverenMaliyetB = isverenMaliyetB;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * Overwrites any previous value; there is a single pdfUrl per instance, not one per A/B half.
     */
    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getUyariMsg() {
        return uyariMsg;
    }

    /**
     * Replacing the message with "" makes it indistinguishable from the initial unset state.
     */
    public void setUyariMsg(String uyariMsg) {
        this.uyariMsg = uyariMsg;
    }
}
