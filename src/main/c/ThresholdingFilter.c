/*
 * Thresholds a one-byte-a-pixel image: 255 where low <= value <= high, else 0.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_ThresholdingFilter_filter(JNIEnv *env, jobject self, jbyteArray input, jint width, jint height, jint low, jint high)
{
	int n = width * height, i;
	unsigned char *in = bytes(env, input), *out = malloc(n);
	for (i = 0; i < n; i++)
		out[i] = (in[i] >= low && in[i] <= high) ? 255 : 0;
	release(env, input, in);
	return result(env, out, n);
}
