/*
 * Stand-in for the native jpcsc library (the PC/SC reader driver behind com.drarinor.jpcsc).
 * It establishes a context and reports the readers it is set up with: the names in the system
 * property jpcsc.readers, separated by ';' (none by default). No card is ever present in them,
 * so a reader reports an empty slot and connecting to it fails with SCARD_E_NO_SMARTCARD.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

#define SCARD_S_SUCCESS             0
#define SCARD_E_CANCELLED           ((jint)0x80100002)
#define SCARD_E_INVALID_HANDLE      ((jint)0x80100003)
#define SCARD_E_UNKNOWN_READER      ((jint)0x80100009)
#define SCARD_E_TIMEOUT             ((jint)0x8010000A)
#define SCARD_E_NO_SMARTCARD        ((jint)0x8010000C)
#define STATE_IGNORE    0x0001
#define STATE_CHANGED   0x0002
#define STATE_UNKNOWN   0x0004
#define STATE_EMPTY     0x0010

static volatile int cancelled = 0;

static void setReturnCode(JNIEnv *env, jobject rc, jint code)
{
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, rc), "returnCode", "I");
    (*env)->SetIntField(env, rc, f, code);
}

/* Copies the configured reader list into buf; returns its length (0 when none). */
static size_t readerList(JNIEnv *env, char *buf, size_t size)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "jpcsc.readers"));
    buf[0] = 0;
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        strncpy(buf, s, size - 1);
        buf[size - 1] = 0;
        (*env)->ReleaseStringUTFChars(env, value, s);
    }
    return strlen(buf);
}

static int isReader(JNIEnv *env, const char *name)
{
    char buf[4096];
    char *save = NULL, *r;
    readerList(env, buf, sizeof buf);
    for (r = strtok_r(buf, ";", &save); r != NULL; r = strtok_r(NULL, ";", &save))
        if (strcmp(r, name) == 0)
            return 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_drarinor_jpcsc_Context_NativeInitialize(JNIEnv *env, jclass cls,
    jclass pcsc, jclass card, jclass state, jobject rc)
{
    setReturnCode(env, rc, SCARD_S_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Context_NativeEstablishContext(JNIEnv *env, jobject ctx,
    jint scope, jstring n1, jstring n2)
{
    cancelled = 0;
    return SCARD_S_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Context_NativeReleaseContext(JNIEnv *env, jobject ctx)
{
    return SCARD_S_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Context_NativeCancel(JNIEnv *env, jobject ctx)
{
    cancelled = 1;
    return SCARD_S_SUCCESS;
}

JNIEXPORT jobjectArray JNICALL Java_com_drarinor_jpcsc_Context_NativeListReaders(JNIEnv *env, jobject ctx, jobject rc)
{
    char buf[4096];
    char *save = NULL, *r;
    jobjectArray result;
    int n = 0, i = 0;
    setReturnCode(env, rc, SCARD_S_SUCCESS);
    if (readerList(env, buf, sizeof buf) == 0)
        return NULL;
    for (r = buf; *r; r++)
        if (*r == ';')
            n++;
    result = (*env)->NewObjectArray(env, n + 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (r = strtok_r(buf, ";", &save); r != NULL; r = strtok_r(NULL, ";", &save))
        (*env)->SetObjectArrayElement(env, result, i++, (*env)->NewStringUTF(env, r));
    return result;
}

/* Each known reader holds an empty slot, an unknown one is in an unknown state. */
JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Context_NativeGetStatusChange(JNIEnv *env, jobject ctx,
    jint timeout, jobjectArray states)
{
    jsize n = (*env)->GetArrayLength(env, states);
    jint waited = 0;
    for (;;) {
        int changed = 0;
        jsize i;
        for (i = 0; i < n; i++) {
            jobject st = (*env)->GetObjectArrayElement(env, states, i);
            jclass cls = (*env)->GetObjectClass(env, st);
            jfieldID fReader = (*env)->GetFieldID(env, cls, "szReader", "Ljava/lang/String;");
            jfieldID fCurrent = (*env)->GetFieldID(env, cls, "dwCurrentState", "I");
            jfieldID fEvent = (*env)->GetFieldID(env, cls, "dwEventState", "I");
            jstring reader = (jstring)(*env)->GetObjectField(env, st, fReader);
            jint current = (*env)->GetIntField(env, st, fCurrent);
            jint event = STATE_UNKNOWN;
            if (current & STATE_IGNORE)
                continue;
            if (reader != NULL) {
                const char *name = (*env)->GetStringUTFChars(env, reader, NULL);
                if (isReader(env, name))
                    event = STATE_EMPTY;
                (*env)->ReleaseStringUTFChars(env, reader, name);
            }
            if ((current & ~(STATE_CHANGED | STATE_IGNORE)) != event) {
                event |= STATE_CHANGED;
                changed = 1;
            }
            (*env)->SetIntField(env, st, fEvent, event);
        }
        if (changed)
            return SCARD_S_SUCCESS;
        if (cancelled) {
            cancelled = 0;
            return SCARD_E_CANCELLED;
        }
        if (timeout >= 0 && waited >= timeout)
            return SCARD_E_TIMEOUT;
        usleep(50 * 1000);
        waited += 50;
    }
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Context_NativeConnect(JNIEnv *env, jobject ctx,
    jobject card, jstring reader, jint share, jint protocol)
{
    const char *name = (*env)->GetStringUTFChars(env, reader, NULL);
    int known = isReader(env, name);
    (*env)->ReleaseStringUTFChars(env, reader, name);
    return known ? SCARD_E_NO_SMARTCARD : SCARD_E_UNKNOWN_READER;
}

/* No card is ever connected, so every card call finds no handle. */
JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeTransmit(JNIEnv *env, jobject card,
    jbyteArray send, jint sendOffset, jint sendLength, jbyteArray recv, jint recvOffset, jobject rc)
{
    setReturnCode(env, rc, SCARD_E_INVALID_HANDLE);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeReconnect(JNIEnv *env, jobject card, jint s, jint p, jint i)
{
    return SCARD_E_INVALID_HANDLE;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeStatus(JNIEnv *env, jobject card, jobject state)
{
    return SCARD_E_INVALID_HANDLE;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeDisconnect(JNIEnv *env, jobject card, jint d)
{
    return SCARD_E_INVALID_HANDLE;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeBeginTransaction(JNIEnv *env, jobject card)
{
    return SCARD_E_INVALID_HANDLE;
}

JNIEXPORT jint JNICALL Java_com_drarinor_jpcsc_Card_NativeEndTransaction(JNIEnv *env, jobject card, jint d)
{
    return SCARD_E_INVALID_HANDLE;
}
