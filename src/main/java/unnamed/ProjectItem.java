package unnamed;

/**
 * One PROJELER_ROW (project) of the GET_IZIN_TALEP_LIST reply.
 */
public class ProjectItem {
    public String aufnr = "";
    public String ktext = "";
}
