package io.realm;

import android.content.Context;

/** Stands in for Realm's BaseRealm (obf a_2; Realm cannot run on this host): w = the application context. */
public class a_2 {
    public static Context w;
}
