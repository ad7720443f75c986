package com.meldelix.basic.widgets;

/** BasicSDK.loadUrl's other types: its own activity, declared apart in the manifest. */
public class MeldelixWebViewActivitySimple extends MeldelixWebViewActivity {
}
