package com.telletia.slotmachines.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

import alnovio.DrawableIds;
import alnovio.IoUtils;

public class AnimationView extends View
{
    private long startTime;
    private Movie movie;

    int frameCount = 0;
    int secondsElapsed;
    long lastTickTime;

    public AnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setFocusable(true);

        // The view should present an animated gif
        InputStream is = context.getResources().openRawResource(DrawableIds.animationResId);
        try
        {
            movie = Movie.decodeStream(is);
        }
        finally
        {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        long currentTime = SystemClock.uptimeMillis();

        // startTime stays 0 until the first draw, so that draw sets the origin for both the loop
        // position and the seconds counter.
        if (startTime == 0) 
        {   //first time
            startTime = currentTime;
            lastTickTime = currentTime;
        }

        // If the resource failed to decode, nothing is drawn and invalidate is skipped, so no
        // further redraws are requested from here.
        if (movie != null) 
        {
            // The elapsed time wraps into one loop. With a 2000 ms movie, 4500 ms after the first
            // draw shows the frame at 500 ms.
            int duration = movie.duration();

            // Avoid a modulo by zero below
            if (duration == 0)
            {
                duration = 3000;    //just any positive number for gif that has no length
            }

            //actual animated time in the current cycle:
            int relTime = (int)((currentTime - startTime) % duration);  

            // Count elapsed seconds
            if (currentTime - lastTickTime > 1000) 
            {
                // This counts at most one tick per draw, so a 3-second gap between draws still
                // adds only 1.
                secondsElapsed++;
                lastTickTime = currentTime;
                Log.d("DEBUG", "Seconds = " + secondsElapsed);
            }

            frameCount++;
            Log.d("", "real time :: " + relTime);

            //set the frame for drawing:
            movie.setTime(relTime);

            //draw the frame:
            movie.draw(canvas, 0, 0);

            // Redraw continuously
            invalidate();
        }
    }
}
