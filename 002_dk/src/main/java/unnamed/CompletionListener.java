package unnamed;

/**
 * A ResumeCallback under the name the login screen uses.
 */
public interface CompletionListener extends ResumeCallback {

    void onComplete();

    @Override
    default void onResumed() {
        onComplete();
    }
}
