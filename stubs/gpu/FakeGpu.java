package gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, not a driver: an EGL10 and a GL10 that draw nothing. Every call is logged;
 * the GL calls between two eglSwapBuffers form a frame, and eglSwapBuffers waits about 16 ms, as a
 * display's refresh would. Calls may come from several threads.
 */
public final class FakeGpu
{
	public static final class Call
	{
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args)
		{
			this.name = name;
			this.args = args == null ? new Object[0] : args;
		}

		public float f(int index)
		{
			return ((Number) args[index]).floatValue();
		}

		@Override
		public String toString()
		{
			return name + Arrays.deepToString(args);
		}
	}

	private static final List<Call> s_Log = new ArrayList<>();
	private static final List<List<Call>> s_Frames = new ArrayList<>();
	private static List<Call> s_Frame = new ArrayList<>();

	public static final GL10 GL = proxy(GL10.class, FakeGpu::gl);
	public static final EGL10 EGL = proxy(EGL10.class, FakeGpu::egl);

	/** Forgets every call and frame so far. */
	public static synchronized void reset()
	{
		s_Log.clear();
		s_Frames.clear();
		s_Frame = new ArrayList<>();
	}

	/** Every call, GL and EGL, in order. */
	public static synchronized List<Call> log()
	{
		return new ArrayList<>(s_Log);
	}

	public static synchronized List<List<Call>> frames()
	{
		return new ArrayList<>(s_Frames);
	}

	/** Waits up to timeoutMillis for the frame count to reach count; returns the frames. */
	public static synchronized List<List<Call>> awaitFrames(int count, long timeoutMillis)
			throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (s_Frames.size() < count && System.currentTimeMillis() < end)
			FakeGpu.class.wait(Math.max(1, end - System.currentTimeMillis()));
		return frames();
	}

	/**
	 * One row a glDrawArrays of the frame: the red, green, blue and alpha of the last glColor4f
	 * and the angle of the last glRotatef before it.
	 */
	public static List<float[]> draws(List<Call> frame)
	{
		List<float[]> draws = new ArrayList<>();
		float[] row = new float[5];
		for (Call call : frame)
			if (call.name.equals("glColor4f"))
				for (int i = 0; i < 4; i++)
					row[i] = call.f(i);
			else if (call.name.equals("glRotatef"))
				row[4] = call.f(0);
			else if (call.name.equals("glDrawArrays"))
				draws.add(row.clone());
		return draws;
	}

	private static Object gl(Method method, Object[] args)
	{
		synchronized (FakeGpu.class)
		{
			Call call = new Call(method.getName(), args);
			s_Log.add(call);
			s_Frame.add(call);
		}
		return zero(method.getReturnType());
	}

	private static Object egl(Method method, Object[] args) throws InterruptedException
	{
		synchronized (FakeGpu.class)
		{
			s_Log.add(new Call(method.getName(), args));
		}
		switch (method.getName())
		{
		case "eglGetDisplay":
			return new EGLDisplay() {};
		case "eglChooseConfig":
			// Always reports one config whatever the attributes, unlike EGL, which returns only
			// configs that match them.
			if (args[2] != null)
				((EGLConfig[]) args[2])[0] = new EGLConfig() {};
			((int[]) args[4])[0] = 1;
			return true;
		case "eglCreateContext":
			return new EGLContext()
			{
				@Override
				public GL getGL()
				{
					return GL;
				}
			};
		case "eglCreateWindowSurface":
			return new EGLSurface() {};
		case "eglGetError":
			// Always EGL_SUCCESS here. EGL reports the last call's error.
			return EGL10.EGL_SUCCESS;
		case "eglSwapBuffers":
			synchronized (FakeGpu.class)
			{
				s_Frames.add(s_Frame);
				s_Frame = new ArrayList<>();
				FakeGpu.class.notifyAll();
			}
			Thread.sleep(16);
			return true;
		default:
			// Other EGL calls always succeed and do nothing, whereas real ones such as
			// eglMakeCurrent can return false.
			return method.getReturnType() == boolean.class ? true : zero(method.getReturnType());
		}
	}

	private static Object zero(Class<?> type)
	{
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		return null;
	}

	private interface Handler
	{
		Object handle(Method method, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Handler handler)
	{
		InvocationHandler invocation = (self, method, args) -> {
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
				case "equals":
					return self == args[0];
				case "hashCode":
					return System.identityHashCode(self);
				default:
					return "FakeGpu." + type.getSimpleName();
				}
			}
			return handler.handle(method, args);
		};
		return (T) Proxy.newProxyInstance(FakeGpu.class.getClassLoader(), new Class<?>[] { type },
				invocation);
	}
}
