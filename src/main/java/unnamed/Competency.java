package unnamed;

/**
 * One YETKINLIK (competency) of an interview form.
 */
public class Competency {
    public String objid = "";
    public String stext = "";
    public String profcy = "";
    public String profcText = "";
    public String neden = "";
    public String chara = "";
    public String charat = "";
}
