package fc;

/** Stands in for Retrofit's DefaultCallAdapterFactory (obf fc.g_2), whose ExecutorCallbackCall is package-private in retrofit2. */
public final class g_2 {
    /** ExecutorCallbackCall (obf b_2): q = the delegate call. */
    public abstract static class b_2<T> implements retrofit2.Call<T> {
        public retrofit2.Call<T> q;

        @Override
        public abstract retrofit2.Call<T> clone();
    }
}
