/*
 * Static holder for the application context. get returns null until init runs, and init keeps
 * getApplicationContext() so a passed activity is not held.
 */
package megabyte.fvd.env;

import android.content.Context;

/**
 * The application context that static helpers read. The application sets it once it is created.
 */
public final class Environment {

    private static Environment instance;

    private final Context context;

    private Environment(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new Environment(context.getApplicationContext());
    }

    public static Environment get() {
        return instance;
    }

    public final Context getContext() {
        return this.context;
    }
}
