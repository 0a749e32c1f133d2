package com.solrolio.bringnt.Activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * These are raw pixels, not density-independent units, so the visible gap gets smaller on
     * denser screens.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 30;    // 각 아이템의 상단 간격을 30px로 설정
        outRect.bottom = 40; // 각 아이템의 하단 간격을 40px로 설정
    }
}
