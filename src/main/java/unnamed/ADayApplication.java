/*
 * Holds one candidate as plain mutable strings and nested section objects, filled field by field
 * by whoever parses the server replies. The list-row fields at the top and the detail sections
 * below sit on the same object, so one instance can carry both. Every String starts as "" and
 * every nested object and list is created with the instance, so a fresh record reads as empty
 * rather than null. Fields are public and some also have a getter and setter over the same field,
 * so both access paths see the same value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A candidate: an ADAY_ROW of the GET_ADAY_LIST reply, and the sections of the GET_ADAY_ROW_DETAY
 * reply.
 */
public class ADayApplication {
    /**
     * The eight fields from aplno to plansDurum have no accessors and are read and written
     * directly; they keep "" until set.
     */
    public String aplno = "";
    public String plans = "";
    public String ename = "";
    public String planst = "";
    public String grupt = "";
    public String pifno = "";
    public String persalan = "";
    public String plansDurum = "";
    public String tanDk = "";
    public String tanDkt = "";
    public String basvuruKod = "";
    public String eposta = "";
    public String cvBeg = "";
    public String env = "";

    public String getTanDk() {
        return tanDk;
    }

    /**
     * Stores the argument as given, including null, which then replaces the "" default; every
     * setter in this class, Personal's included, behaves this way.
     */
    public void setTanDk(String tanDk) {
        this.tanDk = tanDk;
    }

    public String getTanDkt() {
        return tanDkt;
    }

    public void setTanDkt(String tanDkt) {
        this.tanDkt = tanDkt;
    }

    public String getBasvuruKod() {
        return basvuruKod;
    }

    public void setBasvuruKod(String basvuruKod) {
        this.basvuruKod = basvuruKod;
    }

    public String getEposta() {
        return eposta;
    }

    public void setEposta(String eposta) {
        this.eposta = eposta;
    }

    public String getCvBeg() {
        return cvBeg;
    }

    public void setCvBeg(String cvBeg) {
        this.cvBeg = cvBeg;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
    /**
     * Each section is created eagerly, so callers can write into personal.vorname or add to tests
     * without a null check; assigning a new object to one of these fields drops the old one.
     */
    public Personal personal = new Personal();
    public Contact contact = new Contact();
    public String educationText = "";
    public Education education = new Education();
    public String experienceYears = "";
    public String experienceMonths = "";
    public Experience experience = new Experience();
    /**
     * Two separate lists of the same row type; nothing here merges them with each other or with
     * adayReferences, so a reader wanting every reference must look at all three.
     */
    public List<ReferenceRecord> primaryReferences = new ArrayList<>();
    public List<ReferenceRecord> otherReferences = new ArrayList<>();
    public OtherInfo otherInfo = new OtherInfo();
    public Mdf mdf = new Mdf();
    public Salary salary = new Salary();
    public PifRow pifDetail = new PifRow();
    public List<TestRow> tests = new ArrayList<>();
    public List<AdayReference> adayReferences = new ArrayList<>();
    public List<AdayFile> files = new ArrayList<>();

    /**
     * Returns the live section object, not a copy, so edits made through it change this record.
     */
    public Personal getPersonal() {
        return personal;
    }

    public Education getEducation() {
        return education;
    }

    /** KISISEL: personal data. */
    public static class Personal {
        public String vorname = "";
        public String nachname = "";
        public String gbdat = "";
        public String geschlecht = "";
        public String askdrt = "";
        public String dclas = "";
        public String seyengt = "";
        public String famstt = "";
        public String trtcdate = "";
        public String sigkult = "";

        public String getVorname() {
            return vorname;
        }

        public void setVorname(String vorname) {
            this.vorname = vorname;
        }

        public String getNachname() {
            return nachname;
        }

        public void setNachname(String nachname) {
            this.nachname = nachname;
        }
    }

    /** ILETISIM: contact data. */
    public static class Contact {
        public String cepTel = "";
        public String state = "";
        public String country = "";
        public String city = "";
    }

    /** OGRENIM: the schools. */
    public static class Education {
        /**
         * The only private field in the record. setSchools keeps the caller's list itself, so
         * later changes to that list show here, and passing null makes getSchools return null.
         */
        private List<SchoolRecord> schools = new ArrayList<>();

        public List<SchoolRecord> getSchools() {
            return schools;
        }

        public void setSchools(List<SchoolRecord> schools) {
            this.schools = schools;
        }
    }

    /** DENEYIM: the work experience rows. */
    public static class Experience {
        /**
         * Public and created empty, so callers can add rows to it in place.
         */
        public List<ExperienceRecord> records = new ArrayList<>();
    }

    /** DIGER: other information. */
    public static class OtherInfo {
        public String isbeg = "";
        public String bet01 = "";
        public String bet02 = "";
        public String other = "";
    }

    /** MDF: the interview form summary. */
    public static class Mdf {
        public String werksT = "";
        public String plansT = "";
        /**
         * Separate from the outer ename field; setting one leaves the other unchanged.
         */
        public String ename = "";
        public String mlk01 = "";
        public String mlk02 = "";
        public String puan = "";
        public String gor01 = "";
        public String gor02 = "";
        public String gor03 = "";
        public String ek1 = "";
        public String ek2 = "";
        public String ek3 = "";
    }

    /** UCRET: the salary. */
    public static class Salary {
        /**
         * Kept as text like every other field here, so any arithmetic on the amount needs the
         * caller to parse it first.
         */
        public String betrg = "";
        public String waers = "";
        public String grvtz = "";
    }
}
