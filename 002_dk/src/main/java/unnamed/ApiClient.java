/*
 * Marker interface that extends the Play services Api.Client type without adding any members.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public interface ApiClient extends Api.Client {
}
