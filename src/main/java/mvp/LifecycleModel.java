package mvp;

/**
 * Receives the lifecycle of the screen that hosts it.
 */
public interface LifecycleModel {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
