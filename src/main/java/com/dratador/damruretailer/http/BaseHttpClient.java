/*
 * Holds a package-visible Android Context field and declares no methods.
 */
package com.dratador.damruretailer.http;

import android.content.Context;

public class BaseHttpClient  {

	Context context;

}
