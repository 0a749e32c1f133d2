// Stands in for com.kingfisher.easyviewindicator.RecyclerViewIndicator (easyviewindicator, not served).
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One dot per item of the attached RecyclerView, the first visible item's dot filled.
 */
public class RecyclerViewIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int count;

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        // The stub passes attrs only to View and reads no indicator attributes, while the
        // library's indicator takes its dot drawables and sizes from them.
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        forceUpdateItemCount();
    }

    public void forceUpdateItemCount() {
        count = recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int current = recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        float r = getHeight() / 4f, step = r * 4, x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF2F6BFF : 0xFFCCCCCC);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
