package unnamed;

/**
 * One DENEYIM_ROW (work experience) of a candidate.
 */
public class ExperienceRecord {
    public String name1 = "";
    public String ptrGrtar = "";
    public String ptrAytar = "";
    public String zzbolum = "";
    public String zzunvan = "";
}
