// Stands in for Baidu Frontia's application base class (com.baidu.frontia.FrontiaApplication):
// no Frontia service is used here, so it is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
