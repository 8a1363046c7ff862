package dk.telsazo.ui.components;

import unnamed.ce;

/**
 * Wrapper for another animation listener. Forwards every callback to it, if set,
 * and toggles the busy flag of the splash view.
 */
class DelegatingSplashListener implements ce.a {

    final SplashScreenView splashView;
    final ce.a delegate;

    DelegatingSplashListener(SplashScreenView splash, ce.a addHandlerListener) {
        splashView = splash;
        delegate = addHandlerListener;
    }

    @Override
    public void a(ce animation) {
        if(delegate != null) {
            delegate.a(animation);
        }
    }

    @Override
    public void b(ce animator) {
        if(delegate != null) {
            delegate.b(animator);
        }
    }

    @Override
    public void c(ce animation) {
        // The busy flag is set while holding the splash view's monitor, before forwarding, so the
        // delegate already sees it.
        synchronized (splashView) {
            splashView.setBusy(true);
        }
        if(delegate != null) {
            delegate.c(animation);
        }
    }

    @Override
    public void d(ce animation) {
        // The busy flag is cleared before forwarding, so the delegate sees the splash as no longer
        // busy.
        synchronized (splashView) {
            splashView.setBusy(false);
        }

        if(delegate != null) {
            delegate.d(animation);
        }
    }
}
