/*
 * Gathers unrelated behaviours behind one class: each constructor sets kind and payload, and the
 * instance methods cast payload to the type their kind stores, while e instead replaces payload.
 * The behaviours include loading a two-column cursor into a map, turning a token Bundle into a
 * string or an IOException, forwarding analytics events as breadcrumbs, counting, building a
 * string list, dispatching requests to a client, and creating objects without running their
 * constructors. parseParams turns "+key=value" tokens into the map that applyDatum, applyEllipsoid
 * and createProjection read. applyEllipsoid ends by calling applyAuthalicRadius, and
 * createProjection parses its angles with parseDms.
 */
package app.auth;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.naver.maps.map.NaverMap;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjTask implements w3.h_2, n1_2, q4.a4_2, u6.b_2, v6.b_2, u6.a_2, com.google.android.gms.tasks.Continuation, com.google.android.gms.tasks.OnCompleteListener, i9.h1_2, q9.a_2, org.objenesis.instantiator.ObjectInstantiator {

    /**
     * Throws x as if it were unchecked: the cast to the type variable is erased at runtime, so a
     * checked exception can leave a method that does not declare it. The RuntimeException return
     * type lets callers write throw rethrow(x), although the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        //noinspection unchecked
        throw (T) x;
    }

    /**
     * Selects what payload holds and which branch runs in h, onComplete and toString. Constructors
     * fix it, and the values that appear below lie between 0 and 25.
     */
    public int kind;

    /**
     * Typed by kind: a method used on an instance of another kind fails with ClassCastException,
     * or with NullPointerException once a null payload is dereferenced.
     */
    public Object payload;

    /**
     * Kind 19 gets a fresh AtomicLong for d, kind 20 an empty ArrayList for addValue, addPair and
     * toString, and kind 23 a connection pool. Any other kind leaves payload null.
     */
    public ProjTask(int kind) {
        this.kind = kind;
        if (kind == 19) {
            payload = new AtomicLong();
        } else if (kind == 20) {
            payload = new ArrayList<>();
        } else if (kind == 23) {
            // same as ProjTask(5, 5L, TimeUnit.MINUTES)
            payload = new okhttp3.ConnectionPool(5, 5L, TimeUnit.MINUTES);
        }
    }

    /**
     * Kind is 23 here as well, but the pool keeps up to size idle connections for duration in
     * unit, instead of the defaults that ProjTask(23) uses.
     */
    public ProjTask(int size, long duration, TimeUnit unit) {
        kind = 23;
        w.e_2.i(unit, "timeUnit");
        payload = new okhttp3.ConnectionPool(size, duration, unit);
    }

    /**
     * Each typed constructor stores its argument and fixes the kind its methods expect: 9 for a(),
     * 15 for then(), 13 for c(), 14 for parseSettings, 16 and 17 for onComplete, 0 to 5 and 10 for
     * h, 24 for the projection methods and 25 for newInstance.
     */
    public ProjTask(q4.y3_2 e) {
        kind = 9;
        payload = e;
    }

    public ProjTask(NaverMap e) {
        kind = 18;
        payload = e;
    }

    public ProjTask(com.google.android.gms.location.LocationSettingsRequest e) {
        kind = 10;
        payload = e;
    }

    public ProjTask(gc_2 e) {
        kind = 5;
        payload = e;
    }

    public ProjTask(fc_2 e) {
        kind = 4;
        payload = e;
    }

    public ProjTask(ec_2 e) {
        kind = 3;
        payload = e;
    }

    public ProjTask(dc_2 e) {
        kind = 2;
        payload = e;
    }

    public ProjTask(cc_2 e) {
        kind = 1;
        payload = e;
    }

    public ProjTask(ac_2 e) {
        kind = 0;
        payload = e;
    }

    public ProjTask(ScheduledFuture e) {
        kind = 17;
        payload = e;
    }

    public ProjTask(okhttp3.ConnectionPool e) {
        kind = 23;
        payload = e;
    }

    public ProjTask(m6.a_2 e) {
        kind = 13;
        payload = e;
    }

    public ProjTask(r8.b_2 e) {
        kind = 14;
        payload = e;
    }

    public ProjTask(g8.l0_2.a_2 e) {
        kind = 16;
        payload = e;
    }

    public ProjTask(g8.r_2 e) {
        kind = 15;
        payload = e;
    }

    public ProjTask(e8_2 e) {
        kind = 8;
        payload = e;
    }

    public ProjTask(qa.j0_2 e) {
        kind = 22;
        payload = e;
    }

    /**
     * Unlike the other constructors, kind 21 wraps the Boolean in a new t9.a_2 instead of storing
     * it directly.
     */
    public ProjTask(Boolean e2) {
        kind = 21;
        payload = new t9.a_2(e2);
    }

    public ProjTask(qb.h_2 e) {
        kind = 24;
        payload = e;
    }

    public ProjTask(Class type) {
        kind = 25;
        // Object's public no-arg constructor is handed to newConstructorForSerialization below.
        // Objects made from the result therefore run only that constructor, and every field
        // declared by type keeps its default value.
        Constructor noArgsConstructor = null;
        try {
            // Every reflective failure below is wrapped in org.objenesis.ObjenesisException, so this constructor throws only
            // unchecked exceptions; without sun.reflect.ReflectionFactory it fails at once.
            noArgsConstructor = Object.class.getConstructor();
        } catch (NoSuchMethodException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        }
        // builds a constructor that allocates the given class without running its own constructors
        Class reflFactClass = null;
        try {
            reflFactClass = Class.forName("sun.reflect.ReflectionFactory");
        } catch (ClassNotFoundException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        }
        Object reflFact = null;
        try {
            reflFact = reflFactClass.getDeclaredMethod("getReflectionFactory").invoke(null);
        } catch (NoSuchMethodException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        } catch (IllegalAccessException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        } catch (IllegalArgumentException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        } catch (InvocationTargetException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        }
        Method method = null;
        try {
            method = reflFactClass.getDeclaredMethod("newConstructorForSerialization", Class.class, Constructor.class);
        } catch (NoSuchMethodException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        }
        Constructor c = null;
        try {
            c = (Constructor) method.invoke(reflFact, type, noArgsConstructor);
        } catch (IllegalArgumentException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        } catch (IllegalAccessException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        } catch (InvocationTargetException e0) {
            throw new org.objenesis.ObjenesisException(e0);
        }
        payload = c;
        ((Constructor)payload).setAccessible(true);
    }

    public ProjTask(com.google.android.gms.tasks.TaskCompletionSource e) {
        kind = 11;
        payload = e;
    }

    /**
     * Loads a two-column query result into a map, with column 0 as the key and column 1 as the
     * value. A later row overwrites an earlier row that has the same key.
     */
    @Override
    public Object a() {
        q4.y3_2 config = (q4.y3_2) payload;
        Cursor cursor = config.a.query(config.b, q4.y3_2.h, null, null, null);
        // A null cursor yields an immutable empty map rather than an error, and so does a result
        // with zero rows, so callers cannot add to either map.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            Map<String, Object> cache;
            int size = cursor.getCount();
            if (size == 0) {
                cache = Collections.emptyMap();
            } else {
                // Small results use a compact ArrayMap sized to the row count. Above 256 rows, a
                // HashMap with load factor 1.0 is used; for example, it holds 300 rows without
                // rehashing.
                if (size <= 256) {
                    cache = new androidx.collection.ArrayMap(size);
                } else {
                    cache = new HashMap(size, 1.0f);
                }
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    cache.put(key, value);
                }
            }
            return cache;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns the task's result Bundle into a token by checking registration_id first, then
     * unregistered, then error. Each failure case below ends as an IOException.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        try {
            // Only checks that the kind 15 payload is present; a null payload stops the call with
            // NullPointerException before the result is read.
            Objects.requireNonNull((g8.r_2) payload);
            // getResult rethrows an IOException that the task failed with, unchanged; other task
            // failures come out as RuntimeExecutionException.
            Bundle bundle = (Bundle) task.getResult(IOException.class);
            if (bundle != null) {
                String token = bundle.getString("registration_id");
                if (token != null) {
                    return token;
                } else {
                    token = bundle.getString("unregistered");
                    if (token != null) {
                        return token;
                    } else {
                        String error = bundle.getString("error");
                        // The error value RST maps to INSTANCE_ID_RESET; any other non-null error
                        // text becomes the exception message as it is.
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (error != null) {
                            throw new IOException(error);
                        } else {
                            String response = String.valueOf(bundle);
                            // 21 is the length of the "Unexpected response: " prefix, so the
                            // builder never grows. The new Throwable adds a stack trace to the
                            // warning.
                            Log.w("FirebaseMessaging", (new StringBuilder(response.length() + 21)).append("Unexpected response: ").append(response).toString(), new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                }
            } else {
                // A null Bundle gives the same SERVICE_NOT_AVAILABLE message as a Bundle with none
                // of the three keys, but logs no warning.
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Parses an angle given as a plain number or in degree/minute/second notation,
     * with an optional hemisphere suffix.
     */
    public static double parseDms(String value) throws NumberFormatException {
        double result;
        boolean negate = false;
        int idx = value.length();
        // a trailing S or W makes the value negative
        if (idx > 0) {
            final char hemisphere = Character.toUpperCase(value.charAt(idx - 1));
            // E and N are accepted and simply removed, so "45N" parses as 45.
            if (hemisphere == 'E' || hemisphere == 'N') {
                value = value.substring(0, idx - 1);
            } else if (hemisphere == 'S' || hemisphere == 'W') {
                negate = true;
                value = value.substring(0, idx - 1);
            }
        }

        // A 'd' is searched for before the degree sign, and only its first occurrence splits the
        // degrees from the rest. Text without either marker goes to Double.parseDouble.
        if ((idx = value.indexOf('d')) != -1 || (idx = value.indexOf('\u00B0')) != -1) {
            String degrees = value.substring(0, idx);
            value = value.substring(idx + 1);
            final double d = Double.valueOf(degrees);

            double minutes = 0;
            double sec = 0;
            // Example "12d30'S": the S sets negate, the degrees are 12 and the rest is "30'". The
            // apostrophe at index 2 gives minutes of 30, and because it is the last character no
            // seconds are parsed, so the result is -da.f_2.j(12, 30, 0).
            if ((idx = value.indexOf('m')) != -1 || (idx = value.indexOf('\'')) != -1) {
                // A marker at index 0 leaves minutes at 0, so 12d'15" reads as 12 degrees, 0
                // minutes and 15 seconds.
                if (idx != 0)
                    minutes = Double.valueOf(value.substring(0, idx));
                if (value.endsWith("s") || value.endsWith("\""))
                    value = value.substring(0, value.length() - 1);
                // The seconds marker was dropped just above, so this test tells whether any text
                // follows the minute marker.
                if (idx != value.length() - 1)
                    sec = Double.valueOf(value.substring(idx + 1));
                if (minutes < 0 || minutes > 59)
                    throw new NumberFormatException("Minutes must be between 0 and 59");
                if (sec < 0 || sec >= 60)
                    throw new NumberFormatException("Seconds must be between 0 and 59");
            } else if (value.length() != 0) {
                minutes = Double.valueOf(value);
            }

            result = da.f_2.j(d, minutes, sec);
        } else {
            // Empty input reaches this line unchanged and throws NumberFormatException, as does
            // any non-numeric text.
            result = Double.parseDouble(value);
        }
        if (negate)
            result = -result;
        return result;
    }

    /**
     * Reads the comma-separated +towgs84 list into doubles; any field that is not a number throws
     * NumberFormatException.
     */
    public double[] parseTowgs(String value) {
        String[] values = value.split(",");
        // String.split drops trailing empty fields, so "1,2,3," still counts as 3 values.
        if (values.length != 3 && values.length != 7) {
            throw new qb.e_2("Invalid number of values (must be 3 or 7) in +towgs84: " + value);
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Double.parseDouble(values[i]);
        }
        // a 7-value set whose last four values are all zero is reduced to its first three
        if (values.length > 3  && result[3] == 0 && result[4] == 0 && result[5] == 0 && result[6] == 0) {
            // For example, "1,2,3,0,0,0,0" returns {1, 2, 3}.
            return new double[] {result[0], result[1], result[2]};
        } else {
            return result;
        }
    }

    /**
     * Fills out from towgs84, datum and nadgrids, in that order. A named datum found later
     * replaces the null written to out.a for towgs84, while out.b keeps the parsed towgs84 values.
     */
    public void applyDatum(Map params, sb.a_2 out) {
        String towgs84 = (String) params.get("towgs84");
        if (towgs84 != null) {
            out.b = parseTowgs(towgs84);
            // clear the named datum
            out.a = null;
        }

        String datum = (String) params.get("datum");
        if (datum != null) {
            int s = -1;
            // Only requires a non-null payload. The lookup scans the static table qb.h_2.b for the
            // first entry whose p equals datum exactly.
            Objects.requireNonNull((qb.h_2) payload);
            for (int i = 0; i < qb.h_2.b.length; i++) {
                if (qb.h_2.b[i].p.equals(datum)) {
                    s = i;
                    break;
                }
            }
            if (s != -1) {
                out.a = qb.h_2.b[s];
            } else {
                throw new qb.e_2("Unknown datum: " + datum);
            }
        }

        String nadgrids = (String) params.get("nadgrids");
        if (nadgrids != null) {
            // Any IOException from rb.f_2.a is replaced by a qb.e_2 that names the value, and the
            // cause is not kept.
            try {
                out.c = rb.f_2.a(nadgrids);
            } catch (IOException e) {
                throw new qb.e_2("Unknown nadgrid: " + nadgrids);
            }
        }

    }

    /**
     * Sets out from params in a fixed order, ellps, a, es, rf, f, b, so each later key overrides
     * fields set before it. Every explicit value clears the table entry in out.d.
     */
    public void applyEllipsoid(Map params, sb.a_2 out) {
        String ellps = (String) params.get("ellps");
        // A matching entry from qb.h_2.c, compared on q, supplies out.d, out.f from its u, and
        // out.e from its r.
        if (ellps != null) {
            int e = -1;
            Objects.requireNonNull((qb.h_2) payload);
            for (int i = 0; i < qb.h_2.c.length; i++) {
                if (qb.h_2.c[i].q.equals(ellps)) {
                    e = i;
                    break;
                }
            }
            if (e != -1) {
                out.d = qb.h_2.c[e];
                out.f = out.d.u;
                out.e = out.d.r;
            } else {
                throw new qb.e_2("Unknown ellipsoid: " + ellps);
            }
        }

        String a = (String) params.get("a");
        if (a != null) {
            double value = Double.parseDouble(a);
            out.d = null;
            out.e = value;
        }

        String es = (String) params.get("es");
        if (es != null) {
            double value = Double.parseDouble(es);
            out.d = null;
            out.f = value;
        }

        String rf = (String) params.get("rf");
        if (rf != null) {
            double value = Double.parseDouble(rf);
            out.d = null;
            out.f = (2.0 - value) * value;
        }

        // f is inverted before use: f=298.257223563 gives 0.00335281 and an out.f of about
        // 0.00669438.
        String f = (String) params.get("f");
        if (f != null) {
            double value = Double.parseDouble(f);
            out.d = null;
            value = 1.0 / value;
            out.f = (2.0 - value) * value;
        }

        double b = 0.0;
        String b_param = (String) params.get("b");
        // b needs out.e already set from ellps or a. With a=6378137 and b=6356752.314, out.f is 1
        // - 0.99330562, about 0.00669438.
        if (b_param != null) {
            b = Double.parseDouble(b_param);
            out.d = null;
            out.f = 1.0 - b * b / (out.e * out.e);
        }

        if (b == 0.0) {
            Math.sqrt(1.0 - out.f);
        }

        // Runs last, so the R_A scaling sees the final out.e and out.f.
        applyAuthalicRadius(params, out);
    }

    /**
     * Only the presence of R_A counts, not its value. The scaling is applied once per call, so
     * calling this twice shrinks out.e twice.
     */
    public void applyAuthalicRadius(Map params, sb.a_2 out) {
        if (params.containsKey("R_A")) {
            out.d = null;
            double es2 = out.f;
            // With out.f at 0.00669438 the factor is about 0.99888215, which turns an out.e of
            // 6378137 into about 6371007.
            out.e *= 1.0 - es2 * (0.16666666666666666 + es2 * (0.04722222222222222 + es2 * 0.022156084656084655));
        }
    }

    /**
     * Builds the projection named by proj from the class table in the kind 24 payload. It copies
     * the datum values, applies the optional keys, and then calls a() once all fields are set.
     */
    public tb.o1_2 createProjection(Map params, rb.d_2 datum) {

        String projName = (String) params.get("proj");
        if (projName == null) {
            throw new qb.e_2("Keyword 'proj' is a required parameter");
        }
        // A name missing from the table leaves result null and ends in the Unknown projection
        // error below. Access and instantiation failures are printed and also lead to that error.
        Class projClass = ((qb.h_2) payload).a.get(projName);
        tb.o1_2 result = null;
        if (projClass != null) {
            try {
                result = (tb.o1_2) projClass.newInstance();
                if (result != null) {
                    result.K = projName;
                }
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InstantiationException ie) {
                System.err.println("Cannot instantiate projection " + projName + " [" + projClass.getName() + "]");
                ie.printStackTrace();
            }
        }
        if (result == null) {
            throw new qb.e_2("Unknown projection: " + projName);
        }

        // Datum values r, t and u are copied into D, E and F; a later R key overrides D.
        result.I = datum;
        result.D = datum.r;
        result.E = datum.t;
        result.F = datum.u;

        // handle alternative projection parameters
        String alpha = (String) params.get("alpha");
        // alpha, lonc and gamma are read with Double.parseDouble only, so they do not accept the
        // d/m/s or hemisphere forms that parseDms allows for the latitudes and lon_0.
        if (alpha != null) {
            result.x = Double.parseDouble(alpha) * 0.017453292519943295;
        }
        String lonc = (String) params.get("lonc");
        if (lonc != null) {
            result.y = Double.parseDouble(lonc) * 0.017453292519943295;
        }

        // handle standard projection parameters
        String lat_0 = (String) params.get("lat_0");
        // Angles are scaled after parsing; lat_0=45 gives t of about 0.785398.
        if (lat_0 != null) {
            result.t = parseDms(lat_0) * 0.017453292519943295;
        }
        String lon_0 = (String) params.get("lon_0");
        if (lon_0 != null) {
            result.u = parseDms(lon_0) * 0.017453292519943295;
        }
        String lat_1 = (String) params.get("lat_1");
        if (lat_1 != null) {
            result.v = parseDms(lat_1) * 0.017453292519943295;
        }
        String lat_2 = (String) params.get("lat_2");
        if (lat_2 != null) {
            result.w = parseDms(lat_2) * 0.017453292519943295;
        }
        String lat_ts = (String) params.get("lat_ts");
        if (lat_ts != null) {
           result.C = parseDms(lat_ts) * 0.017453292519943295;
        }
        String x_0 = (String) params.get("x_0");
        if (x_0 != null) {
            result.A = Double.parseDouble(x_0);
        }
        String y_0 = (String) params.get("y_0");
        if (y_0 != null) {
            result.B = Double.parseDouble(y_0);
        }
        String k = (String) params.get("k_0");
        if (k == null) {
            k = (String) params.get("k");
        }
        if (k != null) {
            result.z = Double.parseDouble(k);
        }
        // no_uoff and south are flags: only their presence counts, and parseParams maps a bare key
        // to null.
        if (params.containsKey("no_uoff")) {
            result.i(true);
        }
        String gamma = (String) params.get("gamma");
        if (gamma != null) {
            result.f(Double.parseDouble(gamma) * 0.017453292519943295);
        }
        // A units name may match any of the p, q or r names of a table entry. An unmatched name
        // falls back to ub.d_2.b rather than failing.
        String units = (String) params.get("units");
        if (units != null) {
            ub.c_2 f = null;
            for (int i = 0; i < ub.d_2.c.length; i++) {
                if (units.equals(ub.d_2.c[i].p) || units.equals(ub.d_2.c[i].q) || units.equals(ub.d_2.c[i].r)) {
                    f = ub.d_2.c[i];
                    break;
                }
            }
            if (f == null) {
                f = ub.d_2.b;
            }
            if (f != null) {
                result.L = 1.0 / f.s;
                result.P = f;
            }
        }
        // to_meter is read after units and overrides L; to_meter=0.3048 gives L of about 3.28084.
        String to_meter = (String) params.get("to_meter");
        if (to_meter != null) {
            result.L = 1.0 / Double.parseDouble(to_meter);
        }
        String h = (String) params.get("h");
        if (h != null) {
            result.h(Double.parseDouble(h));
        }
        if (params.containsKey("south")) {
            result.k(true);
        }
        String pm = (String) params.get("pm");
        if (pm != null) {
            result.Q = rb.h_2.b(pm);
        }

        String axis = (String) params.get("axis");
        if (axis != null) {
            // An axis value that is not exactly three characters throws java.lang.Error, which a
            // catch of Exception does not stop.
            if (axis.length() != 3) {
                throw new Error();
            }
            rb.a_2.b_2 w = rb.a_2.b_2.f(axis.charAt(0));
            rb.a_2.b_2 e = rb.a_2.b_2.f(axis.charAt(1));
            rb.a_2.b_2 v = rb.a_2.b_2.f(axis.charAt(2));
            result.R = new rb.a_2(w, e, v);
        }
        String r = (String) params.get("R");
        if (r != null) {
            result.D = Double.parseDouble(r);
        }

        // UTM zone: central meridian of the zone and the standard scale and false origin
        if (result instanceof tb.d2_2) {
            // Example zone=33: (33 - 1 + 0.5) * PI / 30 - PI gives u of about 0.261799, and T
            // keeps 33. A zone that is not an integer throws NumberFormatException.
            String zone = (String) params.get("zone");
            if (zone != null) {
                tb.d2_2 transverse = (tb.d2_2) result;
                transverse.u = ((transverse.T = Integer.parseInt(zone)) - 1 + 0.5) * Math.PI / 30.0 - Math.PI;
                transverse.t = 0.0;
                transverse.z = 0.9996;
                transverse.A = 500000.0;
                transverse.B = transverse.S ? 1E07 : 0.0;
                transverse.a();
            }
        }

        // The same zone handling for tb.z_2, which uses the flag Y and does not store the zone
        // number.
        if (result instanceof tb.z_2) {
            String zone = (String) params.get("zone");
            if (zone != null) {
                tb.z_2 zoned = (tb.z_2) result;
                zoned.u = (Integer.parseInt(zone) - 1 + 0.5) * Math.PI / 30.0 - Math.PI;
                zoned.t = 0.0;
                zoned.z = 0.9996;
                zoned.A = 500000.0;
                zoned.B = zoned.Y ? 1E07 : 0.0;
                zoned.a();
            }
        }

        // Called after every parameter is in place; for zoned projections this is the second call
        // to a().
        result.a();

        return result;
    }

    /**
     * Forwards each event to the kind 13 payload, adding "clx" as the first argument.
     */
    @Override
    public void c(String name, Bundle data) {
        ((m6.a_2) payload).c("clx", name, data);
    }

    /**
     * Replaces payload with the handle whatever the kind, so f afterwards sends to this handle.
     */
    @Override
    public void e(v6.a_2 breadcrumbHandle) {
        payload = breadcrumbHandle;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Does nothing until e has stored a receiver. Events are sent as "$A$:" followed by the JSON
     * from buildEventJson, and an event that cannot be serialized is dropped with a warning.
     */
    @Override
    public void f(String name, Bundle params) {
        v6.a_2 receiver = ((v6.a_2) payload);
        if (receiver != null) {
            try {
                String eventJson = buildEventJson(name, params);
                receiver.a("$A$:" + eventJson);
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Example: the name "login" with params {method=email} gives an object holding name "login"
     * and parameters {"method":"email"}. A null params throws NullPointerException.
     */
    public static String buildEventJson(String name, Bundle params) throws JSONException {
        final JSONObject event = new JSONObject();
        final JSONObject parameters = new JSONObject();
        Iterator keys = params.keySet().iterator();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            parameters.put(key, params.get(key));
        }

        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * settings_version picks the reader: 3 uses a new r8.b_2(14) and any other value a new
     * w.e_2(9), and both receive the kind 14 payload and json. A missing or non-integer version
     * throws JSONException.
     */
    public e7.d_2 parseSettings(JSONObject json) throws JSONException {
        int settingsVersion = json.getInt("settings_version");
        return (settingsVersion != 3 ? new w.e_2(9) : new r8.b_2(14)).d((r8.b_2) payload, json);
    }

    /**
     * Kind 19 counter: the add is atomic, so concurrent calls lose no increments, and a negative
     * inc lowers the count.
     */
    @Override
    public void d(long inc) {
        ((AtomicLong) payload).getAndAdd(inc);
    }

    @Override
    public Iterator g(md node, CharSequence search) {
        return new a_2(this, node, search);
    }

    /**
     * Kind 20 list builder: each value is stored as a string, so null becomes "null". It returns
     * this so calls can be chained.
     */
    public ProjTask addValue(Object value) {
        ((ArrayList) payload).add(String.valueOf(value));
        return this;
    }

    /**
     * Stores "key=value" text; for example, addValue(1).addPair("x", 2) makes toString print "[1,
     * x=2]".
     */
    public ProjTask addPair(String attrValue, Object value) {
        ((ArrayList) payload).add(attrValue + "=" + value);
        return this;
    }

    /**
     * Sends the request held in payload through client, with source as its TaskCompletionSource.
     */
    @Override
    public void h(final Object client, final Object source) {
        switch(kind) {
            case 0: {
                ac_2 request = (ac_2) payload;
                // Kinds 0 to 5 first store a new md wrapping the request and source in request.m,
                // then pass request.n and request.b to the matching call on client.l(). Kinds 0
                // and 5 both use G.
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().G(request.n, request.b);
                break;
            }
            case 1: {
                cc_2 request = (cc_2) payload;
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().K(request.n, request.b);
                break;
            }
            case 2: {
                dc_2 request = (dc_2) payload;
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().T(request.n, request.b);
                break;
            }
            case 3: {
                ec_2 request = (ec_2) payload;
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().j0(request.n, request.b);
                break;
            }
            case 4: {
                fc_2 request = (fc_2) payload;
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().m(request.n, request.b);
                break;
            }
            case 5: {
                gc_2 request = (gc_2) payload;
                request.m = new md(request, (com.google.android.gms.tasks.TaskCompletionSource) source);
                ((lc) client).l().G(request.n, request.b);
                break;
            }
            // Every other kind is treated as a location settings check and needs the kind 10
            // payload. The completion is wrapped in a kind 11 ProjTask before it is handed on.
            default: {
                com.google.android.gms.location.LocationSettingsRequest settingsRequest = (com.google.android.gms.location.LocationSettingsRequest) payload;
                com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) source;
                p4.q_2 locationClient = (p4.q_2) client;
                ProjTask callback = new ProjTask(completion);
                locationClient.s();
                // A null request throws IllegalArgumentException here, after s() has already run
                // on the client.
                com.google.android.gms.common.internal.Preconditions.checkArgument(settingsRequest != null, "locationSettingsRequest can't be null nor empty.");
                p4.p_2 wrapper = new p4.p_2(callback);
                p4.g_2 service = (p4.g_2) locationClient.y();
                service.h0(settingsRequest, wrapper, null);
                break;
            }
        }
    }

    /**
     * Kind 16 notifies its listener; every other kind takes the default branch and expects the
     * kind 17 ScheduledFuture.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        switch (kind) {
            // cancel(false) stops a pending run but does not interrupt one that is already
            // running.
            default:
                ((ScheduledFuture) payload).cancel(false);
                break;
            case 16:
                g8.l0_2.a_2 listener = (g8.l0_2.a_2) payload;
                int c = g8.k0_2.b;
                listener.a();
                break;
        }
    }

    @Override
    public String toString() {
        switch(kind) {
            case 20:
                return ((ArrayList) payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Turns tokens such as "+proj=utm" into proj -> utm. The leading + is optional, a repeated key
     * keeps its last value, and only the first '=' splits key from value.
     */
    public Map parseParams(String[] args) {
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            String param = args[i];
            if (param.startsWith("+")) {
                param = param.substring(1);
            }
            int equal = param.indexOf('=');
            if (equal != -1) {
                result.put(param.substring(0, equal), param.substring(equal + 1));
            } else {
                // A bare token such as "+south" maps to null, so later code tests it with
                // containsKey, because get returns null for it.
                result.put(param, null);
            }
        }

        return result;
    }

    /**
     * The cast of payload is inside the try, so an instance of another kind also fails with
     * ObjenesisException. Each call returns a new object.
     */
    @Override
    public Object newInstance() {
        try {
            // Any failure, including one from the target's construction, is rethrown as org.objenesis.ObjenesisException.
            return ((Constructor)payload).newInstance();
        } catch (Exception e2) {
            throw new org.objenesis.ObjenesisException(e2);
        }
    }
}
