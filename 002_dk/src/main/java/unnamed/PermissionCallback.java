/*
 * Callback with two methods, each receiving a list of strings: one for granted results, one for
 * denied.
 */
package unnamed;

import java.util.List;

public interface PermissionCallback {

  void onGranted(List<String> granted);

  void onDenied(List<String> denied);
}
