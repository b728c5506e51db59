package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The transitions of the slideshow themes. A transition has 22 steps; the mask of a step is opaque
 * where the next photo already shows, and wholly opaque at the last step (21).
 */
public class FrameBuffers {
    // The 22 x 22 cells of the CELLS effect, 1 once open; CreateImageService clears it per transition.
    public static int[][] cells = new int[22][22];

    public enum MaskEffect {
        CIRCLE, WIPE, CELLS;

        public Bitmap getMask(int width, int height, int step) {
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            float part = (step + 1) / 22f;
            if (this == CIRCLE) {
                canvas.drawCircle(width / 2f, height / 2f, part * (float) Math.hypot(width, height) / 2, paint);
            } else if (this == WIPE) {
                canvas.drawRect(0, 0, part * width, height, paint);
            } else {
                // Random cells open until (step + 1) x 22 of the 484 are open, the earlier ones staying open.
                int open = 0;
                for (int[] row : cells) {
                    for (int cell : row) {
                        open += cell;
                    }
                }
                Random random = new Random();
                while (open < (step + 1) * 22) {
                    int row = random.nextInt(22), col = random.nextInt(22);
                    if (cells[row][col] == 0) {
                        cells[row][col] = 1;
                        open++;
                    }
                }
                for (int row = 0; row < 22; row++) {
                    for (int col = 0; col < 22; col++) {
                        if (cells[row][col] == 1) {
                            canvas.drawRect(col * width / 22, row * height / 22, (col + 1) * width / 22, (row + 1) * height / 22, paint);
                        }
                    }
                }
            }
            return mask;
        }
    }

    /** A theme uses its effects in turn, one per transition. */
    public enum Theme {
        Circle(MaskEffect.CIRCLE), Wipe(MaskEffect.WIPE), Cells(MaskEffect.CELLS),
        Mix(MaskEffect.CIRCLE, MaskEffect.WIPE, MaskEffect.CELLS);

        private final List<MaskEffect> effects;

        Theme(MaskEffect... effects) {
            this.effects = Arrays.asList(effects);
        }

        public List<MaskEffect> getEffects() {
            return effects;
        }
    }
}
