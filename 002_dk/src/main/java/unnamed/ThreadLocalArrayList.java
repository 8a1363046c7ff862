/*
 * Thread-local whose initial value on each thread is a separate new empty ArrayList.
 */
package unnamed;

import java.util.ArrayList;

final class ThreadLocalArrayList extends ThreadLocal {
  @Override
  protected Object initialValue() {
    return new ArrayList<>();
  }
}
