package unnamed;

/**
 * One GT_KOTA_ROW (leave quota) of the GET_IZIN_TALEP_LIST reply.
 */
public class KotaItem {
    public String ktext = "";
    public String kota = "";
}
