/*
 * Runnable posted by MusicContentObserver; it reloads every list of the observer's owning view
 * model through refreshAll.
 */
package ml.dcxo.x.obwei.model;

import ml.dcxo.x.obwei.model.MusicViewModel.MusicContentObserver;

final class ObserverTask implements Runnable {
    @Override
    public final void run() {
        observer.outer.refreshAll();
    }

    ObserverTask(MusicContentObserver observer) {
        this.observer = observer;
    }

    final MusicContentObserver observer;
}
