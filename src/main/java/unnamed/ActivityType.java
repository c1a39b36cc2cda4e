package unnamed;

/**
 * One FAALIYET_TURLERI_ROW (activity type) of the GET_IZIN_TALEP_LIST reply.
 */
public class ActivityType {
    public String falyt = "";
    public String ftext = "";
}
