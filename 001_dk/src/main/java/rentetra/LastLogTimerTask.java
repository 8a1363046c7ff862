/*
 * A TimerTask bridged to a managed type through the Mono Android runtime. run forwards to native
 * n_run, which is registered against a managed handler, and refList keeps referenced objects
 * reachable until it is cleared.
 */
package rentetra;

public class LastLogTimerTask
	extends java.util.TimerTask
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_run:()V:GetRunHandler\n" +
			"";
		mono.android.Runtime.register ("InstallApp.CoreNew.ViewModels.DahboardCommands.LastLogTimerTask, InstallApp.CoreNew", LastLogTimerTask.class, __md_methods);
	}


	public LastLogTimerTask ()
	{
		super ();
		if (getClass () == LastLogTimerTask.class)
			mono.android.TypeManager.Activate ("InstallApp.CoreNew.ViewModels.DahboardCommands.LastLogTimerTask, InstallApp.CoreNew", "", this, new java.lang.Object[] {  });
	}


	public void run ()
	{
		// When the task is scheduled on a java.util.Timer, run executes on that Timer's thread,
		// and so does the managed handler.
		n_run ();
	}

	private native void n_run ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
