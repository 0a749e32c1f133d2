/*
 * Turns recent timestamped x/y samples into a fling velocity and duration along one axis. add()
 * appends samples and discards the whole history when more than 300 ms have passed since the last
 * sample. computeFling() looks at up to the last five samples and rejects them if they are spread
 * too far apart in time. It then chooses a horizontal fling when the summed x values are large
 * enough, or else tries a vertical one, scaled by settings.k or settings.j. The result is left in
 * velocityX, velocityY and duration for the caller to read.
 */
package app.gesture;

import com.naver.maps.map.UiSettings;

import java.util.ArrayList;
import java.util.List;

public class FlingTracker {
    public List<Long> timestamps = new ArrayList<>();
    public List<Float> xValues = new ArrayList<>();
    public List<Float> yValues = new ArrayList<>();
    public float velocityX;
    public float velocityY;
    public int duration;
    public final UiSettings settings;

    public FlingTracker(UiSettings settings) {
        this.settings = settings;
    }

    public void add(long time, float x, float y) {
        if (!isRecent(time)) {
            timestamps.clear();
            xValues.clear();
            yValues.clear();
        }
        timestamps.add(time);
        xValues.add(x);
        yValues.add(y);
    }

    /**
     * velocityX and velocityY are cleared on each call, but duration is written only on a true
     * return, so it is meaningful only then.
     */
    public boolean computeFling(long time) {
        velocityX = 0;
        velocityY = 0;
        int size = timestamps.size();
        if (size < 2) {
            return false;
        }
        if (!isRecent(time)) {
            timestamps.clear();
            xValues.clear();
            yValues.clear();
            return false;
        }
        // Only the last five samples are used.
        int i = size - 5;
        if (i < 0) {
            i = 0;
        }
        // Integer division by the sample count, not by the number of gaps. Five samples spanning
        // 120 ms give 120 / 5 = 24 ms, which passes the 50 ms limit.
        long avg = (timestamps.get(size - 1) - timestamps.get(i)) / (size - i);
        if (avg > 50L) {
            return false;
        }
        float speedX = 0f;

        for (int j = size - 1; j >= i; j--) {
            speedX += xValues.get(j);
        }
        // A smaller time step gives a larger factor. An avg of 24 gives ratio 0.12 and factor
        // about 4.17. An avg of 0 hits the 0.01 floor, so the factor is capped at 50.
        float ratio = Math.max((float) avg / 200.0f, 0.01f);
        float factor = 0.5f / ratio;
        float speedXAdjusted = speedX * factor;
        // Divides by all stored samples, not only the window that was summed.
        float speedXAverage = Math.abs(speedX / size);

        float speedYAdjusted, speedYAverage;
        if (!(speedXAverage > 5.0f && Math.abs(speedXAdjusted) > 1.0f)) {
            speedYAdjusted = 0f;
            // Sum up Y values
            for (int i2 = size - 1; i2 >= i; i2--) {
                speedYAdjusted += yValues.get(i2);
            }
            speedYAdjusted = speedYAdjusted * factor;
            speedYAverage = Math.abs(speedYAdjusted);
            if (speedYAverage >= 1.0f) {
                float absFling = Math.min(7.0f, speedYAverage) * (speedYAdjusted > 0 ? 1 : -1);
                // With settings.j at 1.0, decel is (150 + 1) × 0.5 = 75.5. At the 7.0 cap,
                // velocityY is 7 × 7 / 75.5 ≈ 0.65, halved to about 0.32. The duration is 7 / 75.5
                // × 1000 ≈ 92 ms, and it is never more than 700.
                float decel = (((int) (settings.j * 150f)) + 1) * 0.5f;
                float velocityY = absFling * (Math.abs(absFling) / decel);
                this.velocityY = velocityY / 2.0f;
                float durationSec = Math.min((Math.abs(absFling) / decel) * 1000.0f, 700.0f);
                this.duration = (int) durationSec;
                return true;
            }
        } else {
            // The sign comes from speedXAdjusted. This branch caps only the magnitude at 100 and
            // leaves the duration uncapped.
            float absFling = Math.min(100.0f, Math.abs(speedXAdjusted)) * (speedXAdjusted > 0 ? 1 : -1);
            float decel = (((int) (settings.k * 800f)) + 1) * 0.5f;
            float flingScale = Math.abs(absFling) / decel;
            this.velocityX = flingScale / 2.0f * factor * speedX;
            float durationSec = flingScale * 1000.0f;
            this.duration = (int) durationSec;
            return true;
        }

        // Reached when the vertical magnitude is below 1, so no fling is reported.
        return false;
    }

    public final boolean isRecent(long time) {
        // True when no samples are stored yet, or when the gap from the last sample is at most 300
        // ms.
        return timestamps.size() <= 0 || (time - timestamps.get(timestamps.size() - 1)) <= 300;
    }
}
