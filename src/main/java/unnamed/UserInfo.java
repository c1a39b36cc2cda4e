/*
 * Holds the signed-in user's data in two layers: public string fields with the texts as received,
 * and public int fields with counts and totals taken from them. refresh() rebuilds seven of the
 * int counts from their texts through count(), which turns an empty, null or non-numeric text into
 * 0; every other int field keeps whatever value was last assigned through its setter or the public
 * field. Most fields have a getter and setter, but some accessor names differ from the field they
 * reach, and the three pending counts at the end have getters only. After changing izin, syht,
 * fmkd, onOnay, pifCount, mdfCount or adayCount, refresh() must run again or the matching counts
 * stay stale.
 */
package unnamed;

/**
 * The signed-in person as the GET_PERINFO reply gives it: the raw texts, the counts parsed from
 * them and the per-company purchase counts. SATGROUP is the default purchase group.
 */
public class UserInfo {
    /**
     * Every string field starts as "" and every int field as 0, so a freshly built object reads as
     * a user with no texts and no pending items.
     */
    public String userId = "";
    /**
     * satOnay, eba, egtm and the other plain texts are stored as received; only the ones refresh()
     * reads are ever converted to numbers by this class.
     */
    public String satOnay = "";
    /**
     * These texts are kept exactly as received; none is trimmed, parsed or checked here.
     */
    public String pernr = "";
    public String ename = "";
    public String plans = "";
    public String orgeh = "";
    public String langu = "";
    public String stell = "";
    public String persg = "";
    public String eba = "";
    public String ebaCount = "";
    public String badgeCount = "";
    /**
     * izin, syht, fmkd, onOnay, pifCount, mdfCount and adayCount are the texts refresh() parses; a
     * value like "12" becomes 12 in the matching int field, while "", "abc" or " 5" with a leading
     * space become 0.
     */
    public String izin = "";
    public String syht = "";
    public String egtm = "";
    /**
     * fmki and fmmy have int counterparts, fmkiCountValue and fmmyCountValue, that refresh() does
     * not set; only fmkd feeds fmCount.
     */
    public String fmki = "";
    public String fmkd = "";
    public String fmmy = "";
    /**
     * vLangu is a field separate from langu; its accessors are getVLangu and setVLangu, which
     * java.beans introspection maps to the property VLangu because the first two letters are upper
     * case.
     */
    public String vLangu = "";
    /**
     * autoRefresh is kept as text, not a boolean; any test of it compares strings, and an unset
     * value is "".
     */
    public String autoRefresh = "";
    /**
     * These three texts and their ...CountValue fields are linked only by name; nothing here
     * parses one into the other, so both must be set.
     */
    public String purApprovalCount = "";
    public String infoApprovalCount = "";
    public String opinionRequestCount = "";
    public String satCount = "";
    public String teklifCount = "";
    public String sasCount = "";
    /**
     * The fifteen per-company texts, three kinds for each of five groups, are independent of
     * satCount, teklifCount and sasCount; no method here sums them, so the overall and per-group
     * counts agree only if whoever sets them keeps them in step.
     */
    public String satCountPasabahce = "";
    public String teklifCountPasabahce = "";
    public String sasCountPasabahce = "";
    public String satCountAnadolucam = "";
    public String teklifCountAnadolucam = "";
    public String sasCountAnadolucam = "";
    public String satCountKimyasallar = "";
    public String teklifCountKimyasallar = "";
    public String sasCountKimyasallar = "";
    public String satCountDuzcam = "";
    public String teklifCountDuzcam = "";
    public String sasCountDuzcam = "";
    public String satCountMerkez = "";
    public String teklifCountMerkez = "";
    public String sasCountMerkez = "";
    /**
     * getFromAllSatgroups is a plain text field; its getter is named getGetFromAllSatgroups
     * because the field name itself starts with get.
     */
    public String getFromAllSatgroups = "";
    public String adayCount = "";
    public String pifCount = "";
    public String moabw = "";
    public String mdfCount = "";
    public String molga = "";
    /**
     * yonetici, chief, onOnay and mybyUpper are stored as text; of these only onOnay is parsed, by
     * refresh() into fmOnOnayCount.
     */
    public String yonetici = "";
    public String chief = "";
    public String onOnay = "";
    public String mybyUpper = "";
    public String satGroupDefault = "";
    /**
     * The ...CountValue ints sit beside the texts above; five of them are set by refresh(), and
     * the rest change only through setters or the public fields.
     */
    public int satCountValue;
    public int teklifCountValue;
    public int sasCountValue;
    /**
     * badgeCountValue and ebaCountValue are not touched by refresh(), so they keep their last
     * assigned values even after badgeCount or ebaCount change.
     */
    public int badgeCountValue;
    public int izinCountValue;
    public int syhtCountValue;
    public int pifCountValue;
    public int adayCountValue;
    public int mdfCountValue;
    public int ebaCountValue;
    public int egtmCountValue;
    public int fmkiCountValue;
    public int fmkdCountValue;
    public int fmmyCountValue;
    public int purApprovalCountValue;
    public int infoApprovalCountValue;
    public int opinionRequestCountValue;
    /**
     * approvalTotalCount, totalCount and purchaseTotalCount are stored totals, not computed here;
     * refresh() leaves them unchanged, so afterwards they can disagree with the counts they were
     * built from until a caller sets them again.
     */
    public int approvalTotalCount;
    public int totalCount;
    public int purchaseTotalCount;
    /**
     * fmCount is refreshed from fmkd and fmOnOnayCount from onOnay; fmOtherCount has no text
     * source in this class and changes only when set directly.
     */
    public int fmCount;
    public int fmOtherCount;
    public int fmOnOnayCount;
    /**
     * The fifteen per-group ints are reached through accessors that add Value to the field name,
     * so accessor-based tools see property names ending in Value that match no field.
     */
    public int satPasabahce;
    public int teklifPasabahce;
    public int sasPasabahce;
    public int satAnadolucam;
    public int teklifAnadolucam;
    public int sasAnadolucam;
    public int satKimyasallar;
    public int teklifKimyasallar;
    public int sasKimyasallar;
    public int satDuzcam;
    public int teklifDuzcam;
    public int sasDuzcam;
    public int satMerkez;
    public int teklifMerkez;
    public int sasMerkez;
    /**
     * The five per-group totals have no accessors at all, only the public fields, and nothing here
     * adds up their three parts; each total is 0 until assigned.
     */
    public int pasabahceTotal;
    public int anadolucamTotal;
    public int kimyasallarTotal;
    public int duzcamTotal;
    public int merkezTotal;
    /**
     * These three counts have getters but no setters, and no method here assigns them, so they
     * change only through direct field writes and stay 0 otherwise.
     */
    public int pendingMasrafCount;
    public int pendingAvansCount;
    public int pendingGorevCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSatOnay() {
        return satOnay;
    }

    public void setSatOnay(String satOnay) {
        this.satOnay = satOnay;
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

    public String getPlans() {
        return plans;
    }

    public void setPlans(String plans) {
        this.plans = plans;
    }

    public String getOrgeh() {
        return orgeh;
    }

    public void setOrgeh(String orgeh) {
        this.orgeh = orgeh;
    }

    public String getLangu() {
        return langu;
    }

    public void setLangu(String langu) {
        this.langu = langu;
    }

    public String getStell() {
        return stell;
    }

    public void setStell(String stell) {
        this.stell = stell;
    }

    public String getPersg() {
        return persg;
    }

    public void setPersg(String persg) {
        this.persg = persg;
    }

    public String getEba() {
        return eba;
    }

    public void setEba(String eba) {
        this.eba = eba;
    }

    public String getEbaCount() {
        return ebaCount;
    }

    public void setEbaCount(String ebaCount) {
        this.ebaCount = ebaCount;
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(String badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getIzin() {
        return izin;
    }

    public void setIzin(String izin) {
        this.izin = izin;
    }

    public String getSyht() {
        return syht;
    }

    public void setSyht(String syht) {
        this.syht = syht;
    }

    public String getEgtm() {
        return egtm;
    }

    public void setEgtm(String egtm) {
        this.egtm = egtm;
    }

    public String getFmki() {
        return fmki;
    }

    public void setFmki(String fmki) {
        this.fmki = fmki;
    }

    public String getFmkd() {
        return fmkd;
    }

    public void setFmkd(String fmkd) {
        this.fmkd = fmkd;
    }

    public String getFmmy() {
        return fmmy;
    }

    public void setFmmy(String fmmy) {
        this.fmmy = fmmy;
    }

    public String getVLangu() {
        return vLangu;
    }

    public void setVLangu(String vLangu) {
        this.vLangu = vLangu;
    }

    public String getAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(String autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public String getPurApprovalCount() {
        return purApprovalCount;
    }

    public void setPurApprovalCount(String purApprovalCount) {
        this.purApprovalCount = purApprovalCount;
    }

    public String getInfoApprovalCount() {
        return infoApprovalCount;
    }

    public void setInfoApprovalCount(String infoApprovalCount) {
        this.infoApprovalCount = infoApprovalCount;
    }

    public String getOpinionRequestCount() {
        return opinionRequestCount;
    }

    public void setOpinionRequestCount(String opinionRequestCount) {
        this.opinionRequestCount = opinionRequestCount;
    }

    public String getSatCount() {
        return satCount;
    }

    public void setSatCount(String satCount) {
        this.satCount = satCount;
    }

    public String getTeklifCount() {
        return teklifCount;
    }

    public void setTeklifCount(String teklifCount) {
        this.teklifCount = teklifCount;
    }

    public String getSasCount() {
        return sasCount;
    }

    public void setSasCount(String sasCount) {
        this.sasCount = sasCount;
    }

    public String getSatCountPasabahce() {
        return satCountPasabahce;
    }

    public void setSatCountPasabahce(String satCountPasabahce) {
        this.satCountPasabahce = satCountPasabahce;
    }

    public String getTeklifCountPasabahce() {
        return teklifCountPasabahce;
    }

    public void setTeklifCountPasabahce(String teklifCountPasabahce) {
        this.teklifCountPasabahce = teklifCountPasabahce;
    }

    public String getSasCountPasabahce() {
        return sasCountPasabahce;
    }

    public void setSasCountPasabahce(String sasCountPasabahce) {
        this.sasCountPasabahce = sasCountPasabahce;
    }

    public String getSatCountAnadolucam() {
        return satCountAnadolucam;
    }

    public void setSatCountAnadolucam(String satCountAnadolucam) {
        this.satCountAnadolucam = satCountAnadolucam;
    }

    public String getTeklifCountAnadolucam() {
        return teklifCountAnadolucam;
    }

    public void setTeklifCountAnadolucam(String teklifCountAnadolucam) {
        this.teklifCountAnadolucam = teklifCountAnadolucam;
    }

    public String getSasCountAnadolucam() {
        return sasCountAnadolucam;
    }

    public void setSasCountAnadolucam(String sasCountAnadolucam) {
        this.sasCountAnadolucam = sasCountAnadolucam;
    }

    public String getSatCountKimyasallar() {
        return satCountKimyasallar;
    }

    public void setSatCountKimyasallar(String satCountKimyasallar) {
        this.satCountKimyasallar = satCountKimyasallar;
    }

    public String getTeklifCountKimyasallar() {
        return teklifCountKimyasallar;
    }

    public void setTeklifCountKimyasallar(String teklifCountKimyasallar) {
        this.teklifCountKimyasallar = teklifCountKimyasallar;
    }

    public String getSasCountKimyasallar() {
        return sasCountKimyasallar;
    }

    public void setSasCountKimyasallar(String sasCountKimyasallar) {
        this.sasCountKimyasallar = sasCountKimyasallar;
    }

    public String getSatCountDuzcam() {
        return satCountDuzcam;
    }

    public void setSatCountDuzcam(String satCountDuzcam) {
        this.satCountDuzcam = satCountDuzcam;
    }

    public String getTeklifCountDuzcam() {
        return teklifCountDuzcam;
    }

    public void setTeklifCountDuzcam(String teklifCountDuzcam) {
        this.teklifCountDuzcam = teklifCountDuzcam;
    }

    public String getSasCountDuzcam() {
        return sasCountDuzcam;
    }

    public void setSasCountDuzcam(String sasCountDuzcam) {
        this.sasCountDuzcam = sasCountDuzcam;
    }

    public String getSatCountMerkez() {
        return satCountMerkez;
    }

    public void setSatCountMerkez(String satCountMerkez) {
        this.satCountMerkez = satCountMerkez;
    }

    public String getTeklifCountMerkez() {
        return teklifCountMerkez;
    }

    public void setTeklifCountMerkez(String teklifCountMerkez) {
        this.teklifCountMerkez = teklifCountMerkez;
    }

    public String getSasCountMerkez() {
        return sasCountMerkez;
    }

    public void setSasCountMerkez(String sasCountMerkez) {
        this.sasCountMerkez = sasCountMerkez;
    }

    public String getGetFromAllSatgroups() {
        return getFromAllSatgroups;
    }

    public void setGetFromAllSatgroups(String getFromAllSatgroups) {
        this.getFromAllSatgroups = getFromAllSatgroups;
    }

    public String getAdayCount() {
        return adayCount;
    }

    public void setAdayCount(String adayCount) {
        this.adayCount = adayCount;
    }

    public String getPifCount() {
        return pifCount;
    }

    public void setPifCount(String pifCount) {
        this.pifCount = pifCount;
    }

    public String getMoabw() {
        return moabw;
    }

    public void setMoabw(String moabw) {
        this.moabw = moabw;
    }

    public String getMdfCount() {
        return mdfCount;
    }

    public void setMdfCount(String mdfCount) {
        this.mdfCount = mdfCount;
    }

    public String getMolga() {
        return molga;
    }

    public void setMolga(String molga) {
        this.molga = molga;
    }

    public String getYonetici() {
        return yonetici;
    }

    public void setYonetici(String yonetici) {
        this.yonetici = yonetici;
    }

    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public String getOnOnay() {
        return onOnay;
    }

    public void setOnOnay(String onOnay) {
        this.onOnay = onOnay;
    }

    public String getMybyUpper() {
        return mybyUpper;
    }

    public void setMybyUpper(String mybyUpper) {
        this.mybyUpper = mybyUpper;
    }

    /**
     * Returns satGroupDefault; code keyed on field names sees satGroupDefault while accessor-based
     * code sees satGroup for the same value.
     */
    public String getSatGroup() {
        return satGroupDefault;
    }

    public void setSatGroup(String satGroupDefault) {
        this.satGroupDefault = satGroupDefault;
    }

    public int getSatCountValue() {
        return satCountValue;
    }

    public void setSatCountValue(int satCountValue) {
        this.satCountValue = satCountValue;
    }

    public int getTeklifCountValue() {
        return teklifCountValue;
    }

    public void setTeklifCountValue(int teklifCountValue) {
        this.teklifCountValue = teklifCountValue;
    }

    public int getSasCountValue() {
        return sasCountValue;
    }

    public void setSasCountValue(int sasCountValue) {
        this.sasCountValue = sasCountValue;
    }

    public int getBadgeCountValue() {
        return badgeCountValue;
    }

    public void setBadgeCountValue(int badgeCountValue) {
        this.badgeCountValue = badgeCountValue;
    }

    public int getIzinCountValue() {
        return izinCountValue;
    }

    public void setIzinCountValue(int izinCountValue) {
        this.izinCountValue = izinCountValue;
    }

    public int getSyhtCountValue() {
        return syhtCountValue;
    }

    public void setSyhtCountValue(int syhtCountValue) {
        this.syhtCountValue = syhtCountValue;
    }

    public int getPifCountValue() {
        return pifCountValue;
    }

    public void setPifCountValue(int pifCountValue) {
        this.pifCountValue = pifCountValue;
    }

    public int getAdayCountValue() {
        return adayCountValue;
    }

    public void setAdayCountValue(int adayCountValue) {
        this.adayCountValue = adayCountValue;
    }

    public int getMdfCountValue() {
        return mdfCountValue;
    }

    public void setMdfCountValue(int mdfCountValue) {
        this.mdfCountValue = mdfCountValue;
    }

    public int getEbaCountValue() {
        return ebaCountValue;
    }

    public void setEbaCountValue(int ebaCountValue) {
        this.ebaCountValue = ebaCountValue;
    }

    public int getEgtmCountValue() {
        return egtmCountValue;
    }

    public void setEgtmCountValue(int egtmCountValue) {
        this.egtmCountValue = egtmCountValue;
    }

    public int getFmkiCountValue() {
        return fmkiCountValue;
    }

    public void setFmkiCountValue(int fmkiCountValue) {
        this.fmkiCountValue = fmkiCountValue;
    }

    public int getFmkdCountValue() {
        return fmkdCountValue;
    }

    public void setFmkdCountValue(int fmkdCountValue) {
        this.fmkdCountValue = fmkdCountValue;
    }

    public int getFmmyCountValue() {
        return fmmyCountValue;
    }

    public void setFmmyCountValue(int fmmyCountValue) {
        this.fmmyCountValue = fmmyCountValue;
    }

    public int getPurApprovalCountValue() {
        return purApprovalCountValue;
    }

    public void setPurApprovalCountValue(int purApprovalCountValue) {
        this.purApprovalCountValue = purApprovalCountValue;
    }

    public int getInfoApprovalCountValue() {
        return infoApprovalCountValue;
    }

    public void setInfoApprovalCountValue(int infoApprovalCountValue) {
        this.infoApprovalCountValue = infoApprovalCountValue;
    }

    public int getOpinionRequestCountValue() {
        return opinionRequestCountValue;
    }

    public void setOpinionRequestCountValue(int opinionRequestCountValue) {
        this.opinionRequestCountValue = opinionRequestCountValue;
    }

    /**
     * Only a stored value; this getter does no summing, so it returns whatever was last assigned,
     * 0 by default.
     */
    public int getApprovalTotalCount() {
        return approvalTotalCount;
    }

    public void setApprovalTotalCount(int approvalTotalCount) {
        this.approvalTotalCount = approvalTotalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPurchaseTotalCount() {
        return purchaseTotalCount;
    }

    public void setPurchaseTotalCount(int purchaseTotalCount) {
        this.purchaseTotalCount = purchaseTotalCount;
    }

    public int getFmCount() {
        return fmCount;
    }

    public void setFmCount(int fmCount) {
        this.fmCount = fmCount;
    }

    public int getFmOtherCount() {
        return fmOtherCount;
    }

    public void setFmOtherCount(int fmOtherCount) {
        this.fmOtherCount = fmOtherCount;
    }

    public int getFmOnOnayCount() {
        return fmOnOnayCount;
    }

    public void setFmOnOnayCount(int fmOnOnayCount) {
        this.fmOnOnayCount = fmOnOnayCount;
    }

    /**
     * Reaches the int field without the Value suffix; the same holds for the other fourteen
     * per-group accessors below.
     */
    public int getSatPasabahceValue() {
        return satPasabahce;
    }

    public void setSatPasabahceValue(int satPasabahce) {
        this.satPasabahce = satPasabahce;
    }

    public int getTeklifPasabahceValue() {
        return teklifPasabahce;
    }

    public void setTeklifPasabahceValue(int teklifPasabahce) {
        this.teklifPasabahce = teklifPasabahce;
    }

    public int getSasPasabahceValue() {
        return sasPasabahce;
    }

    public void setSasPasabahceValue(int sasPasabahce) {
        this.sasPasabahce = sasPasabahce;
    }

    public int getSatAnadolucamValue() {
        return satAnadolucam;
    }

    public void setSatAnadolucamValue(int satAnadolucam) {
        this.satAnadolucam = satAnadolucam;
    }

    public int getTeklifAnadolucamValue() {
        return teklifAnadolucam;
    }

    public void setTeklifAnadolucamValue(int teklifAnadolucam) {
        this.teklifAnadolucam = teklifAnadolucam;
    }

    public int getSasAnadolucamValue() {
        return sasAnadolucam;
    }

    public void setSasAnadolucamValue(int sasAnadolucam) {
        this.sasAnadolucam = sasAnadolucam;
    }

    public int getSatKimyasallarValue() {
        return satKimyasallar;
    }

    public void setSatKimyasallarValue(int satKimyasallar) {
        this.satKimyasallar = satKimyasallar;
    }

    public int getTeklifKimyasallarValue() {
        return teklifKimyasallar;
    }

    public void setTeklifKimyasallarValue(int teklifKimyasallar) {
        this.teklifKimyasallar = teklifKimyasallar;
    }

    public int getSasKimyasallarValue() {
        return sasKimyasallar;
    }

    public void setSasKimyasallarValue(int sasKimyasallar) {
        this.sasKimyasallar = sasKimyasallar;
    }

    public int getSatDuzcamValue() {
        return satDuzcam;
    }

    public void setSatDuzcamValue(int satDuzcam) {
        this.satDuzcam = satDuzcam;
    }

    public int getTeklifDuzcamValue() {
        return teklifDuzcam;
    }

    public void setTeklifDuzcamValue(int teklifDuzcam) {
        this.teklifDuzcam = teklifDuzcam;
    }

    public int getSasDuzcamValue() {
        return sasDuzcam;
    }

    public void setSasDuzcamValue(int sasDuzcam) {
        this.sasDuzcam = sasDuzcam;
    }

    public int getSatMerkezValue() {
        return satMerkez;
    }

    public void setSatMerkezValue(int satMerkez) {
        this.satMerkez = satMerkez;
    }

    public int getTeklifMerkezValue() {
        return teklifMerkez;
    }

    public void setTeklifMerkezValue(int teklifMerkez) {
        this.teklifMerkez = teklifMerkez;
    }

    public int getSasMerkezValue() {
        return sasMerkez;
    }

    public void setSasMerkezValue(int sasMerkez) {
        this.sasMerkez = sasMerkez;
    }

    /**
     * There is no matching setter, so code written against setters alone cannot change this value;
     * it must write the public field.
     */
    public int getPendingMasrafCount() {
        return pendingMasrafCount;
    }

    public int getPendingAvansCount() {
        return pendingAvansCount;
    }

    public int getPendingGorevCount() {
        return pendingGorevCount;
    }

    /** The purchase-offer screen calls this before an approval request; no log is kept here. */
    public void logProtokollerClear() {
    }

    /**
     * Sets the pending counts the hub page shows again from their texts (IZIN, SYHT, FMKD, ONONAY,
     * PIF, MDF_COUNT, ADAY), as parsePerInfo does: an empty or non-numeric text counts as 0.
     */
    public void refresh() {
        // Each line parses its text independently; a failure in one yields 0 for that count only
        // and never stops the rest from being refreshed.
        izinCountValue = count(izin);
        syhtCountValue = count(syht);
        // fmCount takes its value from fmkd, not fmki or fmmy, and fmOnOnayCount from onOnay;
        // fmkdCountValue itself is not updated.
        fmCount = count(fmkd);
        fmOnOnayCount = count(onOnay);
        pifCountValue = count(pifCount);
        mdfCountValue = count(mdfCount);
        // Calling refresh() twice without changing the texts gives the same values, since each
        // count depends only on its own text.
        adayCountValue = count(adayCount);
    }

    /**
     * Integer.parseInt accepts an optional leading + or - and decimal digits only, so "7" gives 7
     * and "-2" gives -2, while "3.0", "1,200", " 4" and "" give 0.
     */
    private static int count(String text) {
        // A null text makes parseInt throw NumberFormatException, as does a value past
        // Integer.MAX_VALUE such as "2147483648"; both are caught below and turned into 0.
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
