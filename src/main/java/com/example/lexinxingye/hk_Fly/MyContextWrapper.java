/*
 * Gives a screen a context in a chosen language. wrap copies the context's current configuration,
 * sets new Locale(language) on it and wraps the context built from that copy, so the base context
 * keeps its own configuration.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives each screen a context in the saved language ("zh" or "en").
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}
