/*
 * Groups several unrelated helpers behind one class that implements many callback and factory
 * interfaces. Static state records the application context and whether the native library load has
 * started; init must run before the first loadNativeLibrary call for the context-aware loader to
 * be used, because the load is attempted only once. parseSettings turns a settings JSON object
 * into settings objects with derived endpoint addresses and an expiry time. loadCrsParams opens a
 * projection resource and hands it to parseProjectionParams, which reads it with the tokenizer
 * from createTokenizer and builds each parameter string through addParam.
 */
package app.sdk;

import com.google.android.gms.tasks.OnFailureListener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import actions.DelayedAction;

import app.auth.CryptoComponent;
import components.Diagnostics;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Encoder;

import geo.GeoPoint;

import app.lifecycle.ActivityCallback;
import app.lifecycle.LifecycleObserver;
import app.lifecycle.LifecycleRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceBootstrap implements Encoder, LifecycleRegistry, ActivityCallback, CryptoComponent, OnFailureListener, DelayedAction {
   /**
    * Set by init and read once by loadNativeLibrary under the class lock to pick the loader, so a
    * context set after the first load has no effect.
    */
   public static volatile Context appContext;
   /**
    * Set to true before the load itself runs. A second caller therefore returns at once, even
    * while the first is still loading, and a load that throws is not retried.
    */
   public static volatile boolean libraryLoaded;
   public static ServiceBootstrap instance;

   public ServiceBootstrap(int kind) {
   }

   // Loads the native library only once; uses the loader when an application context is known
   public static void loadNativeLibrary() {
      // Fast path without locking; because the flag is volatile, a value set on another thread is
      // seen here.
      if (libraryLoaded) {
         return;
      }

      Context context;
      synchronized (ServiceBootstrap.class) {
         if (libraryLoaded) {
            return;
         }

         libraryLoaded = true;
         context = ServiceBootstrap.appContext;
      }

      if (context == null) {
         System.loadLibrary("navermap");
      } else {
         new loader.LibraryLoader().loadLibrary(context, "navermap", null, null);
      }
   }

   public static void init(Context context) {
      // The first context wins and later calls are ignored. The application context is stored
      // rather than the object passed in.
      if (appContext != null) {
         return;
      }

      // The null test is repeated under the lock so that two racing callers cannot both assign.
      synchronized (ServiceBootstrap.class) {
         if (appContext == null) {
            appContext = context.getApplicationContext();
         }
      }
   }

   /**
    * The 'fabric', 'app' and 'features' objects and app.status are required and throw
    * JSONException when absent, while the opt fields fall back to their defaults. Example: with no
    * expires_at and cache_duration 3600 read at time T milliseconds, expiresAt becomes T +
    * 3,600,000.
    */
   @Override
   public settings.Settings parseSettings(ServiceBootstrap source, JSONObject json) throws JSONException {
      int settingsVersion = json.optInt("settings_version", 0);
      int cacheDuration = json.optInt("cache_duration", 3600);
      JSONObject fabric = json.getJSONObject("fabric");
      JSONObject app = json.getJSONObject("app");
      String status = app.getString("status");
      boolean isNew = "new".equals(status);
      String bundleId = fabric.getString("bundle_id");
      String orgId = fabric.getString("org_id");
      String updateUrl;
      // A status of "new" uses the collection address without the bundle id; any other status
      // appends the bundle id.
      if (isNew) {
         updateUrl = "https://update.crashlytics.com/spi/v1/platforms/android/apps";
      } else {
         updateUrl = String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", bundleId);
      }

      String reportsUrl = String.format(Locale.US, "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports", bundleId);
      String minidumpsUrl = String.format(Locale.US, "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps", bundleId);
      boolean updateRequired = app.optBoolean("update_required", false);
      int reportUploadVariant = app.optInt("report_upload_variant", 0);
      int nativeReportUploadVariant = app.optInt("native_report_upload_variant", 0);
      settings.AppSettings appSettings = new settings.AppSettings(status, updateUrl, reportsUrl, minidumpsUrl, bundleId, orgId, updateRequired, reportUploadVariant, nativeReportUploadVariant);
      // The retry policy is fixed at 8, 4, 1 regardless of what the JSON holds.
      policy.RetryPolicy retryPolicy = new policy.RetryPolicy(8, 4, 1);
      JSONObject features = json.getJSONObject("features");
      boolean collectReports = features.optBoolean("collect_reports", true);
      boolean collectAnrs = features.optBoolean("collect_anrs", false);
      settings.FeatureSettings featureSettings = new settings.FeatureSettings(collectReports, collectAnrs);
      long expiresAt;
      // An explicit expires_at wins. Otherwise the cast to long before multiplying keeps a large
      // cache_duration from overflowing int when it is turned into milliseconds.
      if (json.has("expires_at")) {
         expiresAt = json.optLong("expires_at");
      } else {
         source.getClass();
         expiresAt = (long)cacheDuration * 1000L + System.currentTimeMillis();
      }

      settings.Settings result = new settings.Settings(expiresAt, appSettings, retryPolicy, featureSettings, settingsVersion, cacheDuration);
      return result;
   }

   // '#' starts a comment; digits and the listed symbols are read as parts of words
   public StreamTokenizer createTokenizer(BufferedReader reader) {
      // Digits are first made ordinary, which turns off number parsing, and are then made word
      // characters. Numeric values therefore come back as strings in sval rather than as doubles.
      StreamTokenizer tokenizer = new StreamTokenizer(reader);
      tokenizer.commentChar(35);
      tokenizer.ordinaryChars(48, 57);
      tokenizer.ordinaryChars(46, 46);
      tokenizer.ordinaryChars(45, 45);
      tokenizer.ordinaryChars(43, 43);
      tokenizer.wordChars(48, 57);
      tokenizer.wordChars(39, 39);
      tokenizer.wordChars(34, 34);
      tokenizer.wordChars(95, 95);
      // Because '.', '-', '+' and ',' join words, a value such as -0.5 or a key such as +proj
      // arrives as a single word, with the leading '+' still part of the key.
      tokenizer.wordChars(46, 46);
      tokenizer.wordChars(45, 45);
      tokenizer.wordChars(43, 43);
      tokenizer.wordChars(44, 44);
      tokenizer.wordChars(64, 64);
      return tokenizer;
   }

   /**
    * Casts data to ByteBuffer, so any other type throws ClassCastException, and writes it to the
    * file. An IOException is reported as false and is logged only when the tag is loggable at
    * debug level.
    */
   @Override
   public boolean encode(Object data, File file, Options options) {
      ByteBuffer buffer = (ByteBuffer)data;

      try {
         com.bumptech.glide.util.ByteBufferUtil.toFile(buffer, file);
      } catch (IOException e) {
         boolean loggable = Log.isLoggable("ByteBufferEncoder", 3);
         boolean result = false;
         if (loggable) {
            Log.d("ByteBufferEncoder", "Failed to write data", e);
            return false;
         } else {
            return result;
         }
      }

      return true;
   }

   @Override
   public void onActivityReady(Activity activity) {
   }

   /**
    * String.valueOf turns a null message into "null", so the empty branch runs only for a message
    * that really is empty.
    */
   @Override
   public void onFailure(Exception error) {
      logging.Logger logger = Diagnostics.logger;
      String message = String.valueOf(error.getMessage());
      String logMessage;
      if (message.length() != 0) {
         logMessage = "SmsRetrieverClient failed to start: ".concat(message);
      } else {
         logMessage = new String("SmsRetrieverClient failed to start: ");
      }

      logger.log(logMessage);
   }

   /**
    * Prefixes the key with '+' when it lacks one, then joins it to the value with "=" when a value
    * exists; a null value leaves the bare key, as for a flag.
    */
   public static void addParam(List<String> list, String name, String value) {
      String param = name;
      if (!name.startsWith("+")) {
         param = text.StringUtils.concat("+", name);
      }

      String entry;
      if (value != null) {
         entry = format.DelayedAction.join(param, "=", value);
      } else {
         entry = param;
      }

      list.add(entry);
   }

   /**
    * Uses the given provider when one is supplied and the default provider lookup otherwise; an
    * unknown algorithm throws NoSuchAlgorithmException.
    */
   @Override
   public Object create(String algorithm, Provider provider) throws NoSuchAlgorithmException {
      KeyPairGenerator generator;
      if (provider == null) {
         generator = KeyPairGenerator.getInstance(algorithm);
      } else {
         generator = KeyPairGenerator.getInstance(algorithm, provider);
      }

      return generator;
   }

   /**
    * The file name is lower-cased and looked up under proj4/nad/ through this class's loader, and
    * a missing resource throws IllegalStateException. The reader is closed even when parsing
    * throws, and the result is null when no entry has the given name.
    */
   public String[] loadCrsParams(String fileName, String entryName) throws IOException {
      StringBuilder pathBuilder = android.support.v4.media.a_2.a("proj4/nad/");
      String lowerName = fileName.toLowerCase();
      String path = pathBuilder.append(lowerName).toString();
      ClassLoader classLoader = ServiceBootstrap.class.getClassLoader();
      InputStream stream = classLoader.getResourceAsStream(path);
      if (stream == null) {
         throw new IllegalStateException(text.StringUtils.concat("Unable to access CRS file: ", path));
      }

      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      try {
         return this.parseProjectionParams(reader, entryName);
      } finally {
         reader.close();
      }
   }

   /**
    * Starts the observer immediately without keeping it, so removeObserver has nothing to undo.
    */
   @Override
   public void addObserver(LifecycleObserver observer) {
      observer.onStart();
   }

   @Override
   public void removeObserver(LifecycleObserver observer) {
   }

   // Reads "<name> +param=value ... <>" entries and returns the parameters of the requested entry
   public String[] parseProjectionParams(BufferedReader reader, String name) throws IOException {
      StreamTokenizer tokenizer = this.createTokenizer(reader);
      // The first token is read before the loop so that the loop test can see whether the input
      // opens with '<'.
      tokenizer.nextToken();

      // Each pass reads one entry. For example, "<wgs> +proj=longlat +datum=WGS84 <>" gives
      // "+proj=longlat" and "+datum=WGS84". The loop ends, returning null, once the token after an
      // entry's closing "<>" is not '<', for example at end of input.
      while(tokenizer.ttype == 60) {
         tokenizer.nextToken();
         // -3 is StreamTokenizer.TT_WORD.
         if (tokenizer.ttype != -3) {
            throw new IOException(tokenizer.lineno() + ": Word expected after '<'");
         }

         String entryName = tokenizer.sval;
         tokenizer.nextToken();
         if (tokenizer.ttype != 62) {
            throw new IOException(tokenizer.lineno() + ": '>' expected");
         }

         tokenizer.nextToken();
         ArrayList params = new ArrayList();

         // Parameters are read until the next '<', which must start the "<>" terminator.
         while(tokenizer.ttype != 60) {
            if (tokenizer.ttype == 43) {
               tokenizer.nextToken();
            }

            if (tokenizer.ttype != -3) {
               throw new IOException(tokenizer.lineno() + ": Word expected after '+'");
            }

            // Because createTokenizer makes '+' a word character, the key normally already starts
            // with '+', and addParam leaves it unchanged.
            String key = tokenizer.sval;
            tokenizer.nextToken();
            String value;
            // A following '=' means the next word is the value; otherwise the parameter is a flag
            // and its value stays null.
            if (tokenizer.ttype == 61) {
               tokenizer.nextToken();
               value = tokenizer.sval;
               tokenizer.nextToken();
            } else {
               value = null;
            }

            addParam(params, key, value);
         }

         tokenizer.nextToken();
         if (tokenizer.ttype != 62) {
            throw new IOException(tokenizer.lineno() + ": '<>' expected");
         }

         tokenizer.nextToken();
         // The name is compared only after the whole entry is consumed, so the tokenizer stays
         // aligned for the next entry. When names repeat, the first matching entry wins.
         if (entryName.equals(name)) {
            return (String[])params.toArray(new String[0]);
         }
      }

      return null;
   }

   public void setLocation(GeoPoint point, float x, float y, float z) {
      throw null;
   }
}
