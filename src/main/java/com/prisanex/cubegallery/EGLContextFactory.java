/*
 * Package-private, deprecated alias for GLSurfaceView's EGL context factory, adding no members.
 */
package com.prisanex.cubegallery;

import android.opengl.GLSurfaceView;

@Deprecated
interface EGLContextFactory extends GLSurfaceView.EGLContextFactory {
}
