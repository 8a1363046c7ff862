package unnamed;

/**
 * Posted to the view's queue by PropertyAnimatorImpl; starts the batch of property changes
 * collected since the last start.
 */
class PendingStarter implements Runnable {

    private final PropertyAnimatorImpl animator;

    PendingStarter(PropertyAnimatorImpl animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.startAnimators();
    }
}
