/*
 * Declares static native methods that each return a String produced by the native library. The
 * static initializer loads that library the first time the class is used.
 */
package com.miribex.lib.face;

public class StringU {
    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // class fails to initialize, so every later call to these methods fails as well.
        System.loadLibrary("native-lib");
    }

    /**
     * Each method is implemented in native-lib and bound through JNI by class and method name;
     * none takes arguments.
     */
    public static native String defaultvertexshader();
    public static native String acnebinaryimagefragmentshader();
    public static native String acnehighpassimagefragmentshader();
    public static native String removeacne();
    public static native String colorskinfragmentshader();
    public static native String smoothskinfragmentshader();
    public static native String whitetoothfragmentshader();
    public static native String wipeblackfragmentshader();
    public static native String eyemakeupfragmentshader();
    public static native String lipcolorfragmentshader();
    public static native String simplevertexshader();
    public static native String simplefragmentshader();
    public static native String lighteyefragmentshader();
    public static native String blushfragmentshader();
    public static native String removepouchfragmentshader();
    public static native String removepouchnewfragmentshader();
    public static native String deglossfragmentshader();
    public static native String slimfacefragmentshader();
    public static native String slimfaceparams();
    public static native String enlargeeyesfragmentshader();
    public static native String enlargeeyesparams();
    public static native String lighteyevertexshader();
    public static native String lighteyeparams();
    public static native String excludedareaacne();
    public static native String removeacneparams();
    public static native String excludeareaacneparams();
    public static native String removeacnefragmentshader();
    public static native String beautyblackshader();
    public static native String beautywhiteshader();
}
