/*
 * Builds random shaders for text: linear, radial and sweep gradients fitted to a given size point.
 * Each one gets 3 to 15 random, fully saturated, full-brightness colours with null positions, so
 * they are spread evenly. Linear and radial gradients also get a random tile mode. All of the
 * randomness comes from one shared Random.
 */
package app.textadd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

public class GradientFactory {
    public Random random = new Random();
    public Point size;

    public int[] randomColors() {
        int count;
        int colors[];

        // nextInt(13) returns 0 to 12, so count ranges from 3 to 15.
        count = random.nextInt(13) + 3;
        colors = new int[count];

        for (int i = 0; i < count; i++) {
            // The hue is 0 to 360 inclusive, and hues 0 and 360 give the same red.
            colors[i] = Color.HSVToColor(255, new float[]{(float) random.nextInt(361), 1.0f, 1.0f});
        }

        return colors;
    }

    public GradientFactory(Context context, Point point) {
        this.size = point;
    }

    public LinearGradient createLinearGradient() {
        // The gradient runs diagonally from the top-left corner (0, 0) to (size.x, size.y).
        return new LinearGradient(0.0f, 0.0f, (float) this.size.x, (float) this.size.y, this.randomColors(), (float[]) null, this.randomTileMode());
    }

    public RadialGradient createRadialGradient() {
        // size.x and size.y must be positive, since nextInt needs a positive bound; the radius
        // is 1 to size.x, as RadialGradient refuses a radius of 0.
        return new RadialGradient((float) this.random.nextInt(this.size.x), (float) this.random.nextInt(this.size.y),
                (float) this.random.nextInt(this.size.x) + 1, this.randomColors(), (float[]) null, this.randomTileMode());
    }

    public Shader.TileMode randomTileMode() {
        // Each of the three tile modes is equally likely.
        int i = this.random.nextInt(3);
        if (i == 0) {
            return Shader.TileMode.CLAMP;
        } else if (i == 1) {
            return Shader.TileMode.MIRROR;
        } else {
            return Shader.TileMode.REPEAT;
        }
    }

    public SweepGradient createSweepGradient() {
        // The centre is a random point inside the size, so, as in the radial case, size.x and
        // size.y must be positive. SweepGradient takes no tile mode.
        return new SweepGradient((float) this.random.nextInt(this.size.x), (float) this.random.nextInt(this.size.y), this.randomColors(), (float[]) null);
    }
}
