/*
 * VideoView that measures itself to the largest box fitting the screen at the aspect ratio given
 * by setVideoSize, ignoring the measure specs from its parent. The context must be an Activity,
 * because onMeasure casts it to read the display metrics.
 */
package secret.message.secretmessage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Only stores the size and does not request a new layout, so it should be called before the
     * view is measured.
     */
    public void setVideoSize(int width, int height)
    {
        mVideoWidth = width;
        mVideoHeight = height;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Ajusta el tamaño a la pantalla manteniendo la proporción del video
        double  proporcion = mVideoHeight / (double) mVideoWidth;
        // For example, a 480x360 video gives a ratio of 0.75 and a 1080x2340 screen a ratio of
        // about 2.17. The first ratio is smaller, so the width stays 1080 and the height becomes
        // 810.
        if (proporcion > (height / (double) width))
        {   width = (int) (height/ proporcion);
        }
        else
        {   height = (int) (width * proporcion);
        }
        setMeasuredDimension(width, height);
    }
}
