package com.weltaria.earthquake;

/**
 * One vertical sample: the change of the vertical acceleration since the previous reading, in g.
 */
public class Speed {
	private float z;

	public Speed(float z) {
		this.z = z;
	}

	public float getZ() {
		return z;
	}
}
