/*
 * Holds a float x and y pair that Java serialization can write.
 */
package com.fs.eye.color.changer;

import java.io.Serializable;

public class CPointF implements Serializable {

	float x, y;

	public CPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
