/*
 * Stand-in for libmcscanner, the native medical certificate recognizer, whose OCR engine is the
 * maker's and can't be had here. It does no OCR and reads no tessdata: it checks the image it is
 * given and answers, through the model's Int-code constructors, that nothing was recognised.
 * With returnCroppedDocument it takes the whole image (or the asked area) as the document and
 * hands it back as an ARGB_8888 Bitmap. The build compiles it into target/native for the tests;
 * it is no part of the library's jar.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MODEL "io/gallero/mcscanner/model/"

enum FrameFormat { NV21, BGR };

typedef struct {
    char *tessDataPath;
} Recognizer;

JNIEXPORT jlong JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_ctor(JNIEnv *env, jobject self,
                                                            jstring tessDataPath)
{
    Recognizer *recognizer = calloc(1, sizeof *recognizer);
    const char *path = (*env)->GetStringUTFChars(env, tessDataPath, NULL);
    recognizer->tessDataPath = strdup(path);
    (*env)->ReleaseStringUTFChars(env, tessDataPath, path);
    return (jlong)(intptr_t)recognizer;
}

JNIEXPORT void JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_dtor(JNIEnv *env, jobject self,
                                                            jlong nativeImplPtr)
{
    Recognizer *recognizer = (Recognizer *)(intptr_t)nativeImplPtr;
    free(recognizer->tessDataPath);
    free(recognizer);
}

static jobject argb8888(JNIEnv *env)
{
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jfieldID field = (*env)->GetStaticFieldID(env, config, "ARGB_8888",
                                              "Landroid/graphics/Bitmap$Config;");
    return (*env)->GetStaticObjectField(env, config, field);
}

/* An ARGB_8888 copy of a Bitmap, or NULL with the Java exception pending. */
static jobject copyBitmap(JNIEnv *env, jobject image)
{
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID copy = (*env)->GetMethodID(env, bitmap, "copy",
            "(Landroid/graphics/Bitmap$Config;Z)Landroid/graphics/Bitmap;");
    return (*env)->CallObjectMethod(env, image, copy, argb8888(env), JNI_FALSE);
}

/*
 * The area (left, top, areaWidth, areaHeight) of a frame as an ARGB_8888 Bitmap: the NV21
 * frame's luma as grey, the BGR frame in colour.
 */
static jobject frameBitmap(JNIEnv *env, jbyteArray frame, jint width, jint height,
                           enum FrameFormat format, jint left, jint top, jint areaWidth,
                           jint areaHeight)
{
    jsize count = width * height;
    jint *argb = malloc((size_t)count * sizeof *argb);
    unsigned char *bytes = (unsigned char *)(*env)->GetByteArrayElements(env, frame, NULL);
    for (jsize i = 0; i < count; i++) {
        uint32_t r, g, b;
        if (format == NV21) {
            r = g = b = bytes[i];
        } else {
            b = bytes[3 * i];
            g = bytes[3 * i + 1];
            r = bytes[3 * i + 2];
        }
        argb[i] = (jint)(0xFF000000u | r << 16 | g << 8 | b);
    }
    (*env)->ReleaseByteArrayElements(env, frame, (jbyte *)bytes, JNI_ABORT);
    jintArray colors = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, colors, 0, count, argb);
    free(argb);

    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID create = (*env)->GetStaticMethodID(env, bitmap, "createBitmap",
            "([IIIIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, bitmap, create, colors, top * width + left,
                                          width, areaWidth, areaHeight, argb8888(env));
}

/* The answer of a recognizer that found nothing, carrying croppedImage (which may be NULL). */
static jobject notRecognized(JNIEnv *env, jobject croppedImage)
{
    jclass box = (*env)->FindClass(env, MODEL "MedicalCertificateInfoBox");
    jmethodID boxInit = (*env)->GetMethodID(env, box, "<init>", "(IIZD)V");
    jobject patientInfoBox = (*env)->NewObject(env, box, boxInit, 0, 1, JNI_FALSE, 0.0);

    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID listInit = (*env)->GetMethodID(env, list, "<init>", "()V");

    jclass result = (*env)->FindClass(env, MODEL "MedicalCertificateRecognizerResultInfo");
    jmethodID resultInit = (*env)->GetMethodID(env, result, "<init>",
            "(ZL" MODEL "MedicalCertificateInfoBox;Ljava/util/List;Ljava/util/List;II"
            "Ljava/util/List;ILandroid/graphics/Bitmap;)V");
    return (*env)->NewObject(env, result, resultInit, JNI_FALSE, patientInfoBox,
                             (*env)->NewObject(env, list, listInit),
                             (*env)->NewObject(env, list, listInit), -1, -1,
                             (*env)->NewObject(env, list, listInit), -1, croppedImage);
}

/* A frame too small for its size gives NULL; an empty area stands for the whole frame. */
static jobject recognizeFrame(JNIEnv *env, jbyteArray frame, jint width, jint height,
                              enum FrameFormat format, jboolean returnCroppedDocument,
                              jint left, jint top, jint areaWidth, jint areaHeight)
{
    if (width <= 0 || height <= 0) {
        return NULL;
    }
    jlong pixels = (jlong)width * height;
    jlong needed = format == NV21 ? pixels * 3 / 2 : pixels * 3;
    if ((*env)->GetArrayLength(env, frame) < needed) {
        return NULL;
    }
    jobject croppedImage = NULL;
    if (returnCroppedDocument) {
        if (areaWidth <= 0 || areaHeight <= 0) {
            left = top = 0;
            areaWidth = width;
            areaHeight = height;
        }
        croppedImage = frameBitmap(env, frame, width, height, format, left, top, areaWidth,
                                   areaHeight);
        if (croppedImage == NULL) {
            return NULL;
        }
    }
    return notRecognized(env, croppedImage);
}

JNIEXPORT jobject JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_recognize(
        JNIEnv *env, jobject self, jlong coreInstancePtr, jbyteArray nv21, jint width,
        jint height, jint orientation, jboolean returnCroppedDocument,
        jboolean recognizePatientInfo, jboolean recognizeBarcode)
{
    return recognizeFrame(env, nv21, width, height, NV21, returnCroppedDocument, 0, 0, 0, 0);
}

JNIEXPORT jobject JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_recognizeInArea(
        JNIEnv *env, jobject self, jlong coreInstancePtr, jbyteArray nv21, jint width,
        jint height, jint orientation, jboolean returnCroppedDocument,
        jboolean recognizePatientInfo, jboolean recognizeBarcode, jint areaLeft, jint areaTop,
        jint areaWidth, jint areaHeight)
{
    return recognizeFrame(env, nv21, width, height, NV21, returnCroppedDocument, areaLeft,
                          areaTop, areaWidth, areaHeight);
}

JNIEXPORT jobject JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_recognizeBgr(
        JNIEnv *env, jobject self, jlong coreInstancePtr, jbyteArray bgr, jint width,
        jint height, jint orientation, jboolean shouldCropDocument,
        jboolean returnCroppedDocument, jboolean recognizePatientInfo,
        jboolean recognizeBarcode)
{
    return recognizeFrame(env, bgr, width, height, BGR, returnCroppedDocument, 0, 0, 0, 0);
}

/* The answer for a decoded image, with its ARGB_8888 copy as the crop when one is asked for. */
static jobject recognizeImage(JNIEnv *env, jobject image, jboolean returnCroppedDocument)
{
    jobject croppedImage = NULL;
    if (returnCroppedDocument) {
        croppedImage = copyBitmap(env, image);
        if (croppedImage == NULL) {
            return NULL;
        }
    }
    return notRecognized(env, croppedImage);
}

JNIEXPORT jobject JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_recognizeJpeg(
        JNIEnv *env, jobject self, jlong coreInstancePtr, jbyteArray jpeg, jint orientation,
        jboolean shouldCropDocument, jboolean returnCroppedDocument,
        jboolean recognizePatientInfo, jboolean recognizeBarcode)
{
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jmethodID decode = (*env)->GetStaticMethodID(env, factory, "decodeByteArray",
                                                 "([BII)Landroid/graphics/Bitmap;");
    jobject image = (*env)->CallStaticObjectMethod(env, factory, decode, jpeg, 0,
                                                   (*env)->GetArrayLength(env, jpeg));
    if (image == NULL) {
        return NULL;
    }
    return recognizeImage(env, image, returnCroppedDocument);
}

JNIEXPORT jobject JNICALL
Java_io_gallero_mcscanner_MedicalCertificateRecognizer_recognizeBitmap(
        JNIEnv *env, jobject self, jlong coreInstancePtr, jobject image, jint orientation,
        jboolean shouldCropDocument, jboolean returnCroppedDocument,
        jboolean recognizePatientInfo, jboolean recognizeBarcode)
{
    return recognizeImage(env, image, returnCroppedDocument);
}
