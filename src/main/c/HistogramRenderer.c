/*
 * Renders the histogram of one channel (0 Y, 1 U, 2 V) of the pixels
 * within radius of the frame's centre: blocknum white bars on black,
 * the fullest bin reaching the full height.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_HistogramRenderer_filter(JNIEnv *env, jobject self, jbyteArray data, jint width, jint radius, jint axis, jint blocknum)
{
	int n = (*env)->GetArrayLength(env, data), height = n / (3 * width), x, y, dx, dy, bar, max = 0;
	int *bins = calloc(blocknum, sizeof(int));
	unsigned char *in = bytes(env, data), *out = calloc(n, 1);
	for (y = 0; y < height; y++) {
		for (x = 0; x < width; x++) {
			dx = x - width / 2;
			dy = y - height / 2;
			if (dx * dx + dy * dy <= radius * radius)
				bins[in[3 * (y * width + x) + axis] * blocknum / 256]++;
		}
	}
	for (bar = 0; bar < blocknum; bar++)
		if (bins[bar] > max)
			max = bins[bar];
	for (x = 0; x < width && max > 0; x++) {
		bar = x * blocknum / width;
		for (y = height - (int)((long)bins[bar] * height / max); y < height; y++)
			out[3 * (y * width + x)] = out[3 * (y * width + x) + 1] = out[3 * (y * width + x) + 2] = 255;
	}
	free(bins);
	release(env, data, in);
	return result(env, out, n);
}
