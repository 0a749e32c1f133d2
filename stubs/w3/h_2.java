package w3;

/** Stands in for a Play services API call interface (obf w3.h_2, internal): runs the call on a client. */
public interface h_2 {
    void h(Object client, Object source);
}
