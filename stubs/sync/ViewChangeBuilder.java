package sync;

import java.util.Set;

/** Stands in for the Firestore local view change builder the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class ViewChangeBuilder {
    public interface Source {
        Object resolve(Set keys);
    }

    public Source source = keys -> keys;

    public Object build(Object documents) {
        return documents;
    }
}
