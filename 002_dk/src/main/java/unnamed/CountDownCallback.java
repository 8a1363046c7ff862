/*
 * Waits on a fixed number of calls for a CloudSyncTask. Each success counts the latch down, and
 * when the count reads zero the task is marked completed and its callback gets success. Any
 * failure is forwarded at once without counting down.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

class CountDownCallback implements TaskCallback {
  final CloudSyncTask owner;
  final int count;
  final CountDownLatch waitForCloudCallsLatch;

  CountDownCallback( CloudSyncTask owner, int i ) {
    this.owner = owner;
    this.count = i;
    this.waitForCloudCallsLatch = new CountDownLatch( i );
  }

  // Reports success once all expected calls have completed.
  @Override
  public void onSuccess( Object obj ) {
    this.waitForCloudCallsLatch.countDown();
    if( this.waitForCloudCallsLatch.getCount() == 0 ) {
      this.owner.completed.set( true );
      this.owner.callback.onSuccess( this.owner );
    }
  }

  @Override
  public void onFailure( Exception e ) {
    this.owner.callback.onFailure( e );
  }
}
