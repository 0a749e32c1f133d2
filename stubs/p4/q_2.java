package p4;

/** Stands in for Play services location's client (obf p4.q_2, internal): s() checks it is connected, y() gives its service. */
public interface q_2 {
    void s();

    Object y();
}
