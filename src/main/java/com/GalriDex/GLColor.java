/*
 * Immutable RGBA colors in 16.16 fixed point, where ONE (0x10000) is 1.0 and HALF is 0.5, matching
 * the GL_FIXED color arrays drawn elsewhere. Two tables hold opaque colors and their translucent
 * counterparts at the same index. normalToTrans and transToNormal use those tables to swap one
 * form for the other by value equality. The static helpers scale the channels by level/steps to
 * dim or fade a color.
 */
package com.GalriDex;

public class GLColor {
	public static final int HALF = 0x8000;
	public static final int ONE = 0x10000;
	/**
	 * T_ONE is 0.75 and T_HALF 0.375, so translucent colors have their channels scaled to three
	 * quarters and an alpha of 0.75.
	 */
	public static final int T_HALF = 0x6000;
	public static final int T_ONE = 0xC000;
	public static final GLColor RED = new GLColor(ONE, 0, 0);
	public static final GLColor GREEN = new GLColor(0, ONE, 0);
	public static final GLColor BLUE = new GLColor(0, 0, ONE);
	public static final GLColor YELLOW = new GLColor(ONE, ONE, 0);
	public static final GLColor PURPLE = new GLColor(ONE, 0, ONE);
	public static final GLColor MAGENTA = new GLColor(0, ONE, ONE);
	public static final GLColor ORANGE = new GLColor(ONE, HALF, 0);
	public static final GLColor PINK = new GLColor(ONE, HALF, HALF);
	public static final GLColor WHITE = new GLColor(ONE, ONE, ONE);
	public static final GLColor BLACK = new GLColor(0, 0, 0);
	public static final GLColor GREY = new GLColor(HALF, HALF, HALF);
	public static final GLColor T_RED = new GLColor(T_ONE, 0, 0, T_ONE);
	public static final GLColor T_GREEN = new GLColor(0, T_ONE, 0, T_ONE);
	public static final GLColor T_BLUE = new GLColor(0, 0, T_ONE, T_ONE);
	public static final GLColor T_YELLOW = new GLColor(T_ONE, T_ONE, 0, T_ONE);
	public static final GLColor T_PURPLE = new GLColor(T_ONE, 0, T_ONE, T_ONE);
	public static final GLColor T_MAGENTA = new GLColor(0, T_ONE, T_ONE, T_ONE);
	public static final GLColor T_ORANGE = new GLColor(T_ONE, T_HALF, 0,
			T_ONE);
	public static final GLColor T_PINK = new GLColor(T_ONE, T_HALF, T_HALF,
			T_ONE);
	public static final GLColor T_WHITE = new GLColor(T_ONE, T_ONE, T_ONE,
			T_ONE);
	public static final GLColor T_BLACK = new GLColor(0, 0, 0, T_ONE);
	public static final GLColor T_GREY = new GLColor(T_HALF, T_HALF, T_HALF,
			T_ONE);
	/**
	 * Entry i here must pair with entry i in t_colors; both conversion methods rely on that shared
	 * index.
	 */
	private static GLColor[] colors = { RED, GREEN, BLUE, YELLOW, PURPLE,
			MAGENTA, ORANGE, PINK, WHITE, BLACK, GREY };
	private static GLColor[] t_colors = { T_RED, T_GREEN, T_BLUE, T_YELLOW,
			T_PURPLE, T_MAGENTA, T_ORANGE, T_PINK, T_WHITE, T_BLACK, T_GREY };
	public final int red;
	public final int green;
	public final int blue;
	public final int alpha;

	public GLColor(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * The three-argument form is fully opaque.
	 */
	public GLColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = ONE;
	}

	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof GLColor) {
			GLColor color = (GLColor) other;
			result = (this.red == color.red) && (this.green == color.green)
					&& (this.blue == color.blue) && (this.alpha == color.alpha);
		}
		return result;
	}

	/**
	 * Each channel is divided before it is multiplied, so the result truncates: with steps 3 and
	 * light 3, ONE becomes 21845 * 3 = 65535 rather than 65536. Alpha is kept, so only brightness
	 * changes.
	 */
	public static GLColor darkenColor(GLColor c, int light, int steps) {
		return new GLColor(c.red / steps * light, c.green / steps * light,
				c.blue / steps * light, c.alpha);
	}

	/**
	 * Works like darkenColor but also scales alpha; for example, level 1 of steps 2 halves every
	 * channel.
	 */
	public static GLColor transColor(GLColor c, int level, int steps) {
		return new GLColor(c.red / steps * level, c.green / steps * level,
				c.blue / steps * level, c.alpha / steps * level);
	}

	/**
	 * A color that is not in the opaque table is returned unchanged; the same holds in reverse for
	 * transToNormal.
	 */
	public static GLColor normalToTrans(GLColor c) {
		for (int i = 0; i < colors.length; ++i) {
			if (c.equals(colors[i])) {
				c = t_colors[i];
				break;
			}
		}
		return c;
	}

	public static GLColor transToNormal(GLColor c) {
		for (int i = 0; i < colors.length; ++i) {
			if (c.equals(t_colors[i])) {
				c = colors[i];
				break;
			}
		}
		return c;
	}
}
