// Stand-in for the Java peer of the Xamarin app's managed BaseFragmentView (part of the Mono-built
// app this machine lacks): a plain support Fragment base for the fragment peers.
package crc64dc08dfad5ec6fe68;

import android.support.v4.app.Fragment;

public abstract class BaseFragmentView extends Fragment {
}
