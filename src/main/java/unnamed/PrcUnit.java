package unnamed;

/**
 * One VKL_GT_INFO_ROW (process) of the proxy form.
 */
public class PrcUnit {
    public String prcid = "";
    public String prcidt = "";
}
