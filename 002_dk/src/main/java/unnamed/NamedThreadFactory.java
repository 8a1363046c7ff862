package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} which sets name of every {@link Thread} it creates to
 * specified name.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String name) {
        android.arch.persistence.room.f.checkNotNullMessage(name, "Name must not be null");
        this.name = name;
    }

    /**
     * Every thread from this factory gets the same name. The default factory configures the rest
     * of the thread, and the runnable is wrapped in RunnableWrapper.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(new RunnableWrapper(runnable, 0));
        thread.setName(name);
        return thread;
    }
}
