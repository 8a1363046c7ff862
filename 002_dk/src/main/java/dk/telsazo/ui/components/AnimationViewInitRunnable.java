/*
 * When run, asks the holder's AnimationView to update its idle state, only if that state is still
 * NONE.
 */
package dk.telsazo.ui.components;

class AnimationViewInitRunnable implements Runnable {
	final AnimationFinishListener holder;

	AnimationViewInitRunnable(AnimationFinishListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.view.state.equals(AnimationView.State.NONE)) {
			holder.view.updateIdleState();
		}

	}
}
