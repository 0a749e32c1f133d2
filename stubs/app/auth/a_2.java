package app.auth;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stands in for a splitter's iterator (obf a_2, not served): gives the parts of the text between the searched separator. */
public class a_2 implements Iterator<String> {
    private final String text, separator;
    private int from;

    public a_2(ProjTask owner, md node, CharSequence search) {
        this.text = node.name == null ? "" : node.name;
        this.separator = search.toString();
    }

    @Override
    public boolean hasNext() {
        return from <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = separator.isEmpty() ? -1 : text.indexOf(separator, from);
        end = end < 0 ? text.length() : end;
        String part = text.substring(from, end);
        from = end + Math.max(separator.length(), 1);
        return part;
    }
}
