package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} which sets name of every {@link Thread} it creates to
 * specified name with an appended serial number.
 */
public class NumberedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final AtomicInteger threadCount = new AtomicInteger();

    public NumberedThreadFactory(String name) {
        android.arch.persistence.room.f.checkNotNullMessage(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(new RunnableWrapper(runnable, 0));
        // The counter starts at 0, so threads are named name[0], name[1] and so on.
        // getAndIncrement keeps the numbers unique when threads are created concurrently.
        thread.setName(name + '[' + threadCount.getAndIncrement() + ']');
        return thread;
    }
}
