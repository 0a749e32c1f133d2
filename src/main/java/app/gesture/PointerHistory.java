package app.gesture;

import android.graphics.PointF;

import com.naver.maps.map.t_2;

import java.util.ArrayList;
import java.util.List;

public class PointerHistory {
    public int pointerCount;
    public List<Long> timestamps = new ArrayList<>();
    public List<PointF> points = new ArrayList<>();
    public PointF touchPoint;
    public final t_2 ui;

    // A sample counts as recent when it comes within 300 ms of the last stored one.
    public final boolean isRecent(long time) {
        // An empty history always counts as recent, so the first sample is never rejected.
        return this.timestamps.size() <= 0 || time - this.timestamps.get(this.timestamps.size() - 1).longValue() <= 300;
    }

    public PointerHistory(t_2 uiSettingsState) {
        this.ui = uiSettingsState;
    }
}
