package fc;

/** Stands in for the Callback inside Retrofit's ExecutorCallbackCall.enqueue (obf fc.g_2$b_2$a). */
public final class g_2$b_2$a {
    public g_2.b_2 this$0;
}
