/*
 * Draws a progress bar with bold text centered over it, sized to 90% of the view height. All three
 * constructors set up the same black bold paint. Text is changed through setPercentText or setText
 * and painted on the next onDraw. The methods that change the text are synchronized along with
 * onDraw.
 */
package ab.quaritro.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private Paint textPaint;
    private String text = "";

    public TextProgressBar(final Context context) {
        super(context);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    public TextProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    public TextProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        // Bounds are measured before the new size is set, so they reflect the size left from the
        // previous draw, or the paint's default size on the first draw.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float textSize = getHeight() * 0.9f;
        textPaint.setTextSize(textSize);
        // Subtracting the bounds' center puts the text's middle at the view's middle; for example,
        // a width of 200 and a center x of 30 give x = 70.
        int x = (getWidth() / 2) - bounds.centerX();
        int y = (getHeight() / 2) - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
        requestLayout();
    }

    public synchronized void setPercentText(int value) {
        // Example: 42 becomes "42 %".
        text = value + " %";
    }

    public synchronized void setText(final String text) {
        this.text = text;
        drawableStateChanged();
    }

    public void setTextColor(final int color) {
        textPaint.setColor(color);
        drawableStateChanged();
    }

}
