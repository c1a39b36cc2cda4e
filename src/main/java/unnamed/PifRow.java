/*
 * Stores one PIF row as text fields that default to empty. Each field can be reached directly as a
 * public field and also through a getter and setter pair that reads or writes that same field, so
 * both routes see each other's changes. Because one class serves both the list and the detail
 * replies, any field the filling code did not set keeps its empty default. No method parses,
 * validates or links the values.
 */
package unnamed;

/**
 * A PIF_ROW: the list fields of GET_PIF_LIST and the detail fields of GET_PIF_ROW_DETAY (also the
 * PIF_DETAY section of a candidate).
 */
public class PifRow {
    /**
     * All fields are public and also have accessors; assigning the field directly skips the
     * setter, but the effect is the same.
     */
    public String companyText = "";
    public String plansText = "";
    public String pifNo = "";
    public String orgehText = "";
    public String pfcrt = "";
    public String pfenm = "";
    public String status = "";
    public String hired = "";
    public String slart = "";
    /**
     * egtbl comes as four numbered slots, sptxt as three and yasi as two; each slot is a separate
     * field with no shared storage.
     */
    public String egtbl1 = "";
    public String egtbl2 = "";
    public String egtbl3 = "";
    public String egtbl4 = "";
    public String sptxt1 = "";
    public String sptxt2 = "";
    public String sptxt3 = "";
    /**
     * islok, isyil and alan are single fields with no numbered variants.
     */
    public String islok = "";
    public String yasi1 = "";
    public String yasi2 = "";
    public String isyil = "";
    public String alan = "";
    public String wdartText = "";
    public String ctypeText = "";
    public String cinsyText = "";
    /**
     * grkceText and grkceTextValue are separate fields, so setting one leaves the other unchanged.
     */
    public String grkceText = "";
    public String grkceTextValue = "";

    public String getCompanyText() {
        return companyText;
    }

    /**
     * Stores the argument as given; passing null replaces the empty default, and getCompanyText()
     * then returns null.
     */
    public void setCompanyText(String companyText) {
        this.companyText = companyText;
    }

    public String getPlansText() {
        return plansText;
    }

    public void setPlansText(String plansText) {
        this.plansText = plansText;
    }

    public String getPifNo() {
        return pifNo;
    }

    /**
     * The row number is held as text, so leading zeros in the argument are kept as they are.
     */
    public void setPifNo(String pifNo) {
        this.pifNo = pifNo;
    }

    public String getOrgehText() {
        return orgehText;
    }

    public void setOrgehText(String orgehText) {
        this.orgehText = orgehText;
    }

    public String getPfcrt() {
        return pfcrt;
    }

    public void setPfcrt(String pfcrt) {
        this.pfcrt = pfcrt;
    }

    public String getPfenm() {
        return pfenm;
    }

    public void setPfenm(String pfenm) {
        this.pfenm = pfenm;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Plain text with no allowed-value check; any string, including an empty one, is accepted.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getHired() {
        return hired;
    }

    public void setHired(String hired) {
        this.hired = hired;
    }

    public String getSlart() {
        return slart;
    }

    public void setSlart(String slart) {
        this.slart = slart;
    }

    public String getEgtbl1() {
        return egtbl1;
    }

    /**
     * Example: setEgtbl1("x") changes only egtbl1; getEgtbl2() through getEgtbl4() still return ""
     * until they are set themselves.
     */
    public void setEgtbl1(String egtbl1) {
        this.egtbl1 = egtbl1;
    }

    public String getEgtbl2() {
        return egtbl2;
    }

    public void setEgtbl2(String egtbl2) {
        this.egtbl2 = egtbl2;
    }

    public String getEgtbl3() {
        return egtbl3;
    }

    public void setEgtbl3(String egtbl3) {
        this.egtbl3 = egtbl3;
    }

    public String getEgtbl4() {
        return egtbl4;
    }

    public void setEgtbl4(String egtbl4) {
        this.egtbl4 = egtbl4;
    }

    public String getSptxt1() {
        return sptxt1;
    }

    public void setSptxt1(String sptxt1) {
        this.sptxt1 = sptxt1;
    }

    public String getSptxt2() {
        return sptxt2;
    }

    public void setSptxt2(String sptxt2) {
        this.sptxt2 = sptxt2;
    }

    public String getSptxt3() {
        return sptxt3;
    }

    public void setSptxt3(String sptxt3) {
        this.sptxt3 = sptxt3;
    }

    public String getIslok() {
        return islok;
    }

    public void setIslok(String islok) {
        this.islok = islok;
    }

    public String getYasi1() {
        return yasi1;
    }

    /**
     * yasi1 and yasi2 are set independently; nothing compares them or orders one before the other.
     */
    public void setYasi1(String yasi1) {
        this.yasi1 = yasi1;
    }

    public String getYasi2() {
        return yasi2;
    }

    public void setYasi2(String yasi2) {
        this.yasi2 = yasi2;
    }

    public String getIsyil() {
        return isyil;
    }

    /**
     * Held as text, so no numeric conversion takes place and a non-numeric argument is stored
     * unchanged.
     */
    public void setIsyil(String isyil) {
        this.isyil = isyil;
    }

    public String getAlan() {
        return alan;
    }

    public void setAlan(String alan) {
        this.alan = alan;
    }

    public String getWdartText() {
        return wdartText;
    }

    /**
     * Each set call overwrites the prior value, with no history kept.
     */
    public void setWdartText(String wdartText) {
        this.wdartText = wdartText;
    }

    public String getCtypeText() {
        return ctypeText;
    }

    public void setCtypeText(String ctypeText) {
        this.ctypeText = ctypeText;
    }

    public String getCinsyText() {
        return cinsyText;
    }

    public void setCinsyText(String cinsyText) {
        this.cinsyText = cinsyText;
    }

    public String getGrkceText() {
        return grkceText;
    }

    public void setGrkceText(String grkceText) {
        this.grkceText = grkceText;
    }

    public String getGrkceTextValue() {
        return grkceTextValue;
    }

    /**
     * Writes the same field that the public grkceTextValue exposes, so a direct assignment later
     * overrides this call.
     */
    public void setGrkceTextValue(String grkceTextValue) {
        this.grkceTextValue = grkceTextValue;
    }
}
