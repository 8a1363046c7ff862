// Stand-in for the Xamarin.Android (Mono) runtime, which these machines lack: the interface that
// every Java peer of a managed type implements, so the runtime can pin and release the objects the
// managed side holds.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
