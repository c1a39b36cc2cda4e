/*
 * Holds one row's fields as public strings, each starting as an empty string rather than null, so
 * a field the code never assigns reads as empty.
 */
package unnamed;

/**
 * One VEKALET_ROW (proxy) of the GET_VEKALET_LIST reply.
 */
public class VekaletItem {
    public String otype = "";
    public String objid = "";
    public String orgeh = "";
    public String plans = "";
    public String prcid = "";
    public String begda = "";
    public String endda = "";
    public String orgid = "";
    public String pernr = "";
    public String ename = "";
    public String planst = "";
    public String orgeht = "";
    public String prcidt = "";
    public String orgidt = "";
    public String begdaLocalFormat = "";
    public String enddaLocalFormat = "";
}
