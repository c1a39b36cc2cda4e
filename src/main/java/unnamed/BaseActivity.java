package unnamed;

import android.app.Activity;

/**
 * The superclass of LoginActivity: a plain Activity; LoginActivity uses only what Activity gives.
 */
public class BaseActivity extends Activity {
}
