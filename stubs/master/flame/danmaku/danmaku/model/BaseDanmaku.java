// Stand-in for DanmakuFlameMaster: one comment to fly across a DanmakuView.
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

public class BaseDanmaku {
    public CharSequence text;
    public int textColor = Color.WHITE;
    /** In pixels. */
    public float textSize = 42f;
}
