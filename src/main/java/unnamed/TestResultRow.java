package unnamed;

/**
 * One TEST_PUANI (test score) of an interview form.
 */
public class TestResultRow {
    public String ttypet = "";
    public String puan = "";
    public String puans = "";
    public String yetert = "";
    public String examt = "";
    public String examr = "";
    public String starh = "";
}
