package unnamed;

/**
 * Work that BaseActivity.enqueueOnResume runs once the activity is resumed.
 */
public interface ResumeCallback {

    void onResumed();
}
