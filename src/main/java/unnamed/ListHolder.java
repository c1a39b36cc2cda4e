package unnamed;

import java.util.ArrayList;

/**
 * The three SRM lists of the approvals reply: purchase approvals, information notes and opinion
 * requests.
 */
public class ListHolder {
    public ArrayList<PurchaseApproval> alim = new ArrayList<PurchaseApproval>();
    public ArrayList<InfoApproval> bilgi = new ArrayList<InfoApproval>();
    public ArrayList<OpinionRequest> gorus = new ArrayList<OpinionRequest>();
}
