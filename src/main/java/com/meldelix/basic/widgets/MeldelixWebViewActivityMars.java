package com.meldelix.basic.widgets;

/** BasicSDK.loadUrl type 4: its own activity, declared apart in the manifest. */
public class MeldelixWebViewActivityMars extends MeldelixWebViewActivity {
}
