/*
 * Package-private, deprecated alias for GLSurfaceView's EGL window surface factory interface.
 */
package com.prisanex.cubegallery;

import android.opengl.GLSurfaceView;

@Deprecated
interface EGLWindowSurfaceFactory extends
		GLSurfaceView.EGLWindowSurfaceFactory {
}
