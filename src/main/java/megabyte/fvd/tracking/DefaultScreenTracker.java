/*
 * Every callback is empty, so screens can call it at each lifecycle step with no effect.
 */
package megabyte.fvd.tracking;

/**
 * Records nothing; the screen view itself is recorded by the container through Analytics.
 */
public class DefaultScreenTracker implements ScreenTracker {

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
