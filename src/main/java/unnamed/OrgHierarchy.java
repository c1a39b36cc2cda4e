/*
 * Holds three lists that start empty; each getter returns the live list itself, so adding to a
 * returned list changes the holder's contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The three lists of the GET_VEKALET_YENI_KAYIT_ILK_EKRAN reply (new proxy form).
 */
public class OrgHierarchy {
    private List<OrgUnit> orgUnits = new ArrayList<>();
    private List<PrcUnit> prcUnits = new ArrayList<>();
    private List<VklItem> vklItems = new ArrayList<>();

    public List<OrgUnit> getOrgUnits() {
        return orgUnits;
    }

    public List<PrcUnit> getPrcUnits() {
        return prcUnits;
    }

    public List<VklItem> getVklItems() {
        return vklItems;
    }
}
