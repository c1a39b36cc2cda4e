package unnamed;

/**
 * One VKL_GT_ORGEH_ROW (organisation unit) of the proxy form.
 */
public class OrgUnit {
    public String objid = "";
    public String stext = "";
}
