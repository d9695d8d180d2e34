package com.jalbero.base.picasso;

/**
 * Picasso's bitmap transformation (transform(Bitmap), key()) under the name this code imports.
 */
public interface Transformation extends com.squareup.picasso.Transformation {
}
