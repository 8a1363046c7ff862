package unnamed;

/**
 * Cancel and repeat are no-ops. Subclasses must still supply start and end.
 */
public abstract class AbstractSimpleListener implements BaseAnimator.Listener {
    public void onAnimationCancel(BaseAnimator paramAnimator) {
    }

    public void onAnimationRepeat(BaseAnimator paramAnimator) {
    }
}
