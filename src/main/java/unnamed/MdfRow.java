package unnamed;

/**
 * One MDF_ROW of the GET_MDF_LIST reply (interview form).
 */
public class MdfRow {
    public String aplno = "";
    public String ename = "";
    public String plans = "";
    public String planst = "";
    public String statu = "";
    public String statut = "";

    /** The list row's title: the candidate's name. */
    public String getTitle() {
        return ename;
    }

    /** The list row's subtitle: the position's text. */
    public String getSubtitle() {
        return planst;
    }
}
