/*
 * Converts a YUV camera frame to RGB.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_YUV2RGB_filter(JNIEnv *env, jobject self, jbyteArray input, jint width, jint height)
{
	int n = width * height, i;
	unsigned char *in = bytes(env, input), *out = malloc(3 * n);
	for (i = 0; i < n; i++)
		yuv2rgb(in + 3 * i, out + 3 * i);
	release(env, input, in);
	return result(env, out, 3 * n);
}
