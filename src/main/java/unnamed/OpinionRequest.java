package unnamed;

/**
 * One ET_OPINION_REQUEST_ROW of the SRM approval reply; it carries the same fields as a
 * purchase approval row.
 */
public class OpinionRequest extends PurchaseApproval {
}
