/*
 * Coordinates two Glide requests as a primary and a fallback: begin runs only c, and d is begun
 * when c reports failure. Each callback updates the state codes while holding the lock a. Success
 * from either request, and failure of d, are then passed up to the parent b. The permission checks
 * combine the parent's answer with l, so d may act only after c has failed.
 */
package w2;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * Starts c first and d only after c reports through onRequestFailed. The lock a guards e and f. The parent b is
 * null at the top.
 */
public final class b_2 implements RequestCoordinator, Request {
    public volatile Request c;
    public volatile Request d;
    // State codes of c and d: 1 running, 2 paused, 3 cleared; 4 is set through onRequestSuccess, 5 through onRequestFailed.
    public int e = 3;
    public int f = 3;
    public final Object a;
    public final RequestCoordinator b;

    public b_2(Object a, RequestCoordinator b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.a) {
            return this.c.isAnyResourceSet() || this.d.isAnyResourceSet();
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.a) {
            // Any request not equal to d is treated as c, so a failure from an unknown request
            // also starts the fallback.
            if (!request.equals(this.d)) {
                // The first request reported through onRequestFailed, so the second one is started.
                this.e = 5;
                // Keeps d from being begun twice if c reports failure again while d is running.
                if (this.f != 1) {
                    this.f = 1;
                    this.d.begin();
                }

            } else {
                // Only the fallback's failure reaches the parent; a failure of c alone is never
                // passed up.
                this.f = 5;
                RequestCoordinator parent;
                if ((parent = this.b) != null) {
                    parent.onRequestFailed(this);
                }

            }
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.a) {
            if (request.equals(this.c)) {
                this.e = 4;
            } else if (request.equals(this.d)) {
                this.f = 4;
            }

            // The parent hears of success from either request, even from one that matched neither
            // c nor d.
            RequestCoordinator parent;
            if ((parent = this.b) != null) {
                parent.onRequestSuccess(this);
            }

        }
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (this.a) {
            RequestCoordinator parent = this.b;
            // Example: with no parent, canSetImage(c) is true at once, while canSetImage(d) is
            // false while e is 1 and becomes true once e is 5.
            return (parent == null || parent.canSetImage(this)) && this.l(request);
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (this.a) {
            RequestCoordinator parent = this.b;
            return (parent == null || parent.canNotifyStatusChanged(this)) && this.l(request);
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (this.a) {
            RequestCoordinator parent = this.b;
            return (parent == null || parent.canNotifyCleared(this)) && this.l(request);
        }
    }

    @Override
    public boolean isEquivalentTo(Request request) {
        // Runs without the lock and compares c with c and d with d, so swapping primary and
        // fallback makes two coordinators not equivalent.
        boolean equivalent = false;
        if (request instanceof b_2) {
            b_2 other = (b_2) request;
            if (this.c.isEquivalentTo(other.c) && this.d.isEquivalentTo(other.d)) {
                equivalent = true;
            }
        }

        return equivalent;
    }

    @Override
    public void begin() {
        synchronized (this.a) {
            if (this.e != 1) {
                this.e = 1;
                this.c.begin();
            }

        }
    }

    @Override
    public void clear() {
        synchronized (this.a) {
            // c is cleared even if already cleared, but d only when its state is not 3, so a
            // fallback that never started gets no clear call.
            this.e = 3;
            this.c.clear();
            if (this.f != 3) {
                this.f = 3;
                this.d.clear();
            }

        }
    }

    @Override
    public void pause() {
        synchronized (this.a) {
            // Only running requests are paused; states 4 and 5 are left as they are.
            if (this.e == 1) {
                this.e = 2;
                this.c.pause();
            }

            if (this.f == 1) {
                this.f = 2;
                this.d.pause();
            }

        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.a) {
            return this.e == 1 || this.f == 1;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.a) {
            return this.e == 3 && this.f == 3;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.a) {
            return this.e == 4 || this.f == 4;
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.a) {
            RequestCoordinator parent = this.b;
            return parent != null ? parent.getRoot() : this;
        }
    }

    // The second request only counts once the first one has reached state 5.
    public final boolean l(Request request) {
        return request.equals(this.c) || this.e == 5 && request.equals(this.d);
    }
}
