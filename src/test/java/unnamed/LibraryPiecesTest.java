/*
 * Exercises several small helper classes. ActivityResult is checked across a Parcel round trip and
 * for its result-code names, ApiClientKey for equality, a pause forwarded through
 * LifecycleCallbacks to an EventClient listener, RandomIntSource for drawing from its subclass's
 * getRandom, and PrefsSource for building from the default PrefsRecord. Each test builds its own
 * objects, and Robolectric supplies Parcel, Intent and the Activity instances.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Writes the result, moves back to position 0 so that reading starts where writing began,
     * reads a new instance through CREATOR, and returns the Parcel to the pool with recycle.
     */
    private static ActivityResult roundTrip(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityResult back = ActivityResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void activityResultSurvivesParcelWithAndWithoutData() {
        ActivityResult withData = roundTrip(new ActivityResult(Activity.RESULT_OK, new Intent("x.ACTION").putExtra("k", "v")));
        assertEquals(Activity.RESULT_OK, withData.getResultCode());
        assertEquals("v", withData.getData().getStringExtra("k"));
        // A null Intent comes back as null. resultCodeName gives the constant's name for RESULT_OK
        // and RESULT_CANCELED and the decimal string for any other code, so 5 gives "5".
        ActivityResult noData = roundTrip(new ActivityResult(5, null));
        assertEquals(5, noData.getResultCode());
        assertNull(noData.getData());
        assertEquals("RESULT_OK", ActivityResult.resultCodeName(Activity.RESULT_OK));
        assertEquals("RESULT_CANCELED", ActivityResult.resultCodeName(Activity.RESULT_CANCELED));
        assertEquals("5", ActivityResult.resultCodeName(5));
    }

    @Test
    public void apiClientKeysMatchOnlyOnAllThreeParts() {
        ServiceApi<ServiceApi.Options> api = new ServiceApi<>("Measurement");
        // The same Options instance is used for every key, so the unequal cases differ only in the
        // api or in the tag string.
        ServiceApi.Options options = new ServiceApi.Options() { };
        ApiClientKey<ServiceApi.Options> key = ApiClientKey.create(api, options, "a");
        ApiClientKey<ServiceApi.Options> same = ApiClientKey.create(api, options, "a");
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, ApiClientKey.create(api, options, "b"));
        assertNotEquals(key, ApiClientKey.create(new ServiceApi<>("Other"), options, "a"));
        assertEquals("Measurement", key.getClientName());
    }

    @Test
    public void pauseIsHandedToTheClientsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        EventClient client = new EventClient();
        Object[] seen = new Object[2];
        // The lambda records into an array because it can only capture effectively final locals.
        // The listener receives a wrapper that exposes the activity, together with an event time.
        client.setListener((wrapped, time) -> {
            seen[0] = wrapped.activity;
            seen[1] = time;
        });
        ActivityPauseListener task = new ActivityPauseListener(new LifecycleCallbacks(client), activity);
        task.perform();
        assertSame(activity, seen[0]);
        // The time handed to the listener is the task's own eventTime field.
        assertEquals(task.eventTime, seen[1]);
    }

    /**
     * When the EventClient has no listener set, perform throws a NullPointerException.
     */
    @Test(expected = NullPointerException.class)
    public void pauseWithoutListenerFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new ActivityPauseListener(new LifecycleCallbacks(new EventClient()), activity).perform();
    }

    @Test
    public void randomIntSourceAsksTheSubclassRandom() {
        // getRandom returns a new Random seeded with 42 on each call, so every nextInt reads the
        // first value of a fresh sequence; that is why both calls give the same number.
        RandomIntSource source = new RandomIntSource() {
            @Override
            public Random getRandom() {
                return new Random(42);
            }
        };
        int expected = new Random(42).nextInt();
        assertEquals(expected, source.nextInt());
        assertEquals(expected, source.nextInt());
    }

    @Test
    public void prefsSourceStartsFromTheDefaultRecord() {
        PrefsRecord built = new PrefsSource(new BuilderMarker()).build();
        assertEquals(PrefsRecord.getDefault().values, built.values);
        built.values.put("k", "v");
        assertEquals(0, PrefsRecord.getDefault().values.size());
    }
}
