// Stand-in for BlurView's RenderScript blur algorithm: only names the algorithm; nothing is blurred here.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
