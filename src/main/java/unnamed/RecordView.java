package unnamed;

/**
 * A read view of a record.
 */
public interface RecordView {
}
