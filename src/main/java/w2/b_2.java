package w2;

/**
 * Starts c first and d only after c reports through b. The lock a guards e and f. The parent b is
 * null at the top.
 */
public final class b_2 implements e_2, d_2 {
    public volatile d_2 c;
    public volatile d_2 d;
    // State codes of c and d: 1 running, 2 paused, 3 cleared; 4 is set through k, 5 through b.
    public int e = 3;
    public int f = 3;
    public final Object a;
    public final e_2 b;

    /**
     * c and d are left null here and must be assigned before any other method runs.
     */
    public b_2(Object a, e_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean a() {
        synchronized (this.a) {
            return this.c.a() || this.d.a();
        }
    }

    @Override
    public void b(d_2 request) {
        synchronized (this.a) {
            // Any request other than d, not only c, is treated as the first one finishing.
            if (!request.equals(this.d)) {
                // The first request reported through b, so the second one is started.
                this.e = 5;
                if (this.f != 1) {
                    this.f = 1;
                    this.d.g();
                }

            } else {
                this.f = 5;
                e_2 parent;
                if ((parent = this.b) != null) {
                    parent.b(this);
                }

            }
        }
    }

    @Override
    public void k(d_2 request) {
        synchronized (this.a) {
            if (request.equals(this.c)) {
                this.e = 4;
            } else if (request.equals(this.d)) {
                this.f = 4;
            }

            // The parent is told even when request matches neither child.
            e_2 parent;
            if ((parent = this.b) != null) {
                parent.k(this);
            }

        }
    }

    @Override
    public boolean f(d_2 request) {
        synchronized (this.a) {
            e_2 parent = this.b;
            // If the parent refuses, l is never consulted.
            return (parent == null || parent.f(this)) && this.l(request);
        }
    }

    @Override
    public boolean h(d_2 request) {
        synchronized (this.a) {
            e_2 parent = this.b;
            return (parent == null || parent.h(this)) && this.l(request);
        }
    }

    @Override
    public boolean i(d_2 request) {
        synchronized (this.a) {
            e_2 parent = this.b;
            return (parent == null || parent.i(this)) && this.l(request);
        }
    }

    /**
     * Not synchronized. It pairs c with c and d with d, and any other type never matches.
     */
    @Override
    public boolean d(d_2 request) {
        boolean equivalent = false;
        if (request instanceof b_2) {
            b_2 other = (b_2) request;
            if (this.c.d(other.c) && this.d.d(other.d)) {
                equivalent = true;
            }
        }

        return equivalent;
    }

    @Override
    public void g() {
        synchronized (this.a) {
            if (this.e != 1) {
                this.e = 1;
                this.c.g();
            }

        }
    }

    @Override
    public void clear() {
        synchronized (this.a) {
            this.e = 3;
            this.c.clear();
            // d is cleared only once it has left state 3, whereas c is cleared every time.
            if (this.f != 3) {
                this.f = 3;
                this.d.clear();
            }

        }
    }

    @Override
    public void pause() {
        synchronized (this.a) {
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
    public boolean c() {
        synchronized (this.a) {
            return this.e == 3 && this.f == 3;
        }
    }

    @Override
    public boolean j() {
        synchronized (this.a) {
            return this.e == 4 || this.f == 4;
        }
    }

    @Override
    public e_2 e() {
        synchronized (this.a) {
            e_2 parent = this.b;
            return parent != null ? parent.e() : this;
        }
    }

    // The second request only counts once the first one has reached state 5.
    public final boolean l(d_2 request) {
        // && binds tighter than ||, so this reads: c, or d once e is 5.
        return request.equals(this.c) || this.e == 5 && request.equals(this.d);
    }
}
