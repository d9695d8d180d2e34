package com.jalbero.base.picasso;

import android.content.Context;

/**
 * Entry to the served Picasso 2.5.2 (com.squareup.picasso) under the name this code imports.
 */
public class Picasso {

    public static com.squareup.picasso.Picasso with(Context context) {
        return com.squareup.picasso.Picasso.with(context);
    }
}
