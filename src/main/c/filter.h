/*
 * Helpers shared by the native filters: access to the Java arrays
 * and the YUV to RGB conversion of one pixel.
 */
#include <jni.h>
#include <stdlib.h>

/* The elements of a Java byte array, read as unsigned bytes. */
static inline unsigned char *bytes(JNIEnv *env, jbyteArray array)
{
	return (unsigned char *)(*env)->GetByteArrayElements(env, array, NULL);
}

/* Release elements got with bytes() without writing them back. */
static inline void release(JNIEnv *env, jbyteArray array, unsigned char *elements)
{
	(*env)->ReleaseByteArrayElements(env, array, (jbyte *)elements, JNI_ABORT);
}

/* Return the n bytes of out, allocated with malloc, as a new Java array. */
static inline jbyteArray result(JNIEnv *env, unsigned char *out, int n)
{
	jbyteArray array = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, array, 0, n, (jbyte *)out);
	free(out);
	return array;
}

static inline unsigned char clamp(double value)
{
	return value < 0 ? 0 : value > 255 ? 255 : (unsigned char)value;
}

/* Convert the Y, U, V bytes of one pixel to R, G, B. */
static inline void yuv2rgb(const unsigned char *yuv, unsigned char *rgb)
{
	double y = yuv[0], u = yuv[1] - 128, v = yuv[2] - 128;
	rgb[0] = clamp(y + 1.402 * v);
	rgb[1] = clamp(y - 0.344 * u - 0.714 * v);
	rgb[2] = clamp(y + 1.772 * u);
}
