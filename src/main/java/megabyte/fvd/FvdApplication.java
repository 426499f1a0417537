/*
 * Initialises the static environment and then opens the database in the application's onCreate, so
 * both are ready before any activity or service uses them.
 */
package megabyte.fvd;

import android.app.Application;

import megabyte.fvd.db.Database;
import megabyte.fvd.env.Environment;

/**
 * Hands the application context to the static helpers before any component starts.
 */
public final class FvdApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        Environment.init(this);
        Database.open(this);
    }
}
