/*
 * SUSAN edge response of a one-byte-a-pixel image: g - n where n, the
 * number of pixels within distance r whose value differs by at most t,
 * is below the geometric threshold g.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_SusanFilter_filter(JNIEnv *env, jobject self, jbyteArray input, jint width, jint height, jint t, jint g, jint r)
{
	int x, y, dx, dy, count, response;
	unsigned char *in = bytes(env, input), *out = malloc(width * height), center;
	for (y = 0; y < height; y++) {
		for (x = 0; x < width; x++) {
			center = in[y * width + x];
			count = 0;
			for (dy = -r; dy <= r; dy++)
				for (dx = -r; dx <= r; dx++)
					if (dx * dx + dy * dy <= r * r && x + dx >= 0 && x + dx < width && y + dy >= 0 && y + dy < height
							&& abs(in[(y + dy) * width + x + dx] - center) <= t)
						count++;
			response = count < g ? g - count : 0;
			out[y * width + x] = response > 255 ? 255 : response;
		}
	}
	release(env, input, in);
	return result(env, out, width * height);
}
