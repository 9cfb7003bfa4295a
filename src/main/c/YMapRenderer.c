/*
 * Renders the Y channel of a camera frame as a grey RGB image.
 */
#include "filter.h"

JNIEXPORT jbyteArray JNICALL Java_YMapRenderer_filter(JNIEnv *env, jobject self, jbyteArray input)
{
	int n = (*env)->GetArrayLength(env, input), i;
	unsigned char *in = bytes(env, input), *out = calloc(n, 1);
	for (i = 0; i + 2 < n; i += 3)
		out[i] = out[i + 1] = out[i + 2] = in[i];
	release(env, input, in);
	return result(env, out, n);
}
