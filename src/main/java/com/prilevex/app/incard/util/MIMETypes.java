/*
 * Image MIME type strings; interface fields are implicitly public static final.
 */
package com.prilevex.app.incard.util;

public interface MIMETypes
{
	String PNG = "image/png";
	String JPEG = "image/jpeg";
	String GIF = "image/gif";
}
