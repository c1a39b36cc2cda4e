package unnamed;

/**
 * One ITYPE_ROW (domain value and text) of the GET_IZIN_TALEP_LIST reply.
 */
public class DomainItem {
    public String domvalueL = "";
    public String ddtext = "";
}
