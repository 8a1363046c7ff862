// Stand-in for play-services-base's ClientSettings (not part of the build): the settings handed to
// Api.AbstractClientBuilder.buildClient.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
