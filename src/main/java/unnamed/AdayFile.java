package unnamed;

/**
 * One ADAY_DOSYA (file) of a candidate.
 */
public class AdayFile {
    public String objDes = "";
    public String env = "";
}
