package qa;

/** Stands in for a library object one ProjTask role holds (obf qa.j0_2, not served). */
public class j0_2 {
}
