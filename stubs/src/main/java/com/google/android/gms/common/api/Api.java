// Stand-in for play-services-base's Api (not part of the build; play-services-basement and -tasks
// are): the client type and the builder that creates it, as the app's copies of them use them.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    /** A connection to one Google API. */
    public interface Client {
    }

    /** Creates the client of an API. */
    public abstract static class AbstractClientBuilder<T extends Client, O> {

        public abstract T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
