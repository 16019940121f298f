package com.prisanex.cubegallery;

import android.opengl.GLSurfaceView;

/**
 * An interface for choosing an EGLConfig configuration from a list of potential
 * configurations.
 */
@Deprecated
interface EGLConfigChooser extends GLSurfaceView.EGLConfigChooser {
}
