/*
 * Holds one interview form as a tree of public fields: a Header, a Data block, several competency
 * lists and per-section edit and display strings. Every field starts as an empty string or an
 * empty list, so a new form can be read before any reply is copied into it. Nothing in the class
 * validates or links these fields, and whatever fills them decides their contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One interview form (MDF section of the GET_MDF reply). statu is the STATU (stage) of the
 * MDF_ROW it was opened from, which the reply does not carry.
 */
public class MdfDocument {
    public String statu = "";
    public Header header = new Header();
    public Data data = new Data();
    /**
     * The three competency lists share the Competency type and are independent ArrayLists, so
     * adding to one leaves the others unchanged.
     */
    public List<Competency> competencies = new ArrayList<>();
    public List<Competency> leadershipCompetencies = new ArrayList<>();
    public List<Competency> jobCompetencies = new ArrayList<>();
    /**
     * Both lists start empty and stay empty until something adds rows to them.
     */
    public List<TestResultRow> testResults = new ArrayList<>();
    public List<CompetencyGroup> competencyGroups = new ArrayList<>();
    /**
     * These six strings default to empty and are stored exactly as assigned.
     */
    public String corporateEdit = "";
    public String leadershipEdit = "";
    public String jobEdit = "";
    public String desc1Edit = "";
    public String desc2Edit = "";
    public String desc3Edit = "";
    /** Section expanded ("X") or collapsed; the reply carries no such flag, so all start collapsed. */
    public String kurumsalDisplay = "";
    /**
     * Starts empty, like kurumsalDisplay, and nothing in this class sets it otherwise.
     */
    public String liderlikDisplay = "";
    public String isailesiDisplay = "";

    /** The HEADER section. */
    public static class Header {
        public String orgUnit = "";
        public String departmentName = "";
        public String employeeName = "";
        public String mlk01 = "";
        public String mlk02 = "";
        public String creat1 = "";
        public String creuz1 = "";
        public String creat2 = "";
        public String creuz2 = "";
    }

    /** The DATA section. */
    public static class Data {
        /**
         * Most fields come in triplets numbered 1 to 3 (eddr, dutr, dbur, comr, ikpr, gnd, gbt,
         * gbt…t, desc, gtx), with aplNo, plans and durum standing alone.
         */
        public String aplNo = "";
        public String plans = "";
        public String eddr1 = "";
        public String dutr1 = "";
        public String dbur1 = "";
        public String comr1 = "";
        public String ikpr1 = "";
        public String gnd01 = "";
        public String gbt01 = "";
        public String eddr2 = "";
        public String dutr2 = "";
        public String dbur2 = "";
        public String comr2 = "";
        public String ikpr2 = "";
        public String gnd02 = "";
        public String gbt02 = "";
        public String eddr3 = "";
        public String dutr3 = "";
        public String dbur3 = "";
        public String comr3 = "";
        public String ikpr3 = "";
        public String gnd03 = "";
        public String gbt03 = "";
        public String gbt01t = "";
        public String gbt02t = "";
        public String gbt03t = "";
        public String desc1 = "";
        public String desc2 = "";
        public String desc3 = "";
        public String gtx01 = "";
        public String gtx02 = "";
        public String gtx03 = "";
        /**
         * durum is the only status-like field without a numbered triplet and, like the rest,
         * defaults to empty.
         */
        public String durum = "";
    }
}
