/*
 * RecordBuilder that also implements RecordView and always starts from PrefsRecord.getDefault().
 */
package unnamed;

public final class PrefsSource extends RecordBuilder implements RecordView {
    public PrefsSource(BuilderMarker prefDb) {
        super(PrefsRecord.getDefault());
    }
}
