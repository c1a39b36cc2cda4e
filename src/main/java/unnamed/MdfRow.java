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
}
