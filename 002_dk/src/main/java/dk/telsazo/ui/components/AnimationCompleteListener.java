package dk.telsazo.ui.components;

import unnamed.ce;

class AnimationCompleteListener implements ce.a {
        final AnimationView view;

        AnimationCompleteListener(AnimationView view) {
            this.view = view;
        }

        @Override
        public void b(ce animator) {

        }

        /**
         * Calls d() on both parts, firstPart before secondPart; the other ce callbacks here do
         * nothing.
         */
        @Override
        public void d(ce animator) {
            String tag = AnimationView.TAG;
            view.firstPart.d();
            view.secondPart.d();
        }

        @Override
        public void a(ce animator) {

        }

        @Override
        public void c(ce animator) {

        }
    }
