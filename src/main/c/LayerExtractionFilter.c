/*
 * Extracts one channel (0 Y, 1 U, 2 V) of a camera frame.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_LayerExtractionFilter_filter(JNIEnv *env, jobject self, jbyteArray value, jint width, jint height, jint layer)
{
	int n = width * height, i;
	unsigned char *in = bytes(env, value), *out = malloc(n);
	for (i = 0; i < n; i++)
		out[i] = in[3 * i + layer];
	release(env, value, in);
	return result(env, out, n);
}
