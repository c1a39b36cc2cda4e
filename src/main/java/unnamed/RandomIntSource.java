/*
 * RandomSource whose nextInt delegates to the java.util.Random that a subclass supplies through
 * getRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomIntSource extends RandomSource {
    @Override
    public int nextInt() {
        return this.getRandom().nextInt();
    }

    public abstract Random getRandom();
}
