/*
 * Lists the bundled drawable ids; a gallery position indexes this array, so order matters.
 */
package com.prisanex.cubegallery.custom;

import com.prisanex.cubegallery.R;

/**
 * The bundled thumbnails that GalleryLoop offers, in gallery order.
 */
public class Global {
    public static Integer[] mThumbIds = {R.drawable.a1, R.drawable.a2, R.drawable.a3,
            R.drawable.a4, R.drawable.a5, R.drawable.a6};
}
