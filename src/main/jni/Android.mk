LOCAL_PATH := $(call my-dir)

include $(CLEAR_VARS)
LOCAL_MODULE    := jt-earthquake-jni
LOCAL_SRC_FILES := earthquake.c
LOCAL_LDLIBS    := -lGLESv1_CM
include $(BUILD_SHARED_LIBRARY)
