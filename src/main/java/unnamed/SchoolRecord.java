/*
 * Holds twelve public text fields of one school entry, all starting as empty strings, with no
 * accessors or logic; readers and writers use the fields directly.
 */
package unnamed;

/**
 * One OKUL_ROW (school) of a candidate.
 */
public class SchoolRecord {
    public String slart = "";
    public String slartt = "";
    public String schcdt = "";
    public String sltp1t = "";
    public String zzbeg = "";
    public String zzend = "";
    public String stext = "";
    public String dereceskalat = "";
    public String derece = "";
    public String yunvr = "";
    public String zbolum = "";
    public String kurumAd = "";
}
