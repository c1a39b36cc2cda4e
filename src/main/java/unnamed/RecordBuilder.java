package unnamed;

/**
 * A builder that starts from a copy of a base record.
 */
public class RecordBuilder {
    protected final PrefsRecord record;

    public RecordBuilder(PrefsRecord base) {
        this.record = base.copy();
    }

    public PrefsRecord build() {
        return record.copy();
    }
}
