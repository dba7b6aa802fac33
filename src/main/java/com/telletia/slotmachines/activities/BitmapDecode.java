/*
 * Activity whose entire content is one GifView created in onCreate.
 */
package com.telletia.slotmachines.activities;

import android.app.Activity;
import android.os.Bundle;

import alnovio.GifView;

public class BitmapDecode extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        GifView view = new GifView(this);
        setContentView(view);
    }


}
