/*
 * Converts a YUV camera frame to RGB and paints each pixel in the
 * nearest of black and the eight colour-class colours of Renderer.
 */
#include "filter.h"

static const unsigned char colors[9][3] = {
	{0, 0, 0}, {210, 110, 0}, {190, 190, 0}, {0, 130, 190}, {200, 0, 140},
	{190, 190, 190}, {0, 150, 0}, {150, 0, 0}, {0, 0, 170}
};

JNIEXPORT jbyteArray JNICALL Java_SegmentationC_filter(JNIEnv *env, jobject self, jbyteArray input, jint width, jint height)
{
	int n = width * height, i, c, k, best;
	long distance, bestDistance;
	unsigned char *in = bytes(env, input), *out = malloc(3 * n), rgb[3];
	for (i = 0; i < n; i++) {
		yuv2rgb(in + 3 * i, rgb);
		best = 0;
		bestDistance = -1;
		for (c = 0; c < 9; c++) {
			distance = 0;
			for (k = 0; k < 3; k++)
				distance += (rgb[k] - colors[c][k]) * (rgb[k] - colors[c][k]);
			if (bestDistance < 0 || distance < bestDistance) {
				best = c;
				bestDistance = distance;
			}
		}
		for (k = 0; k < 3; k++)
			out[3 * i + k] = colors[best][k];
	}
	release(env, input, in);
	return result(env, out, 3 * n);
}
