/*
 * Stand-in for the game's native engine (libgame.so), not the engine itself: it implements every
 * `native` method of the Java side and records what each one received with android.util.Log under
 * the tag "engine". It keeps the typed text for nativeGetContentText and serves the support chat's
 * conversation; it has no game logic.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static void record(JNIEnv *env, const char *format, ...) {
    char line[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "engine");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, info, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Records a call that carries one string. */
static void recordString(JNIEnv *env, const char *name, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    record(env, "%s %s", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

/* The bytes as a zero-terminated text, to be freed. */
static char *bytesText(JNIEnv *env, jbyteArray data, jsize *length) {
    *length = data ? (*env)->GetArrayLength(env, data) : 0;
    char *text = calloc(*length + 1, 1);
    if (*length) (*env)->GetByteArrayRegion(env, data, 0, *length, (jbyte *) text);
    return text;
}

/* Records a call that carries bytes, as their count and as text. */
static void recordBytes(JNIEnv *env, const char *name, jbyteArray data) {
    jsize length;
    char *text = bytesText(env, data, &length);
    record(env, "%s %d %s", name, (int) length, text);
    free(text);
}

/* Records touches as "id x y" triples. */
static void recordTouches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys) {
    char line[2048];
    jsize count = (*env)->GetArrayLength(env, ids);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
    jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
    int used = snprintf(line, sizeof line, "%s", name);
    for (jsize i = 0; i < count && used < (int) sizeof line; i++)
        used += snprintf(line + used, sizeof line - used, " %d %.1f %.1f", id[i], x[i], y[i]);
    (*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    record(env, "%s", line);
}

/* sg.CoreHelper */

JNIEXPORT void JNICALL Java_sg_CoreHelper_nativeSetEditTextDialogResult(JNIEnv *env, jclass cls, jbyteArray data) {
    jsize length;
    char *text = bytesText(env, data, &length);
    record(env, "nativeSetEditTextDialogResult %s", text);
    free(text);
}

JNIEXPORT void JNICALL Java_sg_CoreHelper_nativeSetApkPath(JNIEnv *env, jclass cls, jobject context, jstring apkPath) {
    recordString(env, "nativeSetApkPath", apkPath);
}

JNIEXPORT void JNICALL Java_sg_CoreHelper_nativeSetMGXinAPK(JNIEnv *env, jclass cls, jlong offset, jlong size) {
    record(env, "nativeSetMGXinAPK %lld %lld", (long long) offset, (long long) size);
}

JNIEXPORT jstring JNICALL Java_sg_CoreHelper_getPersistenceParam(JNIEnv *env, jclass cls, jstring name) {
    recordString(env, "getPersistenceParam", name);
    return (*env)->NewStringUTF(env, "");
}

/* sg.CoreRenderer: the text typed into the engine's edit box */

static char content[1024];

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeInsertText(JNIEnv *env, jclass cls, jstring text) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    strncat(content, chars, sizeof content - strlen(content) - 1);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    recordString(env, "nativeInsertText", text);
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeDeleteBackward(JNIEnv *env, jclass cls) {
    size_t length = strlen(content);
    /* drops the last UTF-8 character: its continuation bytes, then its first byte */
    while (length > 0 && (content[length - 1] & 0xC0) == 0x80) content[--length] = 0;
    if (length > 0) content[--length] = 0;
    record(env, "nativeDeleteBackward");
}

JNIEXPORT jstring JNICALL Java_sg_CoreRenderer_nativeGetContentText(JNIEnv *env, jclass cls) {
    record(env, "nativeGetContentText");
    return (*env)->NewStringUTF(env, content);
}

JNIEXPORT jboolean JNICALL Java_sg_CoreRenderer_nativeKeyDown(JNIEnv *env, jclass cls, jint keyCode) {
    record(env, "nativeKeyDown %d", keyCode);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeInit(JNIEnv *env, jclass cls, jint width, jint height) {
    record(env, "nativeInit %d %d", width, height);
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeGLContextLost(JNIEnv *env, jclass cls) {
    record(env, "nativeGLContextLost");
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeRender(JNIEnv *env, jclass cls) {
    record(env, "nativeRender");
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeOnPause(JNIEnv *env, jclass cls) {
    record(env, "nativeOnPause");
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeOnResume(JNIEnv *env, jclass cls) {
    record(env, "nativeOnResume");
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeTouchesBegin(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {
    record(env, "nativeTouchesBegin %d %.1f %.1f", id, x, y);
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeTouchesEnd(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) {
    record(env, "nativeTouchesEnd %d %.1f %.1f", id, x, y);
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeTouchesMove(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {
    recordTouches(env, "nativeTouchesMove", ids, xs, ys);
}

JNIEXPORT void JNICALL Java_sg_CoreRenderer_nativeTouchesCancel(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) {
    recordTouches(env, "nativeTouchesCancel", ids, xs, ys);
}

/* com.talvalin.extensions.GameServices */

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_signInSucceeded(JNIEnv *env, jclass cls) {
    record(env, "signInSucceeded");
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_signInFailed(JNIEnv *env, jclass cls) {
    record(env, "signInFailed");
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_signOutSucceeded(JNIEnv *env, jclass cls) {
    record(env, "signOutSucceeded");
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_signOutFailed(JNIEnv *env, jclass cls) {
    record(env, "signOutFailed");
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_gameStateLoaded(JNIEnv *env, jclass cls, jbyteArray gameState) {
    recordBytes(env, "gameStateLoaded", gameState);
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_GameServices_gameStateSaved(JNIEnv *env, jclass cls, jboolean success, jstring description) {
    recordString(env, success ? "gameStateSaved true" : "gameStateSaved false", description);
}

/* com.talvalin.extensions.ExtAdColony */

JNIEXPORT void JNICALL Java_com_talvalin_extensions_ExtAdColony_onAdColonyAdAvailability(JNIEnv *env, jclass cls, jboolean available, jstring zoneID) {
    recordString(env, available ? "onAdColonyAdAvailability true" : "onAdColonyAdAvailability false", zoneID);
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_ExtAdColony_onAdColonyAdV4VCReward(JNIEnv *env, jclass cls, jstring name, jint amount) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    record(env, "onAdColonyAdV4VCReward %s %d", chars, amount);
    (*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT void JNICALL Java_com_talvalin_extensions_ExtAdColony_onRewardedVideoShown(JNIEnv *env, jclass cls) {
    record(env, "onRewardedVideoShown");
}

/* com.talvalin.weddingsalon.EngineTechSupportDelegate: the support chat's conversation */

#define MAX_MESSAGES 64
static char *messages[MAX_MESSAGES]; /* each one a JSON object */
static int messageCount;
static int conversationChanged;

/* Appends text to out as the body of a JSON string. */
static size_t jsonEscape(const char *text, char *out) {
    size_t used = 0;
    for (const unsigned char *c = (const unsigned char *) text; *c; c++) {
        if (*c == '"' || *c == '\\') { out[used++] = '\\'; out[used++] = *c; }
        else if (*c == '\n') { out[used++] = '\\'; out[used++] = 'n'; }
        else if (*c < 0x20) used += sprintf(out + used, "\\u%04x", *c);
        else out[used++] = *c;
    }
    out[used] = 0;
    return used;
}

JNIEXPORT void JNICALL Java_com_talvalin_weddingsalon_EngineTechSupportDelegate_onMessageComposed(JNIEnv *env, jobject self, jstring message) {
    recordString(env, "onMessageComposed", message);
    if (messageCount == MAX_MESSAGES) return;
    const char *chars = (*env)->GetStringUTFChars(env, message, NULL);
    char *escaped = malloc(strlen(chars) * 6 + 1);
    jsonEscape(chars, escaped);
    (*env)->ReleaseStringUTFChars(env, message, chars);
    char date[32];
    time_t now = time(NULL);
    strftime(date, sizeof date, "%Y-%m-%d %H:%M", localtime(&now));
    size_t size = strlen(escaped) + 96;
    messages[messageCount] = malloc(size);
    snprintf(messages[messageCount], size, "{\"id\":%d,\"text\":\"%s\",\"date\":\"%s\",\"user\":1}", messageCount + 1, escaped, date);
    messageCount++;
    free(escaped);
    conversationChanged = 1;
}

JNIEXPORT void JNICALL Java_com_talvalin_weddingsalon_EngineTechSupportDelegate_nativeLoop(JNIEnv *env, jobject self) {
    if (!conversationChanged) return;
    conversationChanged = 0;
    record(env, "nativeLoop resetConversation");
    jclass activity = (*env)->FindClass(env, "com/talvalin/techsupport/TechSupportActivity");
    jmethodID reset = (*env)->GetStaticMethodID(env, activity, "resetConversation", "()V");
    (*env)->CallStaticVoidMethod(env, activity, reset);
}

JNIEXPORT jstring JNICALL Java_com_talvalin_weddingsalon_EngineTechSupportDelegate_getMessages(JNIEnv *env, jobject self) {
    if (messageCount == 0) return (*env)->NewStringUTF(env, "{}");
    size_t size = 16;
    for (int i = 0; i < messageCount; i++) size += strlen(messages[i]) + 1;
    char *json = malloc(size);
    strcpy(json, "{\"result\":[");
    for (int i = 0; i < messageCount; i++) {
        if (i) strcat(json, ",");
        strcat(json, messages[i]);
    }
    strcat(json, "]}");
    jstring result = (*env)->NewStringUTF(env, json);
    free(json);
    return result;
}
