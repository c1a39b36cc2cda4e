package unnamed;

/**
 * One TEST_ROW (test score) of a candidate.
 */
public class TestRow {
    public String ttypet = "";
    public String puan = "";
    public String yetert = "";
}
