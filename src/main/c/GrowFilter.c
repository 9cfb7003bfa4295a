/*
 * Grows the classes of a class image 176 pixels wide by one pixel:
 * an unclassified pixel takes the class of its first classified
 * neighbour (left, right, up, down).
 */
#include "filter.h"

#define WIDTH 176

JNIEXPORT jbyteArray JNICALL Java_GrowFilter_filter(JNIEnv *env, jobject self, jbyteArray data)
{
	int n = (*env)->GetArrayLength(env, data), height = n / WIDTH, x, y, i;
	unsigned char *in = bytes(env, data), *out = malloc(n);
	for (i = 0; i < n; i++) {
		x = i % WIDTH;
		y = i / WIDTH;
		out[i] = in[i];
		if (in[i] == 0) {
			if (x > 0 && in[i - 1])
				out[i] = in[i - 1];
			else if (x < WIDTH - 1 && i + 1 < n && in[i + 1])
				out[i] = in[i + 1];
			else if (y > 0 && in[i - WIDTH])
				out[i] = in[i - WIDTH];
			else if (y < height - 1 && in[i + WIDTH])
				out[i] = in[i + WIDTH];
		}
	}
	release(env, data, in);
	return result(env, out, n);
}
