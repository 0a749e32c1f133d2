package q9;

import app.auth.md;

import java.util.Iterator;

/** Stands in for a text splitting strategy (obf q9.a_2, not served). */
public interface a_2 {
    Iterator g(md node, CharSequence search);
}
