package megabyte.fvd.activity;

import android.app.Activity;

/**
 * SKELETON
 */
public final class ExternalLinkHandingActivity extends Activity {
}
