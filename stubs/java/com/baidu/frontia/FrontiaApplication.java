/*
 * Stand-in for the Baidu Frontia SDK's application base class (MyApp extends it); no registry
 * serves the SDK. Own code: a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
