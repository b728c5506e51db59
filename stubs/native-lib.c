/* Stand-in for the app's native-lib: each native method that the code calls returns the URL of the
 * matching service on the stand-in server (stubs/server). The base is the setting STANDIN_BASE
 * (an environment variable), by default this machine. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring url(JNIEnv *env, const char *service) {
    const char *base = getenv("STANDIN_BASE");
    char buf[512];
    snprintf(buf, sizeof buf, "%s/%s", base && *base ? base : "http://127.0.0.1:8765", service);
    return (*env)->NewStringUTF(env, buf);
}

#define URL(cls, method, service) \
    JNIEXPORT jstring JNICALL Java_belledex_photovideomaker_slideshowvideo_editor_##cls##_##method(JNIEnv *env, jobject self) \
    { return url(env, service); }

URL(Activity_1App_1Start_1Layout, stringFromGetAllAds, "getallads")
URL(Activity_1App_1Start_1Layout, stringFromGetExitAds, "getexitads")
URL(Activity_1App_1Start_1Layout, stringFromGetUpDownCount, "getupdowncount")
URL(Activity_1MainList_1Layout, stringFromGameCountry, "gamecountry")
URL(Activity_1Main_1Cards_1Layout, stringFromGetcards, "getcards")
URL(Activity_1Main_1Cards_1Layout, stringFromGetCardCategory, "getcardcategory")
URL(Activity_1Main_1Frames_1Layout, stringFromGetframe, "getframe")
URL(Activity_1Main_1Frames_1Layout, stringFromGetFrameCategory, "getframecategory")
URL(Activity_1Background_1Layout, stringFromGetBackCategory, "getbackcategory")
URL(Activity_1Background_1Layout, stringFromGetbackground, "getbackground")
URL(Activity_1Sticker_1Layout, stringFromGetStickerCategory, "getstickercategory")
URL(Activity_1Sticker_1Layout, stringFromGetstickers, "getstickers")
URL(Activity_1ThemeEffect_1Layout, stringFromGetThemeEffect, "getthemeeffect")
URL(Activity_1OnlineMusic_1Layout, stringFromGetMusicCategory, "getmusiccategory")
URL(Activity_1OnlineMusic_1Layout, stringFromOnlineMusicList, "onlinemusiclist")
URL(Fragment_Activity_1VideoStatusList, stringFromSpectrumVideo, "spectrumvideo")
URL(Activity_1BorderCategory_1Layout, stringFromGetBorderFrame, "getborderframe")
