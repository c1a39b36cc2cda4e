/*
 * Bundles four header texts of one record with a mutable list of SatDetail rows; the fields are
 * public and also have accessors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One SAT_ROW of the GET_SAT_LIST reply (purchase requisition) with its detail rows.
 */
public class SatRecord {
    public String satNo = "";
    public String satTuru = "";
    public String satDurumu = "";
    public String aciklama = "";
    public List<SatDetail> details = new ArrayList<>();

    public String getSatNo() {
        return satNo;
    }

    public void setSatNo(String satNo) {
        this.satNo = satNo;
    }

    public String getSatTuru() {
        return satTuru;
    }

    public void setSatTuru(String satTuru) {
        this.satTuru = satTuru;
    }

    public String getSatDurumu() {
        return satDurumu;
    }

    public void setSatDurumu(String satDurumu) {
        this.satDurumu = satDurumu;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    /**
     * The list has no setter and is returned as the live instance, not a copy, so details are
     * added to or cleared from it through this getter or the public field.
     */
    public List<SatDetail> getDetails() {
        return details;
    }
}
