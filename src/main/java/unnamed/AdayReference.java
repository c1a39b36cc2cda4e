package unnamed;

/**
 * One ADAY_REFERANS_ROW (reference given for a candidate).
 */
public class AdayReference {
    public String adSoyad = "";
    public String calistigiSirket = "";
    public String pozisyon = "";
    public String tanimaNedeni = "";
    public String tanimaSuresi = "";
    public String pdfLink = "";
}
