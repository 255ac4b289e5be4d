/*
 * Stand-in for Qt's Android activity (org.qtproject.qt5.android.bindings.QtActivity). The real one
 * loads the native Qt application, which can't run here; this plain Activity only lets
 * AndroidFEActivity be started and receive its lifecycle calls.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
