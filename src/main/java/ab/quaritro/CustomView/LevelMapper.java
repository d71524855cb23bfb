package ab.quaritro.CustomView;

import ab.quaritro.R;

/**
 * Picks the chapter circle's background by position, going round a few colours.
 */
public class LevelMapper {

    private static final int[] CIRCLES = {R.drawable.circle_blue, R.drawable.circle_green,
            R.drawable.circle_orange, R.drawable.circle_purple};

    public static int toLevel(int position) {
        return CIRCLES[Math.abs(position) % CIRCLES.length];
    }
}
