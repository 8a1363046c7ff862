package dk.telsazo.ui.components;

import unnamed.ce;

class AnimationStopListener implements ce.a {
        final AnimationView view;

        AnimationStopListener(AnimationView view) {
            this.view = view;
        }

        @Override
        public void b(ce animator) {

        }

        /**
         * State becomes NONE before resetViews runs, and stopped is set only after the reset has
         * finished.
         */
        @Override
        public void d(ce animator) {
            view.state = AnimationView.State.NONE;
            view.resetViews();
            view.stopped = true;
        }

        @Override
        public void a(ce animator) {

        }

        @Override
        public void c(ce animator) {

        }
    }
