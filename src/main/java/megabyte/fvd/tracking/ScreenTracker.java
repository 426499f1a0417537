/*
 * Three callbacks matching Android's resume, pause and destroy steps.
 */
package megabyte.fvd.tracking;

/**
 * Follows the lifecycle of one shown screen.
 */
public interface ScreenTracker {
    void onResume();

    void onPause();

    void onDestroy();
}
