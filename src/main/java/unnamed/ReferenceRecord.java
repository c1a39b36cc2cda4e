package unnamed;

/**
 * One REFERANS_ROW of a candidate; SUBTY "01" marks a primary reference.
 */
public class ReferenceRecord {
    public String subty = "";
    public String ename = "";
    public String clkrm = "";
    public String gorev = "";
    public String telnr = "";
    public String email = "";
    public String tannd = "";

    public String getClkrm() {
        return clkrm;
    }
}
