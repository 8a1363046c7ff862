// Stand-in for play-services-base's GoogleApiClient (not part of the build): only the callback
// types that Api.AbstractClientBuilder takes.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
