/*
 * Holds leave balances as thirty-three private strings: donemYil, plus one field for each pairing
 * of a leave kind with a column letter. Each field is reached only through its own getter and
 * setter. Every value starts as "" and is stored exactly as given, with no parsing. A caller that
 * adds or compares balances must convert the text itself and handle the "" default, which
 * Integer.parseInt rejects. The letter suffixes A to D split a kind into separate fields, but
 * several kinds carry only some of the letters. Code that loops over the letters must not assume
 * all four exist.
 */
package unnamed;

/**
 * The IZIN_BILGILERI section of the GET_PROFIL reply (AppState.leaveType): leave balances.
 */
public class LeaveInfo {
    /**
     * The only field without a letter suffix.
     */
    private String donemYil = "";
    /**
     * Four kinds have all of A, B, C and D: yillikUcretliIzin, ucretliMazeretIzni,
     * serbestZamanIzni and denklestirmeIzni.
     */
    private String yillikUcretliIzinA = "";
    private String yillikUcretliIzinB = "";
    private String yillikUcretliIzinC = "";
    private String yillikUcretliIzinD = "";
    private String ucretliMazeretIzniA = "";
    private String ucretliMazeretIzniB = "";
    private String ucretliMazeretIzniC = "";
    private String ucretliMazeretIzniD = "";
    /**
     * Has only a C field; this kind has no A, B or D version.
     */
    private String ucretsizMazeretIzniAsimC = "";
    private String serbestZamanIzniA = "";
    private String serbestZamanIzniB = "";
    private String serbestZamanIzniC = "";
    private String serbestZamanIzniD = "";
    private String denklestirmeIzniA = "";
    private String denklestirmeIzniB = "";
    private String denklestirmeIzniC = "";
    private String denklestirmeIzniD = "";
    /**
     * From here through tasinmaIzniC, each of the six kinds has only a C field.
     */
    private String ucretsizIzinC = "";
    private String istirahatIsyeriHekimiC = "";
    private String istirahatSgkC = "";
    private String sosyalIzinlerC = "";
    private String yolIzniC = "";
    private String tasinmaIzniC = "";
    /**
     * The three sendikal kinds have B, C and D but no A field, so an A-to-D loop finds no A for
     * them.
     */
    private String sendikalEgitimIzniB = "";
    private String sendikalEgitimIzniC = "";
    private String sendikalEgitimIzniD = "";
    private String sendikalIzinB = "";
    private String sendikalIzinC = "";
    private String sendikalIzinD = "";
    private String sendikalGenelKurulIzniB = "";
    private String sendikalGenelKurulIzniC = "";
    private String sendikalGenelKurulIzniD = "";

    /**
     * Returns the stored text unchanged; it is "" until a setter has run.
     */
    public String getDonemYil() {
        return donemYil;
    }

    /**
     * Stores the value as given. Null is accepted and is then returned by the getter in place of
     * "".
     */
    public void setDonemYil(String donemYil) {
        this.donemYil = donemYil;
    }

    /**
     * Returns the text as stored, so a balance such as "12.5" must be parsed by the caller.
     * Integer.parseInt rejects it, while Double.parseDouble gives 12.5.
     */
    public String getYillikUcretliIzinA() {
        return yillikUcretliIzinA;
    }

    public void setYillikUcretliIzinA(String yillikUcretliIzinA) {
        this.yillikUcretliIzinA = yillikUcretliIzinA;
    }

    public String getYillikUcretliIzinB() {
        return yillikUcretliIzinB;
    }

    public void setYillikUcretliIzinB(String yillikUcretliIzinB) {
        this.yillikUcretliIzinB = yillikUcretliIzinB;
    }

    public String getYillikUcretliIzinC() {
        return yillikUcretliIzinC;
    }

    public void setYillikUcretliIzinC(String yillikUcretliIzinC) {
        this.yillikUcretliIzinC = yillikUcretliIzinC;
    }

    public String getYillikUcretliIzinD() {
        return yillikUcretliIzinD;
    }

    public void setYillikUcretliIzinD(String yillikUcretliIzinD) {
        this.yillikUcretliIzinD = yillikUcretliIzinD;
    }

    public String getUcretliMazeretIzniA() {
        return ucretliMazeretIzniA;
    }

    public void setUcretliMazeretIzniA(String ucretliMazeretIzniA) {
        this.ucretliMazeretIzniA = ucretliMazeretIzniA;
    }

    public String getUcretliMazeretIzniB() {
        return ucretliMazeretIzniB;
    }

    public void setUcretliMazeretIzniB(String ucretliMazeretIzniB) {
        this.ucretliMazeretIzniB = ucretliMazeretIzniB;
    }

    public String getUcretliMazeretIzniC() {
        return ucretliMazeretIzniC;
    }

    public void setUcretliMazeretIzniC(String ucretliMazeretIzniC) {
        this.ucretliMazeretIzniC = ucretliMazeretIzniC;
    }

    public String getUcretliMazeretIzniD() {
        return ucretliMazeretIzniD;
    }

    public void setUcretliMazeretIzniD(String ucretliMazeretIzniD) {
        this.ucretliMazeretIzniD = ucretliMazeretIzniD;
    }

    /**
     * The single C letter is the only accessor pair for this kind; no A, B or D getter is
     * declared.
     */
    public String getUcretsizMazeretIzniAsimC() {
        return ucretsizMazeretIzniAsimC;
    }

    public void setUcretsizMazeretIzniAsimC(String ucretsizMazeretIzniAsimC) {
        this.ucretsizMazeretIzniAsimC = ucretsizMazeretIzniAsimC;
    }

    public String getSerbestZamanIzniA() {
        return serbestZamanIzniA;
    }

    public void setSerbestZamanIzniA(String serbestZamanIzniA) {
        this.serbestZamanIzniA = serbestZamanIzniA;
    }

    public String getSerbestZamanIzniB() {
        return serbestZamanIzniB;
    }

    public void setSerbestZamanIzniB(String serbestZamanIzniB) {
        this.serbestZamanIzniB = serbestZamanIzniB;
    }

    public String getSerbestZamanIzniC() {
        return serbestZamanIzniC;
    }

    public void setSerbestZamanIzniC(String serbestZamanIzniC) {
        this.serbestZamanIzniC = serbestZamanIzniC;
    }

    public String getSerbestZamanIzniD() {
        return serbestZamanIzniD;
    }

    public void setSerbestZamanIzniD(String serbestZamanIzniD) {
        this.serbestZamanIzniD = serbestZamanIzniD;
    }

    public String getDenklestirmeIzniA() {
        return denklestirmeIzniA;
    }

    public void setDenklestirmeIzniA(String denklestirmeIzniA) {
        this.denklestirmeIzniA = denklestirmeIzniA;
    }

    public String getDenklestirmeIzniB() {
        return denklestirmeIzniB;
    }

    public void setDenklestirmeIzniB(String denklestirmeIzniB) {
        this.denklestirmeIzniB = denklestirmeIzniB;
    }

    public String getDenklestirmeIzniC() {
        return denklestirmeIzniC;
    }

    public void setDenklestirmeIzniC(String denklestirmeIzniC) {
        this.denklestirmeIzniC = denklestirmeIzniC;
    }

    public String getDenklestirmeIzniD() {
        return denklestirmeIzniD;
    }

    public void setDenklestirmeIzniD(String denklestirmeIzniD) {
        this.denklestirmeIzniD = denklestirmeIzniD;
    }

    /**
     * Each of the six C-only kinds has exactly one getter and one setter.
     */
    public String getUcretsizIzinC() {
        return ucretsizIzinC;
    }

    public void setUcretsizIzinC(String ucretsizIzinC) {
        this.ucretsizIzinC = ucretsizIzinC;
    }

    public String getIstirahatIsyeriHekimiC() {
        return istirahatIsyeriHekimiC;
    }

    public void setIstirahatIsyeriHekimiC(String istirahatIsyeriHekimiC) {
        this.istirahatIsyeriHekimiC = istirahatIsyeriHekimiC;
    }

    public String getIstirahatSgkC() {
        return istirahatSgkC;
    }

    public void setIstirahatSgkC(String istirahatSgkC) {
        this.istirahatSgkC = istirahatSgkC;
    }

    public String getSosyalIzinlerC() {
        return sosyalIzinlerC;
    }

    public void setSosyalIzinlerC(String sosyalIzinlerC) {
        this.sosyalIzinlerC = sosyalIzinlerC;
    }

    public String getYolIzniC() {
        return yolIzniC;
    }

    public void setYolIzniC(String yolIzniC) {
        this.yolIzniC = yolIzniC;
    }

    public String getTasinmaIzniC() {
        return tasinmaIzniC;
    }

    public void setTasinmaIzniC(String tasinmaIzniC) {
        this.tasinmaIzniC = tasinmaIzniC;
    }

    /**
     * The sendikal accessors start at B; no getSendikal...A method is declared, so a call to one
     * will not compile.
     */
    public String getSendikalEgitimIzniB() {
        return sendikalEgitimIzniB;
    }

    public void setSendikalEgitimIzniB(String sendikalEgitimIzniB) {
        this.sendikalEgitimIzniB = sendikalEgitimIzniB;
    }

    public String getSendikalEgitimIzniC() {
        return sendikalEgitimIzniC;
    }

    public void setSendikalEgitimIzniC(String sendikalEgitimIzniC) {
        this.sendikalEgitimIzniC = sendikalEgitimIzniC;
    }

    public String getSendikalEgitimIzniD() {
        return sendikalEgitimIzniD;
    }

    public void setSendikalEgitimIzniD(String sendikalEgitimIzniD) {
        this.sendikalEgitimIzniD = sendikalEgitimIzniD;
    }

    public String getSendikalIzinB() {
        return sendikalIzinB;
    }

    public void setSendikalIzinB(String sendikalIzinB) {
        this.sendikalIzinB = sendikalIzinB;
    }

    public String getSendikalIzinC() {
        return sendikalIzinC;
    }

    public void setSendikalIzinC(String sendikalIzinC) {
        this.sendikalIzinC = sendikalIzinC;
    }

    public String getSendikalIzinD() {
        return sendikalIzinD;
    }

    public void setSendikalIzinD(String sendikalIzinD) {
        this.sendikalIzinD = sendikalIzinD;
    }

    public String getSendikalGenelKurulIzniB() {
        return sendikalGenelKurulIzniB;
    }

    public void setSendikalGenelKurulIzniB(String sendikalGenelKurulIzniB) {
        this.sendikalGenelKurulIzniB = sendikalGenelKurulIzniB;
    }

    public String getSendikalGenelKurulIzniC() {
        return sendikalGenelKurulIzniC;
    }

    public void setSendikalGenelKurulIzniC(String sendikalGenelKurulIzniC) {
        this.sendikalGenelKurulIzniC = sendikalGenelKurulIzniC;
    }

    public String getSendikalGenelKurulIzniD() {
        return sendikalGenelKurulIzniD;
    }

    /**
     * Last setter; like the others it neither validates nor converts, so the balance is kept
     * exactly as the caller's text.
     */
    public void setSendikalGenelKurulIzniD(String sendikalGenelKurulIzniD) {
        this.sendikalGenelKurulIzniD = sendikalGenelKurulIzniD;
    }
}
