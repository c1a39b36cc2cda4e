package unnamed;

/**
 * One TEXT_ROW of a competency level.
 */
public class LevelCheckItem {
    public String rating = "";
    public String tline = "";
}
