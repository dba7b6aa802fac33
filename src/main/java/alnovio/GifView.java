/*
 * View that plays a GIF from a raw resource: the constructor decodes it once into a Movie, and
 * each onDraw picks the frame from elapsed uptime and calls invalidate, which asks for another
 * draw, so the animation loops while the view is drawn.
 */
package alnovio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private long startTime = 0;

    public GifView(Context context) {
        super(context);
        setFocusable(true);
        InputStream stream = context.getResources().openRawResource(DrawableIds.gifAnimation);
        try {
            this.movie = Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // The movie is already decoded; a failed close changes nothing here.
            }
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(-3355444);
        long uptimeMillis = SystemClock.uptimeMillis();
        if (this.startTime == 0) {
            this.startTime = uptimeMillis;
        }
        if (this.movie != null) {
            int duration = this.movie.duration();
            // A zero duration would make the modulo below throw ArithmeticException, so 1000 ms is
            // used instead.
            if (duration == 0) {
                duration = 1000;
            }
            // Example: 2500 ms after the first draw, with a 1000 ms movie, the frame time is 500.
            this.movie.setTime((int) ((uptimeMillis - this.startTime) % duration));
            this.movie.draw(canvas, getWidth() - this.movie.width(), getHeight() - this.movie.height());
            invalidate();
        }
    }
}
