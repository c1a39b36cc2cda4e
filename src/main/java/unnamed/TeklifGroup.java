/*
 * Holds one group as twelve public text fields and six public lists, with getters for all and
 * setters only for the texts. Four lists hold TeklifItem, TeklifSummary, TeklifNote and TeklifUser
 * entries and two hold plain strings; each list starts empty and is returned as the same instance,
 * so callers fill them in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One TEKLIF_ROW of the GET_TEKLIF_LIST reply (quotation) with its sub-lists.
 */
public class TeklifGroup {
    public String teklifGrupNo = "";
    public String aciklama = "";
    /**
     * onayli is kept as text, not a boolean, so any test of it compares strings; an unset value is
     * "".
     */
    public String onayli = "";
    public String pdfUrl = "";
    public String pdfUrlEx1 = "";
    /**
     * frggr and frgco also appear on each TeklifUser; nothing here compares them, so matching
     * users to this group's values is left to the caller.
     */
    public String frggr = "";
    public String frgco = "";
    public String islmTip = "";
    /**
     * relData and mukayeseData are stored as opaque strings; no parsing happens in this class.
     */
    public String relData = "";
    public String mukayeseData = "";
    public String source = "";
    public String sourceText = "";
    public List<TeklifItem> secilenRows = new ArrayList<>();
    public List<TeklifSummary> secilenOzetRows = new ArrayList<>();
    public List<TeklifNote> notes = new ArrayList<>();
    public List<TeklifUser> yonlendirUsers = new ArrayList<>();
    /**
     * These two lists hold bare strings with no further structure, unlike the four typed lists
     * above.
     */
    public List<String> vermeyenFirmalar = new ArrayList<>();
    public List<String> uygunBulunmayanFirmalar = new ArrayList<>();

    public String getTeklifGrupNo() {
        return teklifGrupNo;
    }

    public void setTeklifGrupNo(String teklifGrupNo) {
        this.teklifGrupNo = teklifGrupNo;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getOnayli() {
        return onayli;
    }

    public void setOnayli(String onayli) {
        this.onayli = onayli;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getPdfUrlEx1() {
        return pdfUrlEx1;
    }

    public void setPdfUrlEx1(String pdfUrlEx1) {
        this.pdfUrlEx1 = pdfUrlEx1;
    }

    public String getFrggr() {
        return frggr;
    }

    public void setFrggr(String frggr) {
        this.frggr = frggr;
    }

    public String getFrgco() {
        return frgco;
    }

    public void setFrgco(String frgco) {
        this.frgco = frgco;
    }

    public String getIslmTip() {
        return islmTip;
    }

    public void setIslmTip(String islmTip) {
        this.islmTip = islmTip;
    }

    public String getRelData() {
        return relData;
    }

    public void setRelData(String relData) {
        this.relData = relData;
    }

    public String getMukayeseData() {
        return mukayeseData;
    }

    public void setMukayeseData(String mukayeseData) {
        this.mukayeseData = mukayeseData;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    /**
     * Returns the live list; adding to it changes this group, and there is no setter to swap in a
     * new list.
     */
    public List<TeklifItem> getSecilenRows() {
        return secilenRows;
    }

    public List<TeklifSummary> getSecilenOzetRows() {
        return secilenOzetRows;
    }

    public List<TeklifNote> getNotes() {
        return notes;
    }

    public List<TeklifUser> getYonlendirUsers() {
        return yonlendirUsers;
    }

    public List<String> getVermeyenFirmalar() {
        return vermeyenFirmalar;
    }

    public List<String> getUygunBulunmayanFirmalar() {
        return uygunBulunmayanFirmalar;
    }
}
