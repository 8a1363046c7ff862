/*
 * Posted task that runs AnimationViewMain's static icon resizing for the given instance.
 */
package dk.telsazo.ui.components;

class ViewMainUpdateRunnable implements Runnable {
        final AnimationViewMain main;

        ViewMainUpdateRunnable(AnimationViewMain main) {
            this.main = main;
        }

        @Override
        public void run() {
            AnimationViewMain.resizeIcons(main);
        }
    }
