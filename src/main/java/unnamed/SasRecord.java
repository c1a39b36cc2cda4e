/*
 * Groups one record's three header texts with a mutable list of SasDetail rows; the fields are
 * public and also have accessors, and every field starts as "" or an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One SAS_ROW of the GET_SAS_LIST reply (purchase order) with its detail rows.
 */
public class SasRecord {
    public String sasNo = "";
    public String sasTuru = "";
    public String sasDurumu = "";
    public List<SasDetail> details = new ArrayList<>();

    public String getSasNo() {
        return sasNo;
    }

    public void setSasNo(String sasNo) {
        this.sasNo = sasNo;
    }

    public String getSasTuru() {
        return sasTuru;
    }

    public void setSasTuru(String sasTuru) {
        this.sasTuru = sasTuru;
    }

    public String getSasDurumu() {
        return sasDurumu;
    }

    public void setSasDurumu(String sasDurumu) {
        this.sasDurumu = sasDurumu;
    }

    /**
     * The list has no setter and is returned as this same instance, not a copy, so adding to it
     * changes this record.
     */
    public List<SasDetail> getDetails() {
        return details;
    }
}
