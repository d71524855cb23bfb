package ab.quaritro.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that fills the area outside a wide oval with a solid color.
 */
public class CurveBgRelativeLayout extends RelativeLayout {

    private Path path;
    private Paint paint;

    public CurveBgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view group skips onDraw unless told otherwise, and the curve is drawn there.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path stays null until the first onSizeChanged, so nothing is drawn before the size
        // is known.
        if (path != null) {
            canvas.drawPath(path, paint);

        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The paint and path are rebuilt on every size change, so the curve always matches the
        // current size.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffeeee);
        path = new Path();
        // oval reaching 80% of the width past each side and 80% of the height above the top
        RectF rect = new RectF(-(width * 0.8f), -(height * 0.8f), (width + (width * 0.8f)), height);
        path.lineTo(rect.left, -(height * 0.8f));
        // Example: for width 100 and height 50 the rect is (-80, -40, 180, 50), and the arc runs
        // along the lower half of that oval.
        path.arcTo(rect, 0, 180, false);
        // With the inverse fill type, everything outside the path is painted, not the area inside
        // it.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }
}
