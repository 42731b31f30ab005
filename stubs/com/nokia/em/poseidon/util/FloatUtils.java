package com.nokia.em.poseidon.util;

/**
 * Stand-in for the Poseidon float utilities (host type).
 */
public final class FloatUtils {

	/** Differences up to this are float rounding, not a different value. */
	private static final double EPSILON = 1e-6;

	private FloatUtils() {
	}

	/** Whether the float value differs from the double value by more than rounding. */
	public static boolean differs(float value, double other) {
		return Math.abs(value - other) > EPSILON * Math.max(1.0, Math.abs(other));
	}
}
