package io.realm;

import org.bson.types.ObjectId;

/** Stands in for the generated accessor interface of the LogEntry model (obf w0_2; Realm cannot run on this host). */
public interface w0_2 {
    ObjectId h();

    String a();

    String b();

    String d();

    String e();

    String f();
}
