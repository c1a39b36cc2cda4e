package unnamed;

/**
 * One VKL_GT_VKL_ROW (position) of the proxy form.
 */
public class VklItem {
    public String plans = "";
    public String text = "";
}
