/*
 * Realm model for one log line: an ObjectId key plus version, date, user id, message and platform
 * strings. The no-argument constructor fills defaults. The two-argument constructor applies the
 * same defaults, then sets the user, the message and a creation timestamp. Date sorting and the
 * cutoff query depend on that zero-padded timestamp text.
 */
package app.devicelog;

import io.realm.internal.m_2;
import io.realm.n0_2;
import io.realm.w0_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bson.types.ObjectId;

public class LogEntry extends n0_2 implements w0_2 {
    public ObjectId objectId;

    public String version;
    /**
     * Holds the timestamp as text; setTimestamp writes here.
     */
    public String date;
    public String userId;
    public String message;
    public String platform;

    // Realm accessor for the object id.
    @Override
    public ObjectId h() {
        return objectId;
    }

    // Realm accessor for the version.
    @Override
    public String a() {
        return version;
    }

    // Realm accessor for the date.
    @Override
    public String b() {
        return date;
    }

    // Realm accessor for the user id.
    @Override
    public String d() {
        return userId;
    }

    // Realm accessor for the message.
    @Override
    public String e() {
        return message;
    }

    // Realm accessor for the platform.
    @Override
    public String f() {
        return platform;
    }

    public void setObjectId(ObjectId objectId) {
        this.objectId = objectId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTimestamp(String timestamp) {
        this.date = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public LogEntry() {
        // This check runs before any setter.
        if (this instanceof m_2) {
            ((m_2) this).g();
        }
        // Each construction generates a new ObjectId, so separately created entries get distinct
        // keys.
        setObjectId(new ObjectId());
        setVersion("2.6.1");
        setPlatform("ANDROID");
        setTimestamp("");
        setUserId("");
        setMessage("");
    }

    public LogEntry(String userId, String message) {
        if (this instanceof m_2) {
            ((m_2) this).g();
        }
        setObjectId(new ObjectId());
        setVersion("2.6.1");
        setPlatform("ANDROID");
        setTimestamp("");
        setUserId("");
        setMessage("");

        // These calls overwrite the empty defaults set just above.
        setUserId(userId);
        setMessage(message);
        Date date = new Date();

        // A new formatter is created per call and uses the device's default time zone, e.g.
        // "yyyy-MM-dd HH:mm:ss.SSS" text.
        setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date));
    }
}
