/*
 * Segments a YUV camera frame into a class image: a pixel gets the bit
 * of the first class whose lower and upper Y, U, V bounds hold it.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_SegmentationFilter_filter(JNIEnv *env, jobject self, jbyteArray input, jbyteArray colorLower, jbyteArray colorUpper, jint width, jint height)
{
	int n = width * height, classes = (*env)->GetArrayLength(env, colorLower) / 3, i, c, k;
	unsigned char *in = bytes(env, input), *lower = bytes(env, colorLower), *upper = bytes(env, colorUpper);
	unsigned char *out = calloc(n, 1);
	if (classes > 8)
		classes = 8;
	for (i = 0; i < n; i++) {
		for (c = 0; c < classes; c++) {
			for (k = 0; k < 3; k++)
				if (in[3 * i + k] < lower[3 * c + k] || in[3 * i + k] > upper[3 * c + k])
					break;
			if (k == 3) {
				out[i] = 1 << c;
				break;
			}
		}
	}
	release(env, input, in);
	release(env, colorLower, lower);
	release(env, colorUpper, upper);
	return result(env, out, n);
}
