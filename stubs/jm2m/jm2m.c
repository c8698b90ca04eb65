/*
 * Stand-in for the native jm2m token library behind com.drarinor.m2m.internal.OS and
 * com.drarinor.m2m.EventBase. Each native method the project calls is handed, with its arguments,
 * to the static method of the same name in the Java class jm2m.TokenStore (stubs/jm2m), which
 * keeps the devices and tokens and does their work; an exception it throws (the native exception
 * with the M2M error code) reaches the caller as it is. The EventBase register and deregister
 * calls record which callbacks the store tells of token changes.
 */
#include <jni.h>

static jclass store(JNIEnv *env)
{
    return (*env)->FindClass(env, "jm2m/TokenStore");
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig)
{
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

#define OS(ret, name) JNIEXPORT ret JNICALL Java_com_drarinor_m2m_internal_OS_##name
#define S "Ljava/lang/String;"
#define CALL(kind, name, sig, ...) \
    jclass c = store(env); jmethodID m = method(env, c, name, sig); \
    return m == NULL ? 0 : (*env)->CallStatic##kind##Method(env, c, m, __VA_ARGS__)
#define CALLV(name, sig, ...) \
    jclass c = store(env); jmethodID m = method(env, c, name, sig); \
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__)

OS(jobjectArray, findDevices)(JNIEnv *env, jclass cls, jlong timeout)
{ CALL(Object, "findDevices", "(J)[" S, timeout); }

OS(jint, isDeviceSetup)(JNIEnv *env, jclass cls, jstring device)
{ CALL(Int, "isDeviceSetup", "(" S ")I", device); }

OS(void, deviceSetup)(JNIEnv *env, jclass cls, jstring device)
{ CALLV("deviceSetup", "(" S ")V", device); }

OS(void, deviceDestroy)(JNIEnv *env, jclass cls, jstring device)
{ CALLV("deviceDestroy", "(" S ")V", device); }

OS(jstring, getDevice)(JNIEnv *env, jclass cls, jint id)
{ CALL(Object, "getDevice", "(I)" S, id); }

OS(void, changePin)(JNIEnv *env, jclass cls, jint id, jstring oldPin, jstring newPin)
{ CALLV("changePin", "(I" S S ")V", id, oldPin, newPin); }

OS(void, insertToken)(JNIEnv *env, jclass cls, jlong serial)
{ CALLV("insertToken", "(J)V", serial); }

OS(void, removeToken)(JNIEnv *env, jclass cls, jint id, jstring pin)
{ CALLV("removeToken", "(I" S ")V", id, pin); }

OS(jint, serialToken)(JNIEnv *env, jclass cls, jlong serial)
{ CALL(Int, "serialToken", "(J)I", serial); }

OS(jintArray, findAllTokens)(JNIEnv *env, jclass cls)
{ CALL(Object, "findAllTokens", "()[I", NULL); }

OS(jintArray, findTokens__ILjava_lang_String_2Ljava_lang_String_2)(JNIEnv *env, jclass cls, jint type, jstring subject, jstring pin)
{ CALL(Object, "findTokens", "(I" S S ")[I", type, subject, pin); }

OS(jint, loadTokenExtra)(JNIEnv *env, jclass cls, jstring path, jstring device, jstring pin, jstring display, jstring user)
{ CALL(Int, "loadTokenExtra", "(" S S S S S ")I", path, device, pin, display, user); }

OS(void, releaseToken)(JNIEnv *env, jclass cls, jint id)
{ CALLV("releaseToken", "(I)V", id); }

OS(jlong, getSerial)(JNIEnv *env, jclass cls, jint id)
{ CALL(Long, "getSerial", "(I)J", id); }

OS(jbyteArray, getValue)(JNIEnv *env, jclass cls, jint id, jint type, jstring dataId)
{ CALL(Object, "getValue", "(II" S ")[B", id, type, dataId); }

OS(void, setValue)(JNIEnv *env, jclass cls, jint id, jstring user, jint tag, jbyteArray data)
{ CALLV("setValue", "(I" S "I[B)V", id, user, tag, data); }

OS(void, setValueString)(JNIEnv *env, jclass cls, jint id, jstring user, jint tag, jstring value)
{ CALLV("setValueString", "(I" S "I" S ")V", id, user, tag, value); }

OS(jstring, getResponse)(JNIEnv *env, jclass cls, jint id, jstring challenge, jstring pin)
{ CALL(Object, "getResponse", "(I" S S ")" S, id, challenge, pin); }

OS(jstring, getSignature)(JNIEnv *env, jclass cls, jint id, jstring data, jstring dataId)
{ CALL(Object, "getSignature", "(I" S S ")" S, id, data, dataId); }

static void registerCallback(JNIEnv *env, jint kind, jint flags)
{
    CALLV("registerCallback", "(II)V", kind, flags);
}

static void deregisterCallback(JNIEnv *env, jint kind)
{
    CALLV("deregisterCallback", "(I)V", kind);
}

#define EVENTS(name, kind) \
    JNIEXPORT void JNICALL Java_com_drarinor_m2m_EventBase_register##name##Callback0(JNIEnv *env, jclass cls, jint flags) \
    { registerCallback(env, kind, flags); } \
    JNIEXPORT void JNICALL Java_com_drarinor_m2m_EventBase_deregister##name##Callback0(JNIEnv *env, jclass cls) \
    { deregisterCallback(env, kind); }

EVENTS(TokenInsert, 1)
EVENTS(TokenRemove, 2)
EVENTS(TokenChange, 3)
EVENTS(DeviceInsert, 4)
EVENTS(DeviceRemove, 5)
