package unnamed;

/**
 * A leave type (AWART code and text).
 */
public class LeaveType {
    public String atext = "";
    public String awart = "";
}
