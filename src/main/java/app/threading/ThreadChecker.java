/*
 * Captures the looper and thread name of the thread that constructs it, so its answers describe
 * that thread rather than the caller's. hasLooper is true only for a looper thread whose name does
 * not start like an IntentService worker's, and isMainThread compares the captured looper with the
 * main looper.
 */
package app.threading;

import android.os.Looper;

public class ThreadChecker implements io.realm.internal.a_2 {
   public final Looper looper = Looper.myLooper();
   public final boolean isIntentService;

   public ThreadChecker() {
      String threadName = Thread.currentThread().getName();
      boolean intentService;
      if (threadName != null && threadName.startsWith("IntentService[")) {
         intentService = true;
      } else {
         intentService = false;
      }

      this.isIntentService = intentService;
   }

   public boolean hasLooper() {
      boolean result = false;
      if (this.looper != null) {
         result = true;
      }

      if (result) {
         // XOR with true negates the flag, so an IntentService thread counts as having no looper
         // even when it has one.
         result = this.isIntentService ^ true;
      }

      return result;
   }

   public boolean isMainThread() {
      Looper current = this.looper;
      boolean result = false;
      if (current != null) {
         result = false;
         if (current == Looper.getMainLooper()) {
            result = true;
         }
      }

      return result;
   }
}
