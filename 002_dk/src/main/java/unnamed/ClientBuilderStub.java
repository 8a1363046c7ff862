package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stub builder; building a client is not supported.
 */
final class ClientBuilderStub extends Api.AbstractClientBuilder {
  /**
   * Every argument is ignored; any Api registered with this builder can never produce a client.
   */
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
      Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    // This is an Error rather than an exception, so catch blocks for Exception do not intercept
    // it.
    throw new NoSuchMethodError();
  }
}
