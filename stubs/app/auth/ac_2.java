package app.auth;

/** Stands in for an auth API request (obf ac_2, not served): its task m, and the request n and callback b it hands the service. */
public class ac_2 {
    public md m;
    public Object n, b;
}
