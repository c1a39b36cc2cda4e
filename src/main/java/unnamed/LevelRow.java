package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One PROFC_ROW (rating level) of a competency, with its text lines.
 */
public class LevelRow {
    public String rating = "";
    public String pstext = "";
    public List<LevelCheckItem> items = new ArrayList<>();
}
