/*
 * Package-private, deprecated alias for GLSurfaceView's GL wrapper interface, adding no members.
 */
package com.prisanex.cubegallery;

import android.opengl.GLSurfaceView;

@Deprecated
interface GLWrapper extends GLSurfaceView.GLWrapper {
}
