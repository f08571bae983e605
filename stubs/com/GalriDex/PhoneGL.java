package com.GalriDex;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the phone's renderer and screen: one object that is GL10, GL11 and GL11Ext. Every
 * call does nothing and returns its type's default, except glReadPixels: it answers, as RGBA bytes,
 * the colour that the array last given to glColorPointer holds for the vertex set here as the one
 * under the finger (what flat shading shows there), and zeros when none is set. It computes no
 * projection.
 */
public class PhoneGL implements InvocationHandler {

	/**
	 * The vertex whose colour the screen shows under the finger, or -1 for none.
	 */
	public int vertexUnderFinger = -1;
	private IntBuffer colors;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(PhoneGL.class.getClassLoader(),
			new Class<?>[] { GL11.class, GL11Ext.class }, this);

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
		if (m.getDeclaringClass() == Object.class)
			return m.invoke(this, args);
		if (m.getName().equals("glColorPointer") && args[3] instanceof IntBuffer) {
			colors = (IntBuffer) args[3];
		} else if (m.getName().equals("glReadPixels")) {
			ByteBuffer pixel = (ByteBuffer) args[6];
			for (int i = 0; i < 4; i++) {
				int c = (colors == null || vertexUnderFinger < 0) ? 0 : colors.get(vertexUnderFinger * 4 + i);
				// 16.16 fixed point: 1.0 is 255
				pixel.put(i, (byte) Math.round(c * 255 / 65536f));
			}
		}
		Class<?> type = m.getReturnType();
		return (type.isPrimitive() && type != void.class) ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
