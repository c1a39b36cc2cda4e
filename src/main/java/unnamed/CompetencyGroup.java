package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One MDF_YETKINLIK_SET_ROW: a competency with its rating levels.
 */
public class CompetencyGroup {
    public String objid = "";
    public String stext = "";
    public List<LevelRow> levels = new ArrayList<>();
}
