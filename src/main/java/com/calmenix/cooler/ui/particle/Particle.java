/*
 * One particle's frame state: top-left position, draw scale and bitmap.
 */
package com.calmenix.cooler.ui.particle;

import android.graphics.Bitmap;

public class Particle {
            public float posX;
            public float posY;
            public float scale;
        public Bitmap bitmap;
}
