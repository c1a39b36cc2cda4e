/*
 * Plain holder of 26 public string fields, each starting as an empty string, so reads return no
 * null until something stores null. The accessor letters do not match the field letters: each
 * setter writes one field, the getter of the same letter reads that same field, and the 26 pairs
 * cover the 26 fields one to one. Values therefore round-trip through the accessors, but code that
 * mixes accessors with direct field access must translate the letters.
 */
package unnamed;

public class TextRecord {
    /**
     * The fields are public, so direct writes bypass the accessor mapping; a value stored directly
     * in textA is what getTextS returns, not getTextA.
     */
    public String textA = "";
    public String textB = "";
    public String textC = "";
    public String textD = "";
    public String textE = "";
    public String textF = "";
    public String textG = "";
    public String textH = "";
    public String textI = "";
    public String textJ = "";
    public String textK = "";
    public String textL = "";
    public String textM = "";
    public String textN = "";
    public String textO = "";
    public String textP = "";
    public String textQ = "";
    public String textR = "";
    public String textS = "";
    public String textT = "";
    public String textU = "";
    public String textV = "";
    public String textW = "";
    public String textX = "";
    public String textY = "";
    public String textZ = "";

    public void setTextA(String text) {
        this.textU = text;
    }

    public void setTextB(String text) {
        this.textX = text;
    }

    public void setTextC(String text) {
        this.textW = text;
    }

    public void setTextD(String text) {
        this.textG = text;
    }

    public void setTextE(String text) {
        this.textJ = text;
    }

    public void setTextF(String text) {
        this.textK = text;
    }

    public void setTextG(String text) {
        this.textL = text;
    }

    public void setTextH(String text) {
        this.textM = text;
    }

    public void setTextI(String text) {
        this.textY = text;
    }

    public void setTextJ(String text) {
        this.textZ = text;
    }

    public void setTextK(String text) {
        this.textH = text;
    }

    public void setTextL(String text) {
        this.textQ = text;
    }

    public void setTextM(String text) {
        this.textT = text;

    }

    public void setTextN(String text) {
        this.textD = text;
    }

    public void setTextO(String text) {
        this.textE = text;
    }

    public void setTextP(String text) {
        this.textF = text;
    }

    public void setTextQ(String text) {
        this.textC = text;
    }

    public void setTextR(String text) {
        this.textB = text;
    }

    public void setTextS(String text) {
        this.textA = text;
    }

    public void setTextT(String text) {
        this.textI = text;
    }

    public void setTextU(String text) {
        this.textN = text;
    }

    public void setTextV(String text) {
        this.textO = text;
    }

    public void setTextW(String text) {
        this.textP = text;
    }

    public void setTextX(String text) {
        this.textV = text;
    }

    public void setTextY(String text) {
        this.textR = text;
    }

    public void setTextZ(String text) {
        this.textS = text;
    }

    /**
     * Each getter reads exactly the field its same-letter setter writes, so setTextA("x") followed
     * by getTextA() returns "x", while the field textA itself still holds whatever setTextS
     * stored.
     */
    public String getTextA() {
        return this.textU;
    }

    public String getTextB() {
        return this.textX;
    }

    public String getTextC() {
        return this.textW;
    }

    public String getTextD() {
        return this.textG;
    }

    public String getTextE() {
        return this.textJ;
    }

    public String getTextF() {
        return this.textK;
    }

    public String getTextG() {
        return this.textL;
    }

    public String getTextH() {
        return this.textM;
    }

    public String getTextI() {
        return this.textY;
    }

    public String getTextJ() {
        return this.textZ;
    }

    public String getTextK() {
        return this.textH;
    }

    public String getTextL() {
        return this.textQ;
    }

    public String getTextM() {
        return this.textT;
    }

    public String getTextN() {
        return this.textD;
    }

    public String getTextO() {
        return this.textE;
    }

    public String getTextP() {
        return this.textF;
    }

    public String getTextQ() {
        return this.textC;
    }

    public String getTextR() {
        return this.textB;
    }

    public String getTextS() {
        return this.textA;
    }

    public String getTextT() {
        return this.textI;
    }

    public String getTextU() {
        return this.textN;
    }

    public String getTextV() {
        return this.textO;
    }

    public String getTextW() {
        return this.textP;
    }

    public String getTextX() {
        return this.textV;
    }

    public String getTextY() {
        return this.textR;
    }

    public String getTextZ() {
        return this.textS;
    }
}
