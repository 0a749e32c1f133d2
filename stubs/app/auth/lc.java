package app.auth;

/** Stands in for an auth API client (obf lc, not served): l() gives the service the requests go to. */
public interface lc {
    Service l();

    interface Service {
        void G(Object request, Object callback);

        void K(Object request, Object callback);

        void T(Object request, Object callback);

        void j0(Object request, Object callback);

        void m(Object request, Object callback);
    }
}
