package pl.tajchert.waitingdots;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the waiting-dots text view (its 0.2.0 is not served): start() shows one, two and
 * three dots in turn, stop() stops and clears them.
 */
public class DotsTextView extends TextView {

    private final Handler handler = new Handler();
    private int dots;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            setText("...".substring(0, dots));
            handler.postDelayed(this, 300);
        }
    };

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        handler.removeCallbacks(step);
        handler.post(step);
    }

    public void stop() {
        handler.removeCallbacks(step);
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(step);
    }
}
