// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the comments it is given and draws each one flying
// from the right edge to the left across the view in 8 s, in rows from the top, dropping it once it is gone.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View {
    private static final long DURATION = 8000L;
    private final List<Flying> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int nextRow;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the comment at once, with no prepare() or start() needed first; DanmakuFlameMaster's
     * view draws nothing until it has been prepared.
     */
    public void addDanmaku(BaseDanmaku item) {
        float lineHeight = item.textSize * 1.5f;
        int rows = Math.max(1, (int) (getHeight() / lineHeight));
        items.add(new Flying(item, SystemClock.uptimeMillis(), (nextRow++ % rows) * lineHeight + item.textSize));
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        for (Iterator<Flying> it = items.iterator(); it.hasNext(); ) {
            Flying flying = it.next();
            paint.setColor(flying.item.textColor);
            paint.setTextSize(flying.item.textSize);
            CharSequence text = flying.item.text;
            float width = paint.measureText(text, 0, text.length());
            float x = getWidth() - (getWidth() + width) * (now - flying.start) / DURATION;
            if (x + width < 0) {
                it.remove();
            } else {
                canvas.drawText(text, 0, text.length(), x, flying.y, paint);
            }
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Flying {
        final BaseDanmaku item;
        final long start;
        final float y;

        Flying(BaseDanmaku item, long start, float y) {
            this.item = item;
            this.start = start;
            this.y = y;
        }
    }
}
