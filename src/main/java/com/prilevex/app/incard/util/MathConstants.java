/*
 * Float copies of pi multiples and angle factors; for example, 90 * DEG_TO_RAD is about 1.5708.
 */
package com.prilevex.app.incard.util;

public interface MathConstants
{
	float PI = (float)Math.PI;
	float PI_HALF = (float)Math.PI*0.5f;
	float PI_TWICE = (float)Math.PI*2;
	
	float RAD_TO_DEG = 180f/(float)Math.PI;
	float DEG_TO_RAD = (float)Math.PI/180f;
}
