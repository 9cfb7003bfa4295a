/*
 * Segments a YUV camera frame into a class image through an
 * n x n x n colour cube indexed by Y, U and V.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_SegmentationCubeFilter_filter(JNIEnv *env, jobject self, jbyteArray input, jbyteArray colorCube, jint width, jint height)
{
	int n = width * height, size = (*env)->GetArrayLength(env, colorCube), cube = 1, i;
	unsigned char *in = bytes(env, input), *table = bytes(env, colorCube), *out = malloc(n), *p;
	while ((cube + 1) * (cube + 1) * (cube + 1) <= size)
		cube++;
	for (i = 0; i < n; i++) {
		p = in + 3 * i;
		out[i] = table[((p[0] * cube / 256) * cube + p[1] * cube / 256) * cube + p[2] * cube / 256];
	}
	release(env, input, in);
	release(env, colorCube, table);
	return result(env, out, n);
}
