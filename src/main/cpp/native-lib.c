#include <jni.h>
#include <stdlib.h>

/* The address of the API server. It is a setting of the machine that runs the app: the Java
 * system property "union.api.url", else the environment variable UNION_API_URL, else this
 * machine's own port 8765. */
JNIEXPORT jstring JNICALL
Java_com_quavizo_lehihi_union_presenter_MainPresenter_getUrl(JNIEnv *env, jobject thiz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "union.api.url");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value != NULL) {
        return value;
    }
    const char *url = getenv("UNION_API_URL");
    return (*env)->NewStringUTF(env, url != NULL ? url : "http://localhost:8765/api");
}
