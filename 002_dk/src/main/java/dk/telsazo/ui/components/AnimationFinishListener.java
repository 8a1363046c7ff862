package dk.telsazo.ui.components;

import unnamed.ce;

/**
 * Listener on a ce animation that restarts the AnimationView after a pause when nothing else has
 * claimed it.
 */
class AnimationFinishListener implements ce.a {
    final AnimationView view;

    AnimationFinishListener(AnimationView view) {
        this.view = view;
    }

    @Override
    public void d(ce animator) {
        view.ended = true;
        // Ended is set in every case, but the 3000 ms restart is scheduled only while the view's
        // state is NONE.
        if (view.state == AnimationView.State.NONE) {
            view.postDelayed(new AnimationViewInitRunnable(this), 3000);
        }
    }

    @Override
    public void a(ce animator) {

    }

    @Override
    public void b(ce animator) {

    }

    @Override
    public void c(ce animator) {

    }
}
