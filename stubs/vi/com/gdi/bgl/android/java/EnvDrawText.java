// Stand-in for EnvDrawText of the Baidu map SDK jar (vi.com.gdi.bgl.android.java.EnvDrawText):
// the app only uses its static bitmap field as a holder for a picture it has loaded.
package vi.com.gdi.bgl.android.java;

import android.graphics.Bitmap;

public class EnvDrawText {
    public static Bitmap bmp;
}
