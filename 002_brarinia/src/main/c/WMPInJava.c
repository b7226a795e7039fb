/*
 * WMPInJava: the JNI glue between the com.brarinia classes and the media-player control (wmp.h).
 * Every native object reaches Java as an int handle, 0 naming nothing; a table maps the handles
 * to what they name. Finalizers dispose handles on their own thread, so one lock guards the table
 * and every call; it is recursive, since a listener may call back into the player.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

#include "wmp.h"

enum kind {
	KIND_PLAYER,
	KIND_PART,
	KIND_ITEM
};

/* A player, the object whose events it sends and its listeners, as global references. */
typedef struct player {
	wmp_player *wmp;
	jobject sender;
	jobject *listeners;
	int listenerCount;
} player;

typedef struct entry {
	jint handle;
	enum kind kind;
	void *object; /* a player, a wmp_item, or nothing for a part */
} entry;

/* The listener method for each wmp_event, in that enum's order. */
static const char *const EVENT_METHODS[][2] = {
	{ "OpenStateChange", "(Ljava/lang/Object;Lcom/brarinia/WMPOpenState;)V" },
	{ "PlayStateChange", "(Ljava/lang/Object;Lcom/brarinia/WMPPlayState;)V" },
	{ "MediaError", "(Ljava/lang/Object;Ljava/lang/Object;)V" },
	{ "StatusChange", "(Ljava/lang/Object;)V" },
	{ "SwitchedToPlayerApplication", "(Ljava/lang/Object;)V" }
};

static JavaVM *vm;
static pthread_mutex_t lock;
static entry *entries;
static int entryCount;
/* Handles are never reused, so disposing a released one can't reach a newer object. */
static jint lastHandle;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVM, void *reserved)
{
	pthread_mutexattr_t attributes;

	vm = javaVM;
	pthread_mutexattr_init(&attributes);
	pthread_mutexattr_settype(&attributes, PTHREAD_MUTEX_RECURSIVE);
	pthread_mutex_init(&lock, &attributes);
	return JNI_VERSION_1_6;
}

/* Call with the lock held. */
static jint addEntry(enum kind kind, void *object)
{
	entries = realloc(entries, (entryCount + 1) * sizeof(entry));
	entries[entryCount].handle = ++lastHandle;
	entries[entryCount].kind = kind;
	entries[entryCount].object = object;
	return entries[entryCount++].handle;
}

/* Call with the lock held. Returns the entry's index, or -1 where handle names nothing. */
static int findIndex(jint handle)
{
	int i;

	for (i = 0; i < entryCount; i++) {
		if (entries[i].handle == handle) {
			return i;
		}
	}
	return -1;
}

/* Call with the lock held. Returns NULL where handle names nothing of that kind. */
static void *findObject(jint handle, enum kind kind)
{
	int i = findIndex(handle);

	return i >= 0 && entries[i].kind == kind ? entries[i].object : NULL;
}

/* Takes the lock and returns the player that handle names, or NULL; unlock when done. */
static player *lockPlayer(jint handle)
{
	pthread_mutex_lock(&lock);
	return findObject(handle, KIND_PLAYER);
}

static void unlock(void)
{
	pthread_mutex_unlock(&lock);
}

static jobject newWrapper(JNIEnv *env, const char *className, jint handle)
{
	jclass wrapperClass = (*env)->FindClass(env, className);

	return (*env)->NewObject(env, wrapperClass,
			(*env)->GetMethodID(env, wrapperClass, "<init>", "(I)V"), handle);
}

/* The constant of the enum className whose ordinal is code. */
static jobject enumConstant(JNIEnv *env, const char *className, int code)
{
	jmethodID getEnumConstants = (*env)->GetMethodID(env, (*env)->FindClass(env,
			"java/lang/Class"), "getEnumConstants", "()[Ljava/lang/Object;");
	jobjectArray constants = (jobjectArray) (*env)->CallObjectMethod(env,
			(*env)->FindClass(env, className), getEnumConstants);

	return (*env)->GetObjectArrayElement(env, constants, code);
}

/* The stand-in's callback: hands the change to every listener of the player, with its sender. */
static void report(void *context, enum wmp_event event, int code, const char *url)
{
	player *p = context;
	JNIEnv *env;
	jobject *listeners;
	jobject argument = NULL;
	jmethodID method;
	int count = p->listenerCount;
	int i;

	(*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
	if ((*env)->ExceptionCheck(env) || (*env)->PushLocalFrame(env, count + 16) != 0) {
		return;
	}
	method = (*env)->GetMethodID(env, (*env)->FindClass(env,
			"com/brarinia/WindowsMediaPlayerListener"), EVENT_METHODS[event][0],
			EVENT_METHODS[event][1]);
	if (event == WMP_EVENT_OPEN_STATE) {
		argument = enumConstant(env, "com/brarinia/WMPOpenState", code);
	} else if (event == WMP_EVENT_PLAY_STATE) {
		argument = enumConstant(env, "com/brarinia/WMPPlayState", code);
	} else if (event == WMP_EVENT_MEDIA_ERROR) {
		argument = newWrapper(env, "com/brarinia/IWMPMedia",
				addEntry(KIND_ITEM, wmp_item_new("", url)));
	}
	/* Local references, so that a listener may remove itself or another while this runs. */
	listeners = malloc((count + 1) * sizeof(jobject));
	for (i = 0; i < count; i++) {
		listeners[i] = (*env)->NewLocalRef(env, p->listeners[i]);
	}
	for (i = 0; i < count && !(*env)->ExceptionCheck(env); i++) {
		/* Methods with the sender alone ignore the extra argument. */
		(*env)->CallVoidMethod(env, listeners[i], method, p->sender, argument);
	}
	free(listeners);
	(*env)->PopLocalFrame(env, NULL);
}

/* Releases what handle names, if anything. */
static void release(JNIEnv *env, jint handle)
{
	player *p;
	int i;

	pthread_mutex_lock(&lock);
	i = findIndex(handle);
	if (i >= 0) {
		entry gone = entries[i];

		entries[i] = entries[--entryCount];
		if (gone.kind == KIND_PLAYER) {
			p = gone.object;
			wmp_destroy(p->wmp);
			for (i = 0; i < p->listenerCount; i++) {
				(*env)->DeleteGlobalRef(env, p->listeners[i]);
			}
			(*env)->DeleteGlobalRef(env, p->sender);
			free(p->listeners);
			free(p);
		} else if (gone.kind == KIND_ITEM) {
			wmp_item_free(gone.object);
		}
	}
	unlock();
}

#define DISPOSE(className) \
	JNIEXPORT void JNICALL Java_com_brarinia_##className##_dispose(JNIEnv *env, jobject self, \
			jint handle) \
	{ \
		release(env, handle); \
	}

DISPOSE(WindowsMediaPlayer)
DISPOSE(WMPObject)
DISPOSE(IWMPCdromCollection)
DISPOSE(IWMPClosedCaption)
DISPOSE(IWMPControls)
DISPOSE(IWMPDVD)
DISPOSE(IWMPError)
DISPOSE(IWMPMedia)
DISPOSE(IWMPMediaCollection)
DISPOSE(IWMPNetwork)
DISPOSE(IWMPPlayerApplication)
DISPOSE(IWMPPlaylist)
DISPOSE(IWMPPlaylistCollection)
DISPOSE(IWMPSettings)
DISPOSE(IWMPSyncDevice)

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_create(JNIEnv *env, jobject self,
		jobject sender)
{
	player *p = calloc(1, sizeof(player));
	jint handle;

	p->sender = (*env)->NewGlobalRef(env, sender);
	p->wmp = wmp_create(report, p);
	pthread_mutex_lock(&lock);
	handle = addEntry(KIND_PLAYER, p);
	unlock();
	return handle;
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_addWindowsMediaPlayerListener(
		JNIEnv *env, jobject self, jint peer, jobject listener)
{
	player *p = lockPlayer(peer);

	if (p != NULL) {
		p->listeners = realloc(p->listeners, (p->listenerCount + 1) * sizeof(jobject));
		p->listeners[p->listenerCount++] = (*env)->NewGlobalRef(env, listener);
	}
	unlock();
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_removeWindowsMediaPlayerListener(
		JNIEnv *env, jobject self, jint peer, jobject listener)
{
	player *p = lockPlayer(peer);
	int i = 0;

	while (p != NULL && i < p->listenerCount) {
		if ((*env)->IsSameObject(env, p->listeners[i], listener)) {
			(*env)->DeleteGlobalRef(env, p->listeners[i]);
			p->listeners[i] = p->listeners[--p->listenerCount];
		} else {
			i++;
		}
	}
	unlock();
}

/* A fresh handle on a part of the player; releasing it leaves the player running. */
#define PART(method) \
	JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_##method(JNIEnv *env, \
			jobject self, jint peer) \
	{ \
		jint handle = lockPlayer(peer) != NULL ? addEntry(KIND_PART, NULL) : 0; \
		unlock(); \
		return handle; \
	}

PART(getCdromCollection)
PART(getClosedCaption)
PART(getCtlcontrols)
PART(getDvd)
PART(getError)
PART(getMediaCollection)
PART(getNetwork)
PART(getPlayerApplication)
PART(getPlaylistCollection)
PART(getSettings)

#define FLAG(property, flag) \
	JNIEXPORT jboolean JNICALL Java_com_brarinia_WindowsMediaPlayer_get##property(JNIEnv *env, \
			jobject self, jint peer) \
	{ \
		player *p = lockPlayer(peer); \
		jboolean value = p != NULL && wmp_get_flag(p->wmp, flag); \
		unlock(); \
		return value; \
	} \
	JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_set##property(JNIEnv *env, \
			jobject self, jint peer, jboolean value) \
	{ \
		player *p = lockPlayer(peer); \
		if (p != NULL) { \
			wmp_set_flag(p->wmp, flag, value); \
		} \
		unlock(); \
	}

FLAG(Ctlenabled, WMP_ENABLED)
FLAG(EnableContextMenu, WMP_ENABLE_CONTEXT_MENU)
FLAG(FullScreen, WMP_FULL_SCREEN)
FLAG(StretchToFit, WMP_STRETCH_TO_FIT)
FLAG(WindowlessVideo, WMP_WINDOWLESS_VIDEO)

/* The stand-in has no network and always runs here. */
JNIEXPORT jboolean JNICALL Java_com_brarinia_WindowsMediaPlayer_getIsOnline(JNIEnv *env,
		jobject self, jint peer)
{
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_brarinia_WindowsMediaPlayer_getIsRemote(JNIEnv *env,
		jobject self, jint peer)
{
	return JNI_FALSE;
}

static jint getCode(jint peer, int (*get)(wmp_player *))
{
	player *p = lockPlayer(peer);
	jint code = p != NULL ? get(p->wmp) : 0;

	unlock();
	return code;
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_getOpenState(JNIEnv *env,
		jobject self, jint peer)
{
	return getCode(peer, wmp_get_open_state);
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_getPlayState(JNIEnv *env,
		jobject self, jint peer)
{
	return getCode(peer, wmp_get_play_state);
}

static jstring getText(JNIEnv *env, jint peer, const char *(*get)(wmp_player *))
{
	player *p = lockPlayer(peer);
	jstring text = (*env)->NewStringUTF(env, p != NULL ? get(p->wmp) : "");

	unlock();
	return text;
}

JNIEXPORT jstring JNICALL Java_com_brarinia_WindowsMediaPlayer_getStatus(JNIEnv *env,
		jobject self, jint peer)
{
	return getText(env, peer, wmp_get_status);
}

JNIEXPORT jstring JNICALL Java_com_brarinia_WindowsMediaPlayer_getUiMode(JNIEnv *env,
		jobject self, jint peer)
{
	return getText(env, peer, wmp_get_ui_mode);
}

JNIEXPORT jstring JNICALL Java_com_brarinia_WindowsMediaPlayer_getURL(JNIEnv *env, jobject self,
		jint peer)
{
	return getText(env, peer, wmp_get_url);
}

JNIEXPORT jstring JNICALL Java_com_brarinia_WindowsMediaPlayer_getVersionInfo(JNIEnv *env,
		jobject self, jint peer)
{
	return getText(env, peer, wmp_get_version);
}

/* The characters of a Java string, null counting as empty; hand them back to releaseChars. */
static const char *getChars(JNIEnv *env, jstring text)
{
	return text != NULL ? (*env)->GetStringUTFChars(env, text, NULL) : "";
}

static void releaseChars(JNIEnv *env, jstring text, const char *chars)
{
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
}

/* Hands the player the text. */
static void setText(JNIEnv *env, jint peer, jstring text,
		void (*set)(wmp_player *, const char *))
{
	player *p = lockPlayer(peer);
	const char *chars = getChars(env, text);

	if (p != NULL) {
		set(p->wmp, chars);
	}
	releaseChars(env, text, chars);
	unlock();
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_setUiMode(JNIEnv *env, jobject self,
		jint peer, jstring mode)
{
	setText(env, peer, mode, wmp_set_ui_mode);
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_setURL(JNIEnv *env, jobject self,
		jint peer, jstring url)
{
	setText(env, peer, url, wmp_set_url);
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_launchURL(JNIEnv *env, jobject self,
		jint peer, jstring url)
{
	setText(env, peer, url, wmp_launch_url);
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_openPlayer(JNIEnv *env, jobject self,
		jint peer, jstring url)
{
	setText(env, peer, url, wmp_open_player);
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_close(JNIEnv *env, jobject self,
		jint peer)
{
	player *p = lockPlayer(peer);

	if (p != NULL) {
		wmp_close(p->wmp);
	}
	unlock();
}

/* A fresh handle on a new item, or 0 where peer names no player. */
static jint newItem(JNIEnv *env, jint peer, jstring name, jstring url)
{
	player *p = lockPlayer(peer);
	const char *nameChars = getChars(env, name);
	const char *urlChars = getChars(env, url);
	jint handle = p != NULL ? addEntry(KIND_ITEM, wmp_item_new(nameChars, urlChars)) : 0;

	releaseChars(env, name, nameChars);
	releaseChars(env, url, urlChars);
	unlock();
	return handle;
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_newMedia(JNIEnv *env, jobject self,
		jint peer, jstring url)
{
	return newItem(env, peer, NULL, url);
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_newPlaylist(JNIEnv *env, jobject self,
		jint peer, jstring name, jstring url)
{
	return newItem(env, peer, name, url);
}

static jint getItem(jint peer, wmp_item *(*get)(wmp_player *))
{
	player *p = lockPlayer(peer);
	jint handle = p != NULL ? addEntry(KIND_ITEM, get(p->wmp)) : 0;

	unlock();
	return handle;
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_getCurrentMedia(JNIEnv *env,
		jobject self, jint peer)
{
	return getItem(peer, wmp_get_current_media);
}

JNIEXPORT jint JNICALL Java_com_brarinia_WindowsMediaPlayer_getCurrentPlaylist(JNIEnv *env,
		jobject self, jint peer)
{
	return getItem(peer, wmp_get_current_playlist);
}

/* Makes the item that the wrapper's peer names current, which opens its URL. */
static void setItem(JNIEnv *env, jint peer, jobject wrapper,
		void (*set)(wmp_player *, const wmp_item *))
{
	player *p = lockPlayer(peer);
	wmp_item *item = NULL;

	if (wrapper != NULL) {
		item = findObject((*env)->GetIntField(env, wrapper, (*env)->GetFieldID(env,
				(*env)->GetObjectClass(env, wrapper), "peer", "I")), KIND_ITEM);
	}
	if (p != NULL && item != NULL) {
		set(p->wmp, item);
	}
	unlock();
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_setCurrentMedia(JNIEnv *env,
		jobject self, jint peer, jobject media)
{
	setItem(env, peer, media, wmp_set_current_media);
}

JNIEXPORT void JNICALL Java_com_brarinia_WindowsMediaPlayer_setCurrentPlaylist(JNIEnv *env,
		jobject self, jint peer, jobject playlist)
{
	setItem(env, peer, playlist, wmp_set_current_playlist);
}
