package gpu;

import javax.microedition.khronos.egl.EGL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in plumbing for the GPU, not part of the product: EGLContext.getEGL() returns the FakeGpu's
 * EGL10 in place of the native EGL, which Robolectric cannot load.
 */
@Implements(className = "javax.microedition.khronos.egl.EGLContext", isInAndroidSdk = false)
public class ShadowEGLContext
{
	@Implementation
	protected static EGL getEGL()
	{
		// Always this fixed instance, unlike Android's native EGL.
		return FakeGpu.EGL;
	}
}
