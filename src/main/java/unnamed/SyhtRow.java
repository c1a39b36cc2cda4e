/*
 * Holds one record as public text fields with matching getters and setters, plus four *Formatted
 * copies of the amounts, a boolean flag and a mutable list of ApprovalStep entries. Each amount
 * has its own currency field (betrgLmt with waersLmt, betrgAvn with waersAvn, and the two variants
 * ending in 2). The raw and formatted fields are independent: setting an amount does not refresh
 * its formatted twin, so whoever sets a raw amount must also set the matching formatted one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One SYHT_ROW of the GET_SYHT_LIST reply (travel request) with its car-rental approval steps;
 * the *Formatted amounts are the ones AppServerUtils derives.
 */
public class SyhtRow {
    /**
     * Every string field starts as "" rather than null, so callers can compare or concatenate them
     * without a null check unless a setter was given null.
     */
    public String formNo = "";
    public String objid = "";
    public String ename = "";
    public String syhtytx = "";
    public String syilultx = "";
    public String creat = "";
    /**
     * Amounts are kept as the text received; no number parsing happens in this class, so
     * formatting, rounding or summing is done elsewhere and the result is kept in the matching
     * *Formatted field.
     */
    public String betrgLmt = "";
    public String waersLmt = "";
    public String betrgAvn = "";
    public String waersAvn = "";
    public String betrgLmt2 = "";
    public String waersLmt2 = "";
    public String betrgAvn2 = "";
    public String waersAvn2 = "";
    public String ackl = "";
    public String vekil = "";
    public String managerPlans = "";
    /**
     * arkra, arkratx and arkrat are three separate texts; nothing here derives arkraActive from
     * them, so the flag must be set on its own.
     */
    public String arkra = "";
    public String arkratx = "";
    public String arkrat = "";
    public String betrgLmtFormatted = "";
    public String betrgAvnFormatted = "";
    public String betrgLmt2Formatted = "";
    public String betrgAvn2Formatted = "";
    /**
     * As a primitive field this defaults to false, so a row whose flag was never set reads false.
     */
    public boolean arkraActive;
    /**
     * The list has no setter; getApprovalSteps returns this same instance, not a copy, so steps
     * are added to or cleared from it in place.
     */
    public List<ApprovalStep> approvalSteps = new ArrayList<>();

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getSyhtytx() {
        return syhtytx;
    }

    public void setSyhtytx(String syhtytx) {
        this.syhtytx = syhtytx;
    }

    public String getSyilultx() {
        return syilultx;
    }

    public void setSyilultx(String syilultx) {
        this.syilultx = syilultx;
    }

    public String getCreat() {
        return creat;
    }

    public void setCreat(String creat) {
        this.creat = creat;
    }

    public String getBetrgLmt() {
        return betrgLmt;
    }

    public void setBetrgLmt(String betrgLmt) {
        this.betrgLmt = betrgLmt;
    }

    public String getWaersLmt() {
        return waersLmt;
    }

    public void setWaersLmt(String waersLmt) {
        this.waersLmt = waersLmt;
    }

    public String getBetrgAvn() {
        return betrgAvn;
    }

    public void setBetrgAvn(String betrgAvn) {
        this.betrgAvn = betrgAvn;
    }

    public String getWaersAvn() {
        return waersAvn;
    }

    public void setWaersAvn(String waersAvn) {
        this.waersAvn = waersAvn;
    }

    public String getBetrgLmt2() {
        return betrgLmt2;
    }

    public void setBetrgLmt2(String betrgLmt2) {
        this.betrgLmt2 = betrgLmt2;
    }

    public String getWaersLmt2() {
        return waersLmt2;
    }

    public void setWaersLmt2(String waersLmt2) {
        this.waersLmt2 = waersLmt2;
    }

    public String getBetrgAvn2() {
        return betrgAvn2;
    }

    public void setBetrgAvn2(String betrgAvn2) {
        this.betrgAvn2 = betrgAvn2;
    }

    public String getWaersAvn2() {
        return waersAvn2;
    }

    public void setWaersAvn2(String waersAvn2) {
        this.waersAvn2 = waersAvn2;
    }

    public String getAckl() {
        return ackl;
    }

    public void setAckl(String ackl) {
        this.ackl = ackl;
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

    public String getArkra() {
        return arkra;
    }

    public void setArkra(String arkra) {
        this.arkra = arkra;
    }

    public String getArkratx() {
        return arkratx;
    }

    public void setArkratx(String arkratx) {
        this.arkratx = arkratx;
    }

    public String getArkrat() {
        return arkrat;
    }

    public void setArkrat(String arkrat) {
        this.arkrat = arkrat;
    }

    public String getBetrgLmtFormatted() {
        return betrgLmtFormatted;
    }

    public void setBetrgLmtFormatted(String betrgLmtFormatted) {
        this.betrgLmtFormatted = betrgLmtFormatted;
    }

    public String getBetrgAvnFormatted() {
        return betrgAvnFormatted;
    }

    public void setBetrgAvnFormatted(String betrgAvnFormatted) {
        this.betrgAvnFormatted = betrgAvnFormatted;
    }

    public String getBetrgLmt2Formatted() {
        return betrgLmt2Formatted;
    }

    public void setBetrgLmt2Formatted(String betrgLmt2Formatted) {
        this.betrgLmt2Formatted = betrgLmt2Formatted;
    }

    public String getBetrgAvn2Formatted() {
        return betrgAvn2Formatted;
    }

    public void setBetrgAvn2Formatted(String betrgAvn2Formatted) {
        this.betrgAvn2Formatted = betrgAvn2Formatted;
    }

    /**
     * Named get rather than is; java.beans introspection still finds the boolean property through
     * this getter because it accepts a get prefix for any type.
     */
    public boolean getArkraActive() {
        return arkraActive;
    }

    public void setArkraActive(boolean arkraActive) {
        this.arkraActive = arkraActive;
    }

    public List<ApprovalStep> getApprovalSteps() {
        return approvalSteps;
    }
}
