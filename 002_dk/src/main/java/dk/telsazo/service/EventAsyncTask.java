/*
 * Runnable that carries a CancelAction to a TelsazoService; run calls onEventAsync on whichever
 * thread executes it, so the caller's executor decides the thread.
 */
package dk.telsazo.service;

import dk.telsazo.action.CancelAction;

class EventAsyncTask implements Runnable {

    final TelsazoService        service;
    final CancelAction event;

    EventAsyncTask(TelsazoService service, CancelAction event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {

        service.onEventAsync(this.event);

    }
}
