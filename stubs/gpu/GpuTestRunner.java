package gpu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in plumbing for the GPU, not part of the product: a Robolectric runner whose sandbox loads
 * and instruments javax.microedition.khronos and com.google.android.gles_jni, so that
 * ShadowEGLContext can hand the code the FakeGpu's EGL10 instead of the native one.
 */
public class GpuTestRunner extends RobolectricTestRunner
{
	public GpuTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		builder.addInstrumentedPackage("javax.microedition.khronos.");
		builder.addInstrumentedPackage("com.google.android.gles_jni.");
		return new GpuConfiguration(builder);
	}

	/** Acquires the khronos classes too, and keeps a sandbox apart from the default ones. */
	static class GpuConfiguration extends InstrumentationConfiguration
	{
		GpuConfiguration(Builder b)
		{
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
					b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
					b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name)
		{
			// Unacquired khronos classes would load from the parent loader without
			// instrumentation, so ShadowEGLContext would never take effect.
			return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof GpuConfiguration && super.equals(o);
		}

		@Override
		public int hashCode()
		{
			return 31 * super.hashCode() + 1;
		}
	}
}
