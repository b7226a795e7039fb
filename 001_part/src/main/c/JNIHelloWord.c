/*
 * Native methods of JNIHelloWord. Every line goes to the C side's standard output and is flushed
 * at once, so it stands in call order between the lines that System.out prints.
 */
#include <jni.h>
#include <stdio.h>

static const char GREETING[] = "\"Hellow Word!!!\" from native code";

/* Writes text as one line, times times; returns the characters written, as printf counts them. */
static jint writeLines(const char *text, jlong times)
{
	jint written = 0;
	jlong i;

	for (i = 0; i < times; i++) {
		written += printf("%s\n", text);
		fflush(stdout);
	}
	return written;
}

/*
 * Writes the message's text (String.valueOf, so null gives "null") times times; returns the
 * characters written and, where copy is given, stores there a new String with the same text.
 */
static jint printObject(JNIEnv *env, jobject message, jlong times, jstring *copy)
{
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, stringClass, "valueOf",
			"(Ljava/lang/Object;)Ljava/lang/String;");
	jstring text = (jstring) (*env)->CallStaticObjectMethod(env, stringClass, valueOf, message);
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	jint written = writeLines(chars, times);

	if (copy != NULL) {
		*copy = (*env)->NewStringUTF(env, chars);
	}
	(*env)->ReleaseStringUTFChars(env, text, chars);
	return written;
}

JNIEXPORT jobject JNICALL Java_JNIHelloWord_PrintMessage__Ljava_lang_Object_2J(JNIEnv *env,
		jobject self, jobject message, jlong times)
{
	jstring copy;

	printObject(env, message, times, &copy);
	return copy;
}

JNIEXPORT jobject JNICALL Java_JNIHelloWord_PrintMessage__Ljava_lang_Object_2I(JNIEnv *env,
		jobject self, jobject message, jint times)
{
	return Java_JNIHelloWord_PrintMessage__Ljava_lang_Object_2J(env, self, message, times);
}

JNIEXPORT jint JNICALL Java_JNIHelloWord_PrintMessage__I(JNIEnv *env, jobject self, jint times)
{
	return writeLines(GREETING, times);
}

JNIEXPORT void JNICALL Java_JNIHelloWord_PrintMessage__(JNIEnv *env, jobject self)
{
	writeLines(GREETING, 1);
}

JNIEXPORT jobject JNICALL Java_JNIHelloWord_PrintMessageStatic__(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, GREETING);
}

JNIEXPORT jint JNICALL Java_JNIHelloWord_PrintMessageStatic__Ljava_lang_String_2(JNIEnv *env,
		jclass cls, jstring message)
{
	return printObject(env, message, 1, NULL);
}

JNIEXPORT void JNICALL Java_JNIHelloWord_PrintMessageStatic__I(JNIEnv *env, jclass cls, jint times)
{
	writeLines(GREETING, times);
}
