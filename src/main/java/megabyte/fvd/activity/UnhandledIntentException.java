package megabyte.fvd.activity;

/**
 * Thrown for an intent that IntentInspector does not handle.
 */
final class UnhandledIntentException extends RuntimeException {
}
