package app.gesture;

import android.graphics.PointF;

import com.naver.maps.map.UiSettings;

import java.util.ArrayList;
import java.util.List;

public class PointerHistory {
    public int pointerCount;
    public List<Long> times = new ArrayList<>();
    public List<PointF> points = new ArrayList<>();
    public PointF touchPoint;
    public PointF velocity;
    public int duration;
    public final UiSettings settings;

    // A sample counts as recent when it comes within 300 ms of the last stored one.
    public final boolean isRecent(long time) {
        // An empty history always counts as recent, so the first sample is never rejected.
        return this.times.size() <= 0 || time - this.times.get(this.times.size() - 1).longValue() <= 300;
    }

    public PointerHistory(UiSettings uiSettingsState) {
        this.settings = uiSettingsState;
    }
}
