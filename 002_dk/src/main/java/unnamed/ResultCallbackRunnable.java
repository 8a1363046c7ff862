/*
 * When run, delivers the task's result to the owner's success listener while holding the owner's
 * lock, so the listener cannot be swapped or cleared mid-call; if the listener is already null,
 * nothing happens.
 */
package unnamed;

final class ResultCallbackRunnable
  implements Runnable
{
  private final SuccessCallback owner;
  private final ResultTask result;
  
  ResultCallbackRunnable(SuccessCallback paramCallback, ResultTask paramTask)
  {
    owner = paramCallback;
    result = paramTask;
  }
  
  public final void run()
  {
    synchronized (owner.lock)
    {
      if (owner.listener != null)
      {
        owner.listener.onSuccess(result.getResult());
      }
    }
  }
}
